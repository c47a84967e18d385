/*
 * Builds command maps for the login server API and runs each call on an IO thread, with results
 * delivered on the main thread to a LoginCallback. Each request method except sendDeviceInfo first
 * calls onShowLoading, and each one adds its Subscription to the inherited subscriptions. When a
 * subscriber's onAppnotLogin fires, the method calls itself again with the same arguments. The
 * activity drives the order: login, then loginWithOtp with INIT, SEND_OTP or RESEND_OTP, then
 * fetchProfile and sendDeviceInfo, while requestForgot stands alone.
 */
package com.brabebex.sodexo.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.ForgotWrapper;
import com.brabebex.sodexo.core.login.LoginWrapper;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.helper.CommonUtils;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {

    /**
     * The same object passed to the superclass, kept typed as LoginCallback so the screen-specific
     * callbacks can be invoked.
     */
    private LoginCallback view;

    public LoginPresenter(LoginCallback callback) {
        super(callback);
        this.view = callback;
    }

    /**
     * isForgotPassword chooses FORGOTPASSWORD with an email key or FORGOTUSERNAME with a cepNo
     * key. popupDialog is handed back untouched in onForgotResponse so the view can dismiss it.
     */
    void requestForgot(final Activity activity, final String nameOrPhoneString, final boolean isForgotPassword, final Dialog popupDialog) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("version", "1.0");
        params.put("token", userHelper.getAppToken(activity));

        if (isForgotPassword) {
            params.put("command", ApiConstant.FORGOTPASSWORD);
            params.put("email", nameOrPhoneString);
        } else {
            params.put("command", ApiConstant.FORGOTUSERNAME);
            params.put("cepNo", nameOrPhoneString);
        }
        view.onShowLoading();
        Subscription subscription = apiInterface.getForgot(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ForgotWrapper>(view) {
                    @Override
                    public void onSuccess(ForgotWrapper o) {
                        view.onForgotResponse(o, popupDialog);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // A retry rebuilds the map, so the app token is read from userHelper
                        // again.
                        requestForgot(activity, nameOrPhoneString, isForgotPassword, popupDialog);
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Uses version 1.1, unlike the other calls, and sends the stored app token and user id.
     */
    void fetchProfile(final Activity activity) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.MYPROFILE);
        params.put("token", userHelper.getAppToken(activity));
        params.put("id", userHelper.getUserID(activity));
        params.put("version", "1.1");

        view.onShowLoading();
        Subscription subscription = apiInterface.getProfile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ProfileWrapper>(view) {
                    @Override
                    public void onSuccess(ProfileWrapper o) {
                        // The loyalty flag is saved before the view callback. The first data item
                        // then gets its push tags only when it exists and is a ProfileModel.
                        AppPreferences.getInstance(activity).setLoyalty(o.getLOYALTY_ENABLED());

                        view.onProfileLoaded(o);

                        // wia push - profile tags
                        if (o.getData() != null && o.getData().size() > 0 && o.getData().get(0) instanceof ProfileModel)
                            ((ProfileModel) o.getData().get(0)).sendWiaPushTag(activity);
                    }

                    @Override
                    public void onAppnotLogin() {
                        fetchProfile(activity);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Sends the credentials under userName and userPassword. On success the view is told a code
     * step is needed and receives the mail argument.
     */
    void login(final Activity activity, final String mail, final String pass) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.USERLOGIN);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");
        params.put("userName", mail);
        params.put("userPassword", pass);

        view.onShowLoading();
        Subscription subscription = apiInterface
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginWrapper>(view) {
                    @Override
                    public void onSuccess(LoginWrapper loginWrapper) {
                        view.onOtpRequired(loginWrapper, mail);
                    }

                    @Override
                    public void onAppnotLogin() {
                        login(activity, mail, pass);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The only request without onShowLoading. Its app token arrives as an argument, so a retry
     * through onAppnotLogin resends that same token. The os value joins "Android " with
     * Build.VERSION.RELEASE, for example "Android 13".
     */
    void sendDeviceInfo(final String deviceToken, final String appToken, final String userToken, final String languageCode, final String country, final String operator) {
        HashMap params = new HashMap<>();
        params.put("command", ApiConstant.SENDDEVICEINFO);
        params.put("version", "1.0");
        params.put("token", appToken);
        params.put("id", userToken);
        params.put("deviceType", "android");
        params.put("pushKey", deviceToken);
        params.put("os", "Android " + Build.VERSION.RELEASE);
        params.put("brandModel", CommonUtils.getDeviceName());
        params.put("appVersion", "2.4.4");
        params.put("languageCode", languageCode);
        params.put("countryCode", country);
        params.put("operator", operator);

        Subscription subscription = apiInterface
                .sendDeviceInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GenericWrapper>(view) {
                    // Success needs no handling, and the onError override below only defers to the
                    // BaseSubscriber.
                    @Override
                    public void onSuccess(GenericWrapper o) {

                    }

                    @Override
                    public void onAppnotLogin() {
                        sendDeviceInfo(deviceToken, appToken, userToken, languageCode, country, operator);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Uses the same credentials as login plus an optional smsCode; a null code, as in INIT and
     * RESEND_OTP requests, leaves the key out. requestType is not sent but echoed back to
     * onOtpResponse to tell the replies apart.
     */
    void loginWithOtp(final Activity activity, final String mail, final String pass, final String smsCode, final String requestType) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.USERLOGINWITHSMSCODE);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");
        params.put("userName", mail);
        params.put("userPassword", pass);

        if (smsCode != null) {
            params.put("smsCode", smsCode);
        }

        view.onShowLoading();
        Subscription subscription = apiInterface
                .loginWithSmsCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginWrapper>(view) {
                    @Override
                    public void onSuccess(LoginWrapper loginWrapper) {
                        view.onOtpResponse(loginWrapper, mail, requestType);
                    }

                    @Override
                    public void onAppnotLogin() {
                        loginWithOtp(activity, mail, pass, smsCode, requestType);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Screen callbacks beyond BaseCallback; each is invoked on the main thread from a successful
     * reply.
     */
    interface LoginCallback extends BaseCallback {
        void onProfileLoaded(ProfileWrapper wrapper);

        void onForgotResponse(ForgotWrapper wrapper, Dialog popupDialog);

        void onOtpRequired(LoginWrapper wrapper, String mail);

        void onOtpResponse(LoginWrapper wrapper, String mail, String type);
    }
}
