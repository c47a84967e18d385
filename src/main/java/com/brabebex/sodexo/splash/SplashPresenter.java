/*
 * Performs the splash screen's start-up network calls and reports each result to a SplashView.
 * Every request runs on the io scheduler, delivers its result on the main thread and is added to
 * the shared subscriptions collection. loadValdeTec starts a fixed chain: the data request, then
 * reads of the loyalty, merchant and mobile-payment flags. Each link moves on whether it succeeds,
 * fails or reports the app as not logged in, and the last one calls onProceed. login, loadProfile
 * and loadPlusToken are single requests that answer through their own view callbacks.
 */
package com.brabebex.sodexo.splash;

import android.app.Activity;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.valdetec.ValdeTecWrapper;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.core.misketmodel.IsActiveWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.schedulers.Schedulers;

import app.dashboard.TokenWrapper;
import rx.android.schedulers.AndroidSchedulers;

public class SplashPresenter extends BasePresenter {

    /**
     * Context for AppPreferences in the parameter steps. loadProfile uses its own argument
     * instead.
     */
    private Activity activity;
    public SplashView view;

    public SplashPresenter(SplashView view, Activity activity) {
        super(view);
        this.view = view;
        this.activity = activity;
    }

    /**
     * Callbacks the activity implements. onShowLoading, used before each request, comes from
     * BaseCallback.
     */
    public interface SplashView extends BaseCallback {

        void onTokenReceived(String token);

        void onPlusTokenReceived(String token, String baseUrl);

        void onProfileLoaded(ProfileWrapper profileWrapper);

        void onProceed();
    }

    /**
     * Performs the app-level login with fixed credentials and hands the returned token to
     * onTokenReceived. This subscriber does nothing of its own when the app is reported as not
     * logged in.
     */
    public void login() {

        HashMap<Object, Object> parameters = new HashMap<>();

        parameters.put("captchaAnswer", "");
        parameters.put("command", ApiConstant.APPLOGIN);
        parameters.put("password", "PASSWORD_PLACEHOLDER");
        parameters.put("username", "appuser");
        parameters.put("version", "1.0");

        view.onShowLoading();

        Subscription appLogin = apiInterface.appLogin(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GenericWrapper>(view) {
                    @Override
                    public void onSuccess(GenericWrapper wrapperList) {
                        view.onTokenReceived(wrapperList.getToken());
                    }

                    @Override
                    public void onAppnotLogin() {

                    }
                });

        subscriptions.add(appLogin);
    }

    /**
     * First link of the chain. Success saves the data before the loyalty check. An error also goes
     * on to the loyalty check, so this request failing does not stop the start. A not-logged-in
     * reply repeats this same request with the same token.
     */
    void loadValdeTec(String token) {

        HashMap<Object, Object> parameters = new HashMap<>();

        parameters.put("command", ApiConstant.GETGOODLIFE);
        parameters.put("token", token);
        parameters.put("version", "1.0");

        view.onShowLoading();

        Subscription subscription;

        subscription = apiInterface.getValdeTec(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ValdeTecWrapper>(view) {
                    @Override
                    public void onSuccess(ValdeTecWrapper valdeTecWrapper) {
                        saveValdeTecData(valdeTecWrapper);
                        checkLoyaltyStatus(token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkLoyaltyStatus(token);
                    }

                    @Override
                    public void onAppnotLogin() {
                        loadValdeTec(token);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Reads the cms.loyalty.isActive parameter and stores it as the loyalty flag. Every outcome
     * moves on to checkMerchantEnabled; on failure the flag is simply not written.
     */
    void checkLoyaltyStatus(String token) {
        HashMap<Object, Object> parameters = new HashMap<>();

        parameters.put("command", ApiConstant.GETPARAMS);
        parameters.put("token", token);
        parameters.put("version", "1.0");
        parameters.put("paramName", "cms.loyalty.isActive");

        Subscription subscription = apiInterface.getLoyaltyActiveStatus(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<IsActiveWrapper>() {
                    @Override
                    public void onSuccess(IsActiveWrapper value) {
                        AppPreferences.getInstance(activity).setLoyaltyActive(value.isActive());
                        checkMerchantEnabled(token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkMerchantEnabled(token);
                    }

                    @Override
                    public void onAppnotLogin() {
                        checkMerchantEnabled(token);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Uses the same endpoint as the loyalty check but asks for mpayment.merchantEnabled and stores
     * the result as the merchant flag. All three outcomes continue to checkMpaymentStatus.
     */
    void checkMerchantEnabled(String token) {
        HashMap<Object, Object> parameters = new HashMap<>();

        parameters.put("command", ApiConstant.GETPARAMS);
        parameters.put("token", token);
        parameters.put("version", "1.0");
        parameters.put("paramName", "mpayment.merchantEnabled");

        Subscription subscription = apiInterface.getLoyaltyActiveStatus(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<IsActiveWrapper>() {
                    @Override
                    public void onSuccess(IsActiveWrapper value) {
                        AppPreferences.getInstance(activity).setMerchantActive(value.isActive());
                        checkMpaymentStatus(token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkMpaymentStatus(token);
                    }

                    @Override
                    public void onAppnotLogin() {
                        checkMpaymentStatus(token);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Last link of the chain. It stores the mpayment.status flag when one arrives and calls
     * onProceed in every outcome, which hands control back to the activity's login check.
     */
    void checkMpaymentStatus(String token) {

        HashMap<Object, Object> parameters = new HashMap<>();

        parameters.put("command", ApiConstant.GETPARAMS);
        parameters.put("token", token);
        parameters.put("version", "1.0");
        parameters.put("paramName", "mpayment.status");

        Subscription subscription = apiInterface.getLoyaltyActiveStatus(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<IsActiveWrapper>() {

                    @Override
                    public void onSuccess(IsActiveWrapper value) {

                        AppPreferences.getInstance(activity).setMobilePaymentActive(value.isActive());

                        view.onProceed();
                    }

                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);

                        view.onProceed();
                    }

                    @Override
                    public void onAppnotLogin() {

                        view.onProceed();
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Fetches the logged-in user's profile using version 1.1, where other calls send 1.0. A
     * not-logged-in reply repeats the request, rebuilding the parameters from userHelper.
     */
    void loadProfile(final Activity activity) {

        HashMap<Object, Object> parameters = new HashMap<>();

        parameters.put("command", ApiConstant.MYPROFILE);
        parameters.put("token", userHelper.getAppToken(activity));
        parameters.put("id", userHelper.getUserID(activity));
        parameters.put("version", "1.1");

        view.onShowLoading();

        Subscription profile = apiInterface.getProfile(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ProfileWrapper>(view) {

                    @Override
                    public void onSuccess(ProfileWrapper profileWrapperList) {

                        // Order matters here. The loyalty flag is stored before the view handles
                        // the profile, and the push tag is sent only after that.
                        AppPreferences.getInstance(activity).setLoyalty(profileWrapperList.getLOYALTY_ENABLED());

                        view.onProfileLoaded(profileWrapperList);

                        // The size and instanceof checks keep the cast from failing on an empty
                        // list or on an entry of another type.
                        if (profileWrapperList.getData() != null && profileWrapperList.getData().size() > 0 &&
                                profileWrapperList.getData().get(0) instanceof ProfileModel)
                            ((ProfileModel) profileWrapperList.getData().get(0)).sendWiaPushTag(activity);
                    }

                    @Override
                    public void onAppnotLogin() {

                        loadProfile(activity);
                    }
                });

        subscriptions.add(profile);
    }

    /**
     * Requests a separate token and base URL for the given user. Success passes both to
     * onPlusTokenReceived, and a not-logged-in reply passes two nulls. An error only goes through
     * the base subscriber's own handling.
     */
    public void loadPlusToken(String appToken, String userID) {

        HashMap<Object, Object> parameters = new HashMap<>();

        parameters.put("command", ApiConstant.GETPLUSTOKEN);
        parameters.put("version", "1.0");
        parameters.put("token", appToken);
        parameters.put("id", userID);

        view.onShowLoading();

        Subscription plusToken = apiInterface.getPlusToken(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TokenWrapper>(view) {

                    @Override
                    public void onSuccess(TokenWrapper tokenWrapper) {

                        view.onPlusTokenReceived(tokenWrapper.getToken(), tokenWrapper.getUrl());
                    }

                    @Override
                    public void onAppnotLogin() {

                        view.onPlusTokenReceived(null, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

        subscriptions.add(plusToken);
    }
}
