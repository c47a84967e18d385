/*
 * Sends two requests that share the base parameters command, token, user id and version "1.0".
 * loadPermissions answers through onPermissionsLoaded and savePermissions through
 * onPermissionsSaved. Each request runs on an IO thread, is delivered on the main thread and is
 * kept in the inherited subscriptions. A reply flagged onAppnotLogin makes the method call itself
 * again with the same arguments.
 */
package app.commpreferences;

import android.app.Activity;

import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;

import java.util.HashMap;

import permissions.UserPermissionsWrapper;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads and saves the user's communication preferences (e-mail, SMS, phone call).
 */
public class CommPreferencesPresenter extends BasePresenter {
    private PermissionsView view;

    public CommPreferencesPresenter(PermissionsView view) {
        super(view);
        this.view = view;
    }

    /**
     * Package-private, like the view interface, so only code in this package, such as the
     * fragment, can call it.
     */
    void loadPermissions(final Activity activity) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.GETUSERPERMISSIONS);
        // The token and user id are read from userHelper on each call, so a repeated request
        // rebuilds them rather than reusing the first map.
        params.put("token", userHelper.getAppToken(activity));
        params.put("id", userHelper.getUserID(activity));
        params.put("version", "1.0");
        view.onShowLoading();
        Subscription subscription = apiInterface.getUserPermissions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserPermissionsWrapper>(view) {
                    @Override
                    public void onSuccess(UserPermissionsWrapper wrapper) {
                        view.onPermissionsLoaded(wrapper);
                    }

                    @Override
                    public void onAppnotLogin() {
                        loadPermissions(activity);
                    }
                });
        subscriptions.add(subscription);
    }

    void savePermissions(final Activity activity, final boolean email, final boolean sms, final boolean call) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.SETUSERPERMISSIONS);
        params.put("token", userHelper.getAppToken(activity));
        params.put("id", userHelper.getUserID(activity));
        params.put("version", "1.0");
        params.put("email", email);
        params.put("sms", sms);
        // The three flags are boxed into the map as Booleans next to the base entries, giving
        // seven entries in all.
        params.put("call", call);
        view.onShowLoading();
        Subscription subscription = apiInterface.setUserPermissionNew(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserPermissionsWrapper>(view) {
                    @Override
                    public void onSuccess(UserPermissionsWrapper wrapper) {
                        view.onPermissionsSaved(wrapper);
                    }

                    @Override
                    public void onAppnotLogin() {
                        // The final parameters let the retry resend exactly the choices first
                        // sent, even if the boxes have changed since.
                        savePermissions(activity, email, sms, call);
                    }
                });
        subscriptions.add(subscription);
    }

    interface PermissionsView extends BaseCallback {
        void onPermissionsLoaded(UserPermissionsWrapper wrapper);

        void onPermissionsSaved(UserPermissionsWrapper wrapper);
    }
}
