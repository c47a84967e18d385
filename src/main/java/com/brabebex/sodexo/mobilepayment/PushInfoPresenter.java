/*
 * Sends the push-info request with RxJava: the call runs on the io scheduler and the result is
 * observed on the Android main thread. The loading indicator is shown before sending and hidden on
 * success or error. The wrapper is handed to the view, and each subscription is kept in the
 * inherited subscriptions collection.
 */
package com.brabebex.sodexo.mobilepayment;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushInfoPresenter extends BasePresenter {

    public interface PushInfoView extends BaseCallback {
        void onPushInfoLoaded(PushInfoWrapper payNotDetectedWrapper);
    }
    PushInfoView view;

    public PushInfoPresenter(PushInfoView view) {
        super(view);
        this.view = view;
    }

    /**
     * The map must already hold the command, token and pushId; the presenter sends it as given.
     */
    void requestPushInfo(HashMap<Object,Object> map) {
        view.onShowLoading();

        final Subscription subscription = apiInterface.getPushInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PushInfoWrapper>(view) {
                    @Override
                    public void onSuccess(PushInfoWrapper payNotDetectedWrapper) {
                        view.onHideLoading();
                        view.onPushInfoLoaded(payNotDetectedWrapper);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // Re-sends the same map, token included, as a new request with its own
                        // subscription; loading is shown again and not hidden for the first
                        // attempt.
                        requestPushInfo(map);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.onHideLoading();
                        // The indicator is hidden before the base subscriber's own error handling
                        // runs.
                        super.onError(throwable);
                    }
                });
        subscriptions.add(subscription);
    }
}
