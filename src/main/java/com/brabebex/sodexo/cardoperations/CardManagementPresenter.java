/*
 * Builds the parameter maps for adding a card, checking card availability and loading the user's
 * profile, and sends them and the profile update through apiInterface. Each reply goes to one of
 * three view callbacks. Requests run on the IO scheduler, replies arrive on the main thread, and
 * every Subscription joins the inherited subscriptions. Each constructor fills only the field for
 * its own view type and leaves the other two null, so one instance serves only the methods that
 * use that view.
 */
package com.brabebex.sodexo.cardoperations;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.AddCardModelWrapper;
import com.brabebex.sodexo.core.login.GetCardAvailabilityWrapper;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileUpdateWrapper;
import com.brabebex.sodexo.core.login.ProfileWrapper;

import java.util.HashMap;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CardManagementPresenter extends BasePresenter {
	
	/**
	 * Only one of these three is set per instance. addCard needs the AddCardView constructor,
	 * checkCardAvailability the CardAvailabilityView one, and loadProfile and updateProfile the
	 * ProfileView one; otherwise the first view call throws a NullPointerException.
	 */
	AddCardView addCardView;
	CardAvailabilityView cardAvailabilityView;
	ProfileView profileView;
	
	public CardManagementPresenter(AddCardView view) {
		super(view);
		addCardView = view;
	}
	
	public CardManagementPresenter(CardAvailabilityView view) {
		super(view);
		cardAvailabilityView = view;
	}
	
	public CardManagementPresenter(ProfileView view) {
		super(view);
		profileView = view;
	}
	
	void addCard(final Activity activity, final String cardNo, final String contactId, final String tcNo) {
		
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		
		// Token and user id are read from userHelper for the given activity on every call, so the
		// retry in onAppnotLogin, which calls addCard anew, sends whatever token is stored by
		// then. cardState goes out as an empty string and isCheque as the integer 0.
		params.put("command", ApiConstant.ADDCARD);
		params.put("token", userHelper.getAppToken(activity));
		params.put("version", "1.1");
		params.put("id", userHelper.getUserID(activity));
		params.put("cardNo", cardNo);
		params.put("contactId", contactId);
		params.put("tcNo", tcNo);
		params.put("cardState", "");
		params.put("isCheque", 0);

		addCardView.onShowLoading();
		
		Subscription subscription = apiInterface.addCard(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<AddCardModelWrapper>(addCardView){
				    @Override
				    public void onSuccess(AddCardModelWrapper addCardModelWrapper) {
						addCardView.onCardAdded(addCardModelWrapper);
				    }

                    @Override
                    public void onAppnotLogin() {
                        addCard(activity, cardNo, contactId, tcNo);
                    }
                });
		subscriptions.add(subscription);
	}
	
	void checkCardAvailability(final Activity activity, final String cardNo) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("command", ApiConstant.GETCARDAVAILABILITY);
		params.put("token", userHelper.getAppToken(activity));
		// This request is sent as version 1.0, while addCard and loadProfile send 1.1.
		params.put("version", "1.0");
		params.put("id", userHelper.getUserID(activity));
		params.put("cardNo", cardNo);
		params.put("isCheque", 0);

		cardAvailabilityView.onShowLoading();

		Subscription subscription = apiInterface.getCardAvailabity(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<GetCardAvailabilityWrapper>(cardAvailabilityView){
					@Override
					public void onSuccess(GetCardAvailabilityWrapper getCardAvailabilityWrapper) {
						cardAvailabilityView.onCardAvailability(getCardAvailabilityWrapper);
					}

                    @Override
                    public void onAppnotLogin() {
                        checkCardAvailability(activity, cardNo);
                    }
                });
		subscriptions.add(subscription);
	}
	
	void loadProfile(final Activity activity) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("command", ApiConstant.MYPROFILE);
		params.put("token", userHelper.getAppToken(activity));
		params.put("id", userHelper.getUserID(activity));
		params.put("version", "1.1");
		
		profileView.onShowLoading();
		
		Subscription subscription = apiInterface.getProfile(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<ProfileWrapper>(profileView) {
					@Override
					public void onSuccess(ProfileWrapper profileWrapper) {
						// Loading is hidden here before the profile is delivered. The push tag is
						// then sent only from the first list entry, and only when the list is
						// non-null and non-empty and that entry is a ProfileModel.
						profileView.onHideLoading();
						profileView.onProfileLoaded2(profileWrapper);
						if(profileWrapper.getData() !=null && profileWrapper.getData().size() > 0
								&& profileWrapper.getData().get(0) instanceof ProfileModel){
							profileWrapper.getData().get(0).sendWiaPushTag(activity);
						}
					}

					@Override
					public void onAppnotLogin() {
						loadProfile(activity);
					}
				});
		subscriptions.add(subscription);
	}

	/**
	 * Unlike the other methods, the map comes fully built from the caller, and a retry on
	 * onAppnotLogin resends that same map unchanged.
	 */
	void updateProfile(final HashMap<Object, Object> params) {
		profileView.onShowLoading();

		Subscription subscription = apiInterface.updateProfile(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<ProfileUpdateWrapper>(profileView){
					@Override
					public void onSuccess(ProfileUpdateWrapper profileUpdateWrapper) {
						profileView.onProfileUpdated(profileUpdateWrapper);
					}

                    @Override
                    public void onAppnotLogin() {
                        updateProfile(params);
                    }
                });
		subscriptions.add(subscription);
	}
	
	
	interface AddCardView extends BaseCallback {
		void onCardAdded(AddCardModelWrapper wrapper);
	}
	
	interface CardAvailabilityView extends BaseCallback {
		void onCardAvailability(GetCardAvailabilityWrapper wrapper);
	}
	
	/**
	 * onProfileLoaded2 receives the whole ProfileWrapper after loadProfile has already hidden
	 * loading; onProfileUpdated receives the update reply.
	 */
	interface ProfileView extends BaseCallback {
		void onProfileLoaded2(ProfileWrapper wrapper);
		void onProfileUpdated(ProfileUpdateWrapper profileUpdateWrapper);
	}
}
