/*
 * Sends the three requests of the add flow: the availability check, the add itself and a profile
 * fetch. Each method builds a parameter map holding the command, token, user id and an API
 * version. It then shows loading on its bound view and runs the call on the io scheduler, with
 * results delivered on the main thread. The subscription is added to the inherited subscriptions.
 * If the server reports that the app is not logged in, each subscriber calls its own method again
 * with the same arguments.
 */
package com.brabebex.sodexo.cardoperations.checqueoperation;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.AddCardModelWrapper;
import com.brabebex.sodexo.core.login.GetCardAvailabilityWrapper;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each constructor fills only one of the three view fields and leaves the others null, so calling
 * a method whose view field is null throws a NullPointerException.
 */
public class CheckquePresenter extends BasePresenter {
    ProfileView profileView;
    AddCardView addCardView;
    CardAvailabilityView cardAvailabilityView;

    public CheckquePresenter(ProfileView view) {
        super(view);
        this.profileView = view;
    }

    public CheckquePresenter(AddCardView view) {
        super(view);
        this.addCardView = view;
    }

    public CheckquePresenter(CardAvailabilityView view) {
        super(view);
        this.cardAvailabilityView = view;
    }

    /**
     * This request is sent with version "1.0", and isCheque as the integer 1, not a string.
     */
    void checkCardAvailability(Activity activity, String cardNo) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.GETCARDAVAILABILITY);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");
        params.put("id", userHelper.getUserID(activity));
        params.put("isCheque", 1);
        params.put("cardNo", cardNo);


        // Loading is shown before the request is subscribed. The same view is handed to
        // BaseSubscriber below.
        cardAvailabilityView.onShowLoading();

        // The io scheduler keeps network work off the main thread, and observeOn delivers
        // onSuccess on the main thread, where the view can open dialogs.
        Subscription subscription = apiInterface.getCardAvailabity(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<GetCardAvailabilityWrapper>(cardAvailabilityView) {
                    @Override
                    public void onSuccess(GetCardAvailabilityWrapper data) {
                        cardAvailabilityView.onCardAvailability(data);
                    }

                    // Retry the request once the app session is restored
                    @Override
                    public void onAppnotLogin() {
                        // This call starts a fresh request, so loading is shown again and a second
                        // subscription is added to subscriptions.
                        checkCardAvailability(activity, cardNo);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Sent with version "1.1" and an empty cardState. tcNo is passed through as given.
     */
    void addCard(Activity activity, String cardNo, String contactId, String tcNo) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.ADDCARD);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.1");
        params.put("id", userHelper.getUserID(activity));
        params.put("cardNo", cardNo);
        params.put("contactId", contactId);
        params.put("tcNo", tcNo);
        params.put("cardState", "");
        params.put("isCheque", 1);

        addCardView.onShowLoading();

        Subscription subscription = apiInterface.addCard(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<AddCardModelWrapper>(addCardView) {
                    @Override
                    public void onSuccess(AddCardModelWrapper data) {
                        addCardView.onAddCardSuccess(data);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // Retries with the exact arguments of the first call, so the card number
                        // is not read again from the screen.
                        addCard(activity, cardNo, contactId, tcNo);
                    }
                });
        subscriptions.add(subscription);
    }

    void fetchProfile(Activity activity) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.MYPROFILE);
        params.put("token", userHelper.getAppToken(activity));
        params.put("id", userHelper.getUserID(activity));
        params.put("version", "1.1");

        profileView.onShowLoading();

        Subscription subscription = apiInterface.getProfile(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<ProfileWrapper>(profileView) {
                    @Override
                    public void onSuccess(ProfileWrapper data) {
                        // Loading is hidden here before the view is called, because the view's
                        // handler starts a new activity.
                        profileView.onHideLoading();
                        // The view is called before the guard below, so the guard protects only
                        // the sendWiaPushTag call and not the view's own cast of the first
                        // element.
                        profileView.onProfileLoaded3(data);
                        if (null != data.getData()
                                && data.getData().size() > 0
                                && data.getData().get(0) instanceof ProfileModel) {
                            ProfileModel profileModel = (ProfileModel) data.getData().get(0);
                            // This runs after onProfileLoaded3 has already called startActivity,
                            // using the same first ProfileModel.
                            profileModel.sendWiaPushTag(activity);
                        }
                    }

                    @Override
                    public void onAppnotLogin() {
                        fetchProfile(activity);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * This callback is implemented by the activity; the two interfaces below are implemented by
     * its inner listener classes.
     */
    interface ProfileView extends BaseCallback {
        void onProfileLoaded3(ProfileWrapper data);
    }

    interface AddCardView extends BaseCallback {
        void onAddCardSuccess(AddCardModelWrapper data);
    }

    interface CardAvailabilityView extends BaseCallback {
        void onCardAvailability(GetCardAvailabilityWrapper data);
    }
}
