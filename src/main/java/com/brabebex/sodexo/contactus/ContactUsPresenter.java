/*
 * Sends the contact form in one request. The caller builds the parameter map. Loading is shown on
 * the view, and the call runs on the io scheduler with the result delivered on the main thread. A
 * successful wrapper goes to onOpinionSubmitted, and the subscription is added to the inherited
 * subscriptions.
 */
package com.brabebex.sodexo.contactus;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactUsPresenter extends BasePresenter {
    OpinionView view;

    public ContactUsPresenter(OpinionView view) {
        super(view);
        this.view = view;
    }

    void sendOpinion(HashMap<Object, Object> params){
        view.onShowLoading();
        Subscription subscription = apiInterface.sendOpinion(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<GenericWrapper>(view) {
                    @Override
                    public void onSuccess(GenericWrapper data) {
                        view.onOpinionSubmitted(data);
                    }

                    // Retry the request once the app session is restored
                    @Override
                    public void onAppnotLogin() {
                        // The same map object is sent again, so the retry carries exactly the
                        // values of the first attempt.
                        sendOpinion(params);
                    }
                });
        subscriptions.add(subscription);
    }

    public interface OpinionView extends BaseCallback {
        void onOpinionSubmitted(GenericWrapper data);
    }
}
