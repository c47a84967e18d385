/*
 * Sends the card dashboard's server requests and hands each result to the CardPresenterView. Each
 * method builds a parameter map with a command constant, a protocol version, the app token and
 * user id read from userHelper, plus card fields. It then shows loading, runs the call on the IO
 * scheduler, delivers the result on the main thread, and keeps the Subscription in the inherited
 * subscriptions collection. Error handling comes from BaseSubscriber built with the view; when it
 * reports the app as not logged in, most methods call themselves again with the same arguments.
 */
package app.dashboard;

import android.app.Activity;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.BalanceWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.mobilepayment.MobilePaymentStatus;

import java.util.HashMap;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The activity serves only as the context for reading the token and user id from userHelper.
 */
public class CardPresenter extends BasePresenter {
    Activity activity;
    CardPresenterView view;

    public CardPresenter(CardPresenterView view, Activity activity) {
        super(view);
        this.view = view;
        this.activity = activity;
    }


    /**
     * Display user balance
     */
    void loadBalance(final CardModel card) {
        HashMap<Object, Object> balanceMap = new HashMap<>();
        balanceMap.put("command", ApiConstant.GETBALANCE);
        balanceMap.put("version", "1.0");
        balanceMap.put("token", userHelper.getAppToken(activity));
        balanceMap.put("id", userHelper.getUserID(activity));
        balanceMap.put("cardNo", card.getCARDNO());
        balanceMap.put("serviceId", card.getSERVICEID());

        // Loading is shown before subscribing; loadProfile is the only method here that hides it
        // itself in onSuccess.
        view.onShowLoading();
        Subscription balanceSubscription = apiInterface.getBalance(balanceMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BalanceWrapper>(view) {
                    @Override
                    public void onSuccess(BalanceWrapper result) {
                        view.showBalance(result, card);
                    }

                    // Re-entering the method rebuilds the map, so the token is read again from
                    // userHelper; this code keeps no retry counter.
                    @Override
                    public void onAppnotLogin() {
                        loadBalance(card);
                    }
                });
        subscriptions.add(balanceSubscription);
    }

    /**
     * This method register user to mobile payment service
     */
    public void registerMobilePayment(final CardModel card) {
        HashMap<Object, Object> registerMobileMap = new HashMap<>();
        registerMobileMap.put("command", ApiConstant.MPAYMENTREGISTER);
        registerMobileMap.put("version", "1.0");
        registerMobileMap.put("token", userHelper.getAppToken(activity));
        registerMobileMap.put("id", userHelper.getUserID(activity));
        registerMobileMap.put("cardNo", card.getCARDNO());

        view.onShowLoading();

        Subscription registerSubscription = apiInterface.mPaymentRegister(registerMobileMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<GenericWrapper>(view) {
                    @Override
                    public void onSuccess(GenericWrapper result) {
                        view.onMobilePaymentRegistered(result, card);
                    }

                    // Unlike the other requests, this one is not re-sent when the app reports it
                    // is not logged in.
                    @Override
                    public void onAppnotLogin() {

                    }
                });
        subscriptions.add(registerSubscription);
    }

    /**
     * This method check user status to mobile payment service
     */
    public void registerCardMobilePayment(final CardModel card) {
        HashMap<Object, Object> registerMobileMap = new HashMap<>();
        registerMobileMap.put("command", ApiConstant.GETMPPAYMENTREGISTER);
        registerMobileMap.put("version", "1.0");
        registerMobileMap.put("token", userHelper.getAppToken(activity));
        registerMobileMap.put("id", userHelper.getUserID(activity));
        registerMobileMap.put("cardNo", card.getCARDNO());
        // This status request carries serviceId, which registerMobilePayment does not send.
        registerMobileMap.put("serviceId", card.getSERVICEID());

        view.onShowLoading();

        Subscription registerSubscription = apiInterface.getCardMPaymentRegister(registerMobileMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<MobilePaymentStatus>(view) {
                    @Override
                    public void onSuccess(MobilePaymentStatus result) {
                        view.onCardMobilePaymentRegistered(result);
                    }

                    @Override
                    public void onAppnotLogin() {
                        registerCardMobilePayment(card);
                    }
                });
        subscriptions.add(registerSubscription);
    }


    /**
     * This method loads the user profile
     *
     * @param isEndorsement forwarded to the view together with the result
     */
    void loadProfile(final boolean isEndorsement) {
        HashMap<Object, Object> profileMap = new HashMap<>();
        profileMap.put("command", ApiConstant.MYPROFILE);
        profileMap.put("token", userHelper.getAppToken(activity));
        profileMap.put("id", userHelper.getUserID(activity));
        // The profile command is sent with version "1.1", while the other requests here use "1.0".
        profileMap.put("version", "1.1");
        view.onShowLoading();
        Subscription profileSubscription = apiInterface.getProfile(profileMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<ProfileWrapper>(view) {
            @Override
            public void onSuccess(ProfileWrapper result) {
                view.onHideLoading();
                view.showProfile(result, isEndorsement);
            }

            @Override
            public void onAppnotLogin() {
                loadProfile(isEndorsement);
            }
        });
        subscriptions.add(profileSubscription);
    }

    /**
     * This method sends exchange info for the balance of a card
     */
    void exchangeBalance(final CardModel card, final String balanceInfo) {
        HashMap<Object, Object> exchangeMap = new HashMap<>();
        exchangeMap.put("command", ApiConstant.SETEXCHANGEBALANCE);
        exchangeMap.put("version", "1.0");
        exchangeMap.put("token", userHelper.getAppToken(activity));
        exchangeMap.put("id", userHelper.getUserID(activity));
        // The caller's string is sent unchanged under the "exchangeInfo" key.
        exchangeMap.put("exchangeInfo", balanceInfo);
        exchangeMap.put("cardNo", card.getCARDNO());

        view.onShowLoading();
        Subscription exchangeSubscription = apiInterface.setExchangeBalance(exchangeMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<GenericWrapper>(view) {
            @Override
            public void onSuccess(GenericWrapper result) {
                view.onExchangeBalanceSet(result);
            }

            @Override
            public void onAppnotLogin() {
                exchangeBalance(card, balanceInfo);
            }
        });
        subscriptions.add(exchangeSubscription);
    }

    /**
     * Callbacks the host screen implements; each is invoked from onSuccess on the main thread, and
     * loading is shown before each request.
     */
    public interface CardPresenterView extends BaseCallback {

        void showProfile(ProfileWrapper result, boolean isEndorsement);

        void onMobilePaymentRegistered(GenericWrapper result, CardModel card);

        void onCardMobilePaymentRegistered(MobilePaymentStatus result);

        void showBalance(BalanceWrapper result, CardModel card);

        void onExchangeBalanceSet(GenericWrapper result);
    }
}
