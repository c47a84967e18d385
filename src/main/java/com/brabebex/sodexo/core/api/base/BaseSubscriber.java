package com.brabebex.sodexo.core.api.base;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;

import rx.Subscriber;

/**
 * Reads a card API reply: hides the view's loading state, hands a reply with a good status to
 * onSuccess and any other to the view's onError. An expired app session (APP-NOTLOGINNED) goes to
 * the view, which logs in again; without a view the subscriber's own onAppnotLogin retries.
 * A reply that never arrived reaches the view as a SERVER_ERROR wrapper.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private BaseCallback view;

    public BaseSubscriber() {
    }

    public BaseSubscriber(BaseCallback view) {
        this.view = view;
    }

    public abstract void onSuccess(T t);

    public abstract void onAppnotLogin();

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (view != null) {
            view.onHideLoading();
            view.onError(new GenericWrapper(GenericWrapper.SERVER_ERROR, "Sunucuya ulaşılamadı, lütfen tekrar deneyin."));
        }
    }

    @Override
    public void onNext(T t) {
        if (view != null) {
            view.onHideLoading();
        }
        String status = t instanceof GenericWrapper ? ((GenericWrapper) t).getStatus() : null;
        if (ApiConstant.APP_NOTLOGINNED.equals(status) && view == null) {
            onAppnotLogin();
        } else if (isFailure(status)) {
            if (view != null) {
                view.onError((GenericWrapper) t);
            }
        } else {
            onSuccess(t);
        }
    }

    private static boolean isFailure(String status) {
        return ApiConstant.APP_NOTLOGINNED.equals(status) || ApiConstant.FAIL.equals(status)
                || ApiConstant.FAILED.equals(status) || ApiConstant.USER_NOT_LOGINNED.equals(status)
                || ApiConstant.OTHER_DEVICE_ON_LOGIN.equals(status) || "SERVICE_IS_CLOSING".equals(status)
                || GenericWrapper.SERVER_ERROR.equals(status);
    }
}
