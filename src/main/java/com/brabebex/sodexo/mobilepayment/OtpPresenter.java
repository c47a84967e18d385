/*
 * Runs the code generation and code cancel API calls for an OtpView. Each call shows loading, runs
 * the request on the io scheduler, delivers the result on the Android main thread, and adds the
 * subscription to the presenter's subscriptions. When the subscriber reports onAppnotLogin, the
 * same call runs again with the same input map. Success hides loading and hands the model to the
 * view.
 */
package com.brabebex.sodexo.mobilepayment;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OtpPresenter extends BasePresenter {

  public interface OtpView extends BaseCallback {
    public void showOtp(OtpWrapper dataWrapper);
    void onCancelSuccess(GenericWrapper model);
  }

  OtpView view;

  public OtpPresenter(OtpView view) {
    super(view);
    this.view = view;
  }

  /**
   * The input map is reused as is if the call is repeated from onAppnotLogin.
   */
  void cancelOtp(final HashMap input) {
    this.view.onShowLoading();
    Subscription subscription = apiInterface.cancelOTP(input)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<GenericWrapper>(this.view) {
          @Override
          public void onAppnotLogin() {
            cancelOtp(input);
          }

          @Override
          public void onSuccess(GenericWrapper model) {
            view.onHideLoading();

            // The view receives the whole response, and its user info text is shown in the success
            // dialog.
            view.onCancelSuccess(model);
          }

          @Override
          public void onError(Throwable error) {
            super.onError(error);
            view.onHideLoading();
          }
        });
    this.subscriptions.add(subscription);
  }

  public void requestOtp(final HashMap input) {
    this.view.onShowLoading();
    Subscription subscription = apiInterface.generateOTP(input)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<OtpWrapper>(this.view) {
              @Override
              public void onAppnotLogin() {
                OtpPresenter.this.requestOtp(input);
              }

              @Override
              public void onSuccess(OtpWrapper model) {
                view.onHideLoading();
                // If the returned code is empty, the call only hides loading and showOtp is not
                // called. getOtp must not return null.
                if (!model.getOtp().isEmpty())
                  view.showOtp(model);
              }

              @Override
              public void onError(Throwable error) {
                // Loading is hidden before the base error handling runs, which is the reverse of
                // the order in cancelOtp.
                view.onHideLoading();
                super.onError(error);
              }
            });
    this.subscriptions.add(subscription);
  }
}
