/*
 * Sends the register request for both registration fragments and reports back through
 * RegisterCallback. register shows loading, runs apiInterface.register on the io scheduler and
 * delivers the result on the main thread. On success it passes the caller's resending flag
 * straight to onRegistered, and onAppnotLogin repeats the same request with the same params and
 * flag. Each subscription is added to the inherited subscriptions collection.
 */
package app.register;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter {
    private RegisterCallback view;

    public RegisterPresenter(RegisterCallback view) {
        super(view);
        this.view = view;
    }

    void register(final HashMap<Object, Object> params, final boolean resending) {
        view.onShowLoading();
        Subscription subscription = apiInterface.register(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GenericWrapper>(view) {
                    @Override
                    public void onSuccess(GenericWrapper db) {
                        RegisterPresenter.this.view.onRegistered(db, resending);
                    }

                    @Override
                    public void onAppnotLogin() {
                        RegisterPresenter.this.register(params, resending);
                    }
                });
        subscriptions.add(subscription);
    }


    interface RegisterCallback extends BaseCallback {
        void onRegistered(GenericWrapper db, boolean resending);

    }
}
