/*
 * Fetches loyalty info and hands it to a LoyaltyInfoView. loadLoyaltyInfo builds a command map
 * with GETLOYALTYINFO, version "1.0" and the app token, shows loading, runs the call on the io
 * scheduler and delivers the result on the main thread through a BaseSubscriber. Each subscription
 * is added to the inherited subscriptions collection.
 */
package app.brivovex.ui;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.misketmodel.LoyaltyInfoWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoyaltyInfoPresenter extends BasePresenter {

    /**
     * Kept as the typed view, as well as being passed to super, so that onLoyaltyInfoLoaded can be
     * called on it.
     */
    LoyaltyInfoView view;

    public LoyaltyInfoPresenter(LoyaltyInfoView view){
        super(view);
        this.view = view;

    }

    public interface LoyaltyInfoView extends BaseCallback {
        void onLoyaltyInfoLoaded(LoyaltyInfoWrapper loyaltyInfo);
    }

    public void loadLoyaltyInfo(Activity activity){
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.GETLOYALTYINFO);
        params.put("version", "1.0");
        params.put("token", userHelper.getAppToken(activity));

        view.onShowLoading();

        Subscription subscription = apiInterface.getLoyalty(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoyaltyInfoWrapper>(view) {
                    @Override
                    public void onSuccess(LoyaltyInfoWrapper loyaltyInfo) {
                        view.onLoyaltyInfoLoaded(loyaltyInfo);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // Starts the whole load again, reading the token afresh; each time this
                        // hook fires, one more request goes out, and no count is kept here.
                        loadLoyaltyInfo(activity);
                    }
                });
        subscriptions.add(subscription);

    }
}
