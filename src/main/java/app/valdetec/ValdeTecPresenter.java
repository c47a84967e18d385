/*
 * Fetches the entries from the API on a background thread and delivers them on the main thread to
 * the view, after saving them through saveValdeTecData. The autoOpen flag passes through unchanged
 * to showValdeTec.
 */
package app.valdetec;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.valdetec.ValdeTecWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ValdeTecPresenter extends BasePresenter {
    public interface ValdeTecView extends BaseCallback {
        void showValdeTec(ValdeTecWrapper valdeTecWrapper, boolean autoOpen);
    }

    ValdeTecView view;

    public ValdeTecPresenter(ValdeTecView view) {
        super(view);
        this.view = view;
    }

    void loadValdeTec(String tokenA, boolean autoOpen) {
        HashMap<Object, Object> request = new HashMap<>();
        request.put("command", ApiConstant.GETGOODLIFE);
        request.put("token", tokenA);
        request.put("version", "1.0");

        // The loading indicator is shown before the request starts; the request map carries the
        // command, the token and a fixed version.
        view.onShowLoading();

        Subscription subscription = apiInterface.getValdeTec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ValdeTecWrapper>(view) {
                    @Override
                    public void onSuccess(ValdeTecWrapper valdeTecWrapper) {
                        ValdeTecPresenter.this.saveValdeTecData(valdeTecWrapper);
                        ValdeTecPresenter.this.view.showValdeTec(valdeTecWrapper, autoOpen);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // When the response reports that the app is not logged in, the same call
                        // is issued again with the same token and autoOpen flag.
                        ValdeTecPresenter.this.loadValdeTec(tokenA, autoOpen);
                    }
                });

        // The subscription is kept in the inherited subscriptions collection.
        subscriptions.add(subscription);
    }
}
