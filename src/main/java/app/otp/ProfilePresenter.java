/*
 * Issues profile-related API calls with RxJava: each runs on the io scheduler, delivers on the
 * Android main thread and has its Subscription added to the inherited subscriptions collection.
 * Each constructor binds either a ProfileView or a LogoutView, leaving the other field null, so an
 * instance serves one side: logout needs a LogoutView, and the other three calls need a
 * ProfileView. Every call first shows loading on its view and then hands the response to a
 * BaseSubscriber.
 */
package app.otp;

import android.app.Activity;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.ProfileUpdateWrapper;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.main.MainActivity;

import java.util.HashMap;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ProfilePresenter extends BasePresenter {
    ProfileView profileView;
    LogoutView logoutView;

    public interface LogoutView extends BaseCallback {
        void onLogout();
    }

    public interface ProfileView extends BaseCallback {
        void onProfileLoaded(ProfileWrapper wrapper);

        void onProfileUpdated(ProfileUpdateWrapper wrapper);
    }

    public ProfilePresenter(ProfileView view) {
        super(view);
        profileView = view;
    }

    public ProfilePresenter(LogoutView view) {
        super(view);
        logoutView = view;
    }


    /**
     * Asks for version 1.1, unlike the other requests here. On success it stores the loyalty flag
     * in AppPreferences before passing the wrapper to the view.
     */
    void loadProfile(Activity activity){
        HashMap<Object, Object> params = new HashMap<>();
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
                    public void onSuccess(ProfileWrapper wrapper) {
                        AppPreferences.getInstance(activity).setLoyalty(wrapper.getLOYALTY_ENABLED());
                        profileView.onProfileLoaded(wrapper);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // Reissues the request through the same method, which builds a fresh
                        // parameter map.
                        loadProfile(activity);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The caller supplies the whole parameter map, and a retry after onAppnotLogin resends it
     * unchanged.
     */
    public void logout(HashMap<Object, Object> params){
        logoutView.onShowLoading();
        Subscription subscription = apiInterface.logout(params)
                .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GenericWrapper>(logoutView) {
                    @Override
                    public void onSuccess(GenericWrapper wrapper) {
                        logoutView.onLogout();
                    }

                    @Override
                    public void onAppnotLogin() {
                        logout(params);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The map comes prebuilt from ProfileFragment and is resent as is when onAppnotLogin fires.
     */
    void updateProfile(HashMap<Object, Object> params){
        profileView.onShowLoading();
        Subscription subscription = apiInterface.updateProfile(params)
                .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ProfileUpdateWrapper>(profileView) {
                    @Override
                    public void onSuccess(ProfileUpdateWrapper wrapper) {
                        profileView.onProfileUpdated(wrapper);
                    }

                    @Override
                    public void onAppnotLogin() {
                        updateProfile(params);
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Uploads the Base64 photo. Its subscriber is built without a view, so loading is hidden here
     * in both callbacks. On success the Base64 text is cached as the profile's tempPic, which
     * ProfileFragment.setupViews decodes instead of loading the remote picture, and MainActivity
     * refreshes its profile display if it hosts the call.
     */
    void updateProfilePicture(Activity activity, String encodedBase64){

        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.USERPROFILEPHOTOUPDATE);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");
        params.put("id", userHelper.getUserID(activity));
        params.put("profileIco", encodedBase64);
        profileView.onShowLoading();
        Subscription subscription = apiInterface.updateProfilePicture(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GenericWrapper>() {

                    @Override
                    public void onSuccess(GenericWrapper wrapper) {
                        userHelper.getProfile().setTempPic(encodedBase64);
                        if(activity instanceof MainActivity){
                            ((MainActivity) activity).refreshProfile();
                        }
                        profileView.onHideLoading();
                    }

                    @Override
                    public void onAppnotLogin() {
                        // The session is no longer valid; resending the same request cannot succeed
                        profileView.onHideLoading();
                    }
                });
        subscriptions.add(subscription);
    }
}
