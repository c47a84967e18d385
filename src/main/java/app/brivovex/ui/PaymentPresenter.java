/*
 * Sends the loyalty programme requests; each is built by params, runs on an IO thread and is
 * answered on the main thread through the PaymentView callbacks. loadLoyaltyStatus ends in
 * onLoyaltyStatus, loadContract in onBrivovexContract and signBrivovex in onLoyaltyInfo. Every
 * request shows the loading state first and is added to the inherited subscriptions. When the
 * subscriber reports onAppnotLogin, the same method is called again with the same activity.
 */
package app.brivovex.ui;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.misketmodel.BrivovexSozlesmeWrapper;
import com.brabebex.sodexo.core.misketmodel.LoyalityModelWrapper;
import com.brabebex.sodexo.core.misketmodel.LoyalityStatus;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's membership of the Brivovex loyalty programme: its status, its contract, and joining
 * it. Each request carries the app token and the user id.
 */
public class PaymentPresenter extends BasePresenter {

    PaymentView view;

    public PaymentPresenter(PaymentView view) {
        super(view);
        this.view = view;
    }

    /**
     * Implemented by the screen; each method gets the parsed reply of one request.
     */
    public interface PaymentView extends BaseCallback {
        void onLoyaltyInfo(LoyalityModelWrapper model);

        void onLoyaltyStatus(LoyalityStatus model);

        void onBrivovexContract(BrivovexSozlesmeWrapper model);
    }

    /**
     * Builds the shared request map with four entries: command, version "1.0", token and user id.
     * The token and id are read from userHelper on each call, so a repeated request carries the
     * values held at that moment.
     */
    private HashMap<Object, Object> params(Activity activity, String command) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", command);
        params.put("version", "1.0");
        params.put("token", userHelper.getAppToken(activity));
        params.put("id", userHelper.getUserID(activity));
        return params;
    }

    public void loadLoyaltyStatus(final Activity activity) {
        view.onShowLoading();
        // subscribeOn moves the network call off the main thread, and observeOn brings the result
        // back to it, where the view callbacks may touch widgets. Outcomes not overridden here are
        // left to BaseSubscriber.
        Subscription subscription = apiInterface.getLoyaltyStatus(params(activity, ApiConstant.GETLOYALITYSTATUS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoyalityStatus>(view) {
                    @Override
                    public void onSuccess(LoyalityStatus status) {
                        view.onLoyaltyStatus(status);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // Re-entering the method shows the loading state again and sends a new
                        // request, with parameters rebuilt by params.
                        loadLoyaltyStatus(activity);
                    }
                });
        subscriptions.add(subscription);
    }

    public void loadContract(final Activity activity) {
        view.onShowLoading();
        Subscription subscription = apiInterface.getBrivovexSozlesme(params(activity, "getBrivovexSozlesme"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BrivovexSozlesmeWrapper>(view) {
                    @Override
                    public void onSuccess(BrivovexSozlesmeWrapper contract) {
                        view.onBrivovexContract(contract);
                    }

                    @Override
                    public void onAppnotLogin() {
                        loadContract(activity);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Joins the programme; the reply's text tells the user the outcome.
     */
    public void signBrivovex(final Activity activity) {
        view.onShowLoading();
        Subscription subscription = apiInterface.signBrivovex(params(activity, ApiConstant.SETLOYALITYREGISTER))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoyalityModelWrapper>(view) {
                    @Override
                    public void onSuccess(LoyalityModelWrapper model) {
                        view.onLoyaltyInfo(model);
                    }

                    @Override
                    public void onAppnotLogin() {
                        signBrivovex(activity);
                    }
                });
        subscriptions.add(subscription);
    }
}
