/*
 * Runs the app's start sequence. A link in the launch extras is opened at once, and each resume
 * asks the version service whether an update is due. Only when no update blocks does initializeApp
 * get an app token (through SplashPresenter.login when none is stored) and start the presenter's
 * chain of parameter requests. The presenter answers through the SplashView callbacks, and
 * onProceed then loads the profile for a logged-in user or goes straight to MainActivity, which
 * receives the same extras. Network or server failures show a dialog whose button re-enters the
 * step that failed.
 */
package com.brabebex.sodexo.splash;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garvaren.wiapush.WIAPush;
import com.garvaren.wiapush.core.connection.ResponseObject;
import com.garvaren.wiapush.core.model.host.Notification;
import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.ForceUpdateApiClient;
import com.brabebex.sodexo.core.api.ForceUpdateApiInterface;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.ForceUpdateWrapper;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.helper.DialogHelper;
import com.brabebex.sodexo.main.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import service.ResultCallback;
import exception.WIAPushException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Set once initializeApp has started the token and push requests. onResume runs the update
     * check on every resume, so without this flag each return to the screen would start the whole
     * chain again. Only the generic retry in onError clears it.
     */
    private boolean initialized = false;

    /**
     * Launch extras, never null after onCreate. They are passed on to MainActivity unchanged,
     * except that a url key already opened here is removed.
     */
    Bundle extras;

    private SplashPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        extras = getIntent().getExtras();

        // Replaces a missing bundle so the lookups below and the later putExtras always have an
        // object to work on.
        if (extras == null) extras = new Bundle();
        /*
         * push'tan geldiğinde url açma işlemi için
         * */
        try {
            if (extras.get("url") != null && !extras.get("url").equals("")) {

                String url = extras.getString("url");
                CommonUtils.logEvent("PUSHURL", "url in SplashActivity: " + extras.getString("url"));

                if (!url.startsWith("http"))
                    url = "http://" + url;

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Opened here, so MainActivity, which gets these extras, must not open it again.
                extras.remove("url");
            } else
                CommonUtils.logEvent("PUSHURL", "url null in SplashActivity");
        } catch (Exception e) {
            // Any failure while reading or opening the link, such as no activity able to view it,
            // is only logged, so the start sequence carries on.
            CommonUtils.logEvent("PUSHURL", "action in SplashActivity error: " + e.getMessage());
        }

        // The presenter holds this activity both as its view and as its context, and its results
        // come back through the SplashView methods below.
        presenter = new SplashPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the framework teardown, since the requests it started hold
        // this activity as their view.
        presenter.onStop();
    }

    /**
     * Posts the start of MainActivity 100 ms later on the main thread, with the extras attached.
     * It then finishes this activity, so going back does not return to the splash.
     */
    private void openMainActivity() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent intent = new Intent(activity, MainActivity.class);

                if (extras != null)
                    intent.putExtras(extras);

                startActivity(intent);
                finish();
            }
        }, 100);
    }

    /**
     * Asks the version service for the required version. A reply with a body goes to
     * handleVersionCheck. No network, a failed call or an empty body shows a dialog whose handler
     * calls this method again.
     */
    private void checkForceUpdate() {

        String manufacturer = Build.MANUFACTURER;

        if (CommonUtils.isNetworkConnected(activity)) {

            ForceUpdateApiInterface apiService =
                    ForceUpdateApiClient.getClient().create(ForceUpdateApiInterface.class);

            HashMap<Object, Object> parameters = new HashMap<>();

            parameters.put("command", ApiConstant.GETVERSION);
            parameters.put("token", userHelper.getAppToken(activity));
            parameters.put("version", "1.0");
            // The manufacturer is upper-cased with English rules, so any casing of huawei reports
            // Huawei and every other device reports Android. Using Locale.ENGLISH keeps
            // locale-specific case mappings, such as the Turkish dotless i, from breaking the
            // match.
            parameters.put("deviceType", manufacturer.toUpperCase(Locale.ENGLISH).contains("HUAWEI") ? "Huawei" : "Android");

            Call<ForceUpdateWrapper> call = apiService.checkStoreVersion(parameters);

            call.enqueue(new Callback<ForceUpdateWrapper>() {

                @Override
                public void onResponse(Call<ForceUpdateWrapper> call, Response<ForceUpdateWrapper> response) {

                    // A reply without a body (a server error) gets the same retry as no reply.
                    if (response.body() != null) handleVersionCheck(response.body());
                    else onFailure(call, null);
                }

                @Override
                public void onFailure(Call<ForceUpdateWrapper> call, Throwable t) {

                    dialog = new Dialog(activity);

                    // The handler handed to the dialog repeats the whole version check when it
                    // receives a message.
                    Handler retryHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            checkForceUpdate();
                        }
                    };

                    final String errMsg = "Beklenmedik Bir hata oluştu";

                    // No dialog is shown once the activity is finishing, because its window is
                    // going away.
                    if (!isFinishing())
                        dialogHelper.showAlertWithButton(dialog, errMsg, false, "Tamam", retryHandler);
                }
            });
        } else {

            dialog = new Dialog(activity);

            Handler retryHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    checkForceUpdate();
                }
            };

            dialogHelper.showAlertWithButton(dialog, getString(R.string.warning_connection), false, "Tamam", retryHandler);
        }
    }

    /**
     * Compares the server's forceUpdateVersion with the installed versionCode. For example, a
     * server value of 42 against an installed 40 shows the update dialog, while 40 or lower
     * continues with initializeApp. Any exception while reading the reply, such as a non-numeric
     * version or fewer than two button labels, also goes on to initializeApp, so a malformed reply
     * lets the start continue.
     */
    private void handleVersionCheck(final ForceUpdateWrapper forceUpdateWrapper) {

        PackageInfo pInfo = null;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {

            int value = Integer.valueOf(forceUpdateWrapper.getForceUpdateVersion());
            final String storeLink = forceUpdateWrapper.getStoreLink();
            final String message = forceUpdateWrapper.getMessage();

            if (value > pInfo.versionCode) {

                // This flag is passed inverted to the dialog helper. It also decides in
                // finishHandler whether the second button closes the app or carries on.
                final boolean forceUpdate = Boolean.valueOf(forceUpdateWrapper.getForceUpdate());

                Handler updateHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
                        } catch (ActivityNotFoundException e) {
                            CommonUtils.logEvent("UPDATE", "store link could not be opened: " + e.getMessage());
                            // When no app can open the store link, the same reply is handled
                            // again, which shows the update dialog anew so the user still has to
                            // choose.
                            handleVersionCheck(forceUpdateWrapper);
                        }
                    }
                };

                // Second-button handler. For a forced update it finishes the activity; otherwise
                // start-up continues as if no update were due.
                Handler finishHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (forceUpdate)
                            finish();
                        else
                            initializeApp();
                    }
                };

                // The button labels come from entries 0 and 1 of the reply's buttons list. The
                // first button opens the store and the second goes to finishHandler.
                DialogHelper.getInstance().showAlertWithHandlers(new Dialog(activity), null,
                        message,
                        !forceUpdate, (String) forceUpdateWrapper.getButtons().get(0), (String) forceUpdateWrapper.getButtons().get(1), updateHandler, finishHandler);
            } else {

                initializeApp();
            }
        } catch (Exception e) {

            e.printStackTrace();
            initializeApp();
        }
    }

    /**
     * Fetches stored notifications from the push SDK and saves them in userHelper. A failure here
     * is only logged and does not stop the start sequence.
     */
    private void loadPushNotifications() {

        try {

            WIAPush.getInstance().getNotifications(getApplicationContext(), new ResultCallback<List<Notification>>() {

                @Override
                public void onSuccess(ResponseObject<List<Notification>> responseObject) {

                    userHelper.setPushList(responseObject.getData());

                }

                @Override
                public void onFailed(int i, String s) {

                    CommonUtils.logEvent("WIAPUSH", "FAIL " + s);
                }
            });

        } catch (WIAPushException wiaEx) {

            CommonUtils.logEvent("WIAPUSH", "FAIL " + wiaEx.getMessage());
            wiaEx.printStackTrace();
        }
    }

    /**
     * Reached when the presenter's parameter chain ends. A logged-in user's profile is fetched
     * first, and its result arrives in onProfileLoaded; everyone else goes straight to
     * MainActivity.
     */
    private void checkLoginState() {

        if (userHelper.isLogin(activity))
            loadProfile();
        else
            openMainActivity();
    }

    @Override
    public void onTokenReceived(String token) {
        // Stores the token from the app login, then starts the presenter's parameter chain.
        splashCallbackHelper.setAppToken(token);
        loadValdeTec();
    }

    @Override
    public void onProfileLoaded(ProfileWrapper profileWrapper) {

        // The first data entry is taken as the profile. A missing or empty list still opens
        // MainActivity, just without storing a profile.
        if (profileWrapper.getData() != null && profileWrapper.getData().size() > 0) {

            ProfileModel model = (ProfileModel) profileWrapper.getData().get(0);

            userHelper.setProfile(model);
            userHelper.setUserCheck(profileWrapper.getUserCheck());
            userHelper.setUserCheckText(profileWrapper.getUserCheckText());

            List<CardModel> cardModels = model.getCARD();

            // The card list is only replaced when the profile carries cards, so an empty or null
            // list leaves the stored cards untouched.
            if (cardModels != null && cardModels.size() > 0) {
                userHelper.setCardList(cardModels);
            }
        }
        openMainActivity();
    }

    /**
     * Sorts server errors by status. A closing service only shows the server's message and goes no
     * further. A not-logged-in app token triggers a fresh app login. A session on another device
     * or a logged-out user leads to showSessionExpired. Any other status offers a retry of the
     * whole start.
     */
    @Override
    public void onError(GenericWrapper genericWrapper) {

        String errMsg;
        final String status = genericWrapper.getStatus();

        if (status.equals("SERVICE_IS_CLOSING")) {

            dialogHelper.showAlert(new Dialog(activity), genericWrapper.getUserInfo());
        } else if (status.equals(ApiConstant.APP_NOTLOGINNED)) {

            startSplashPresenter();
        } else if (status.equals(ApiConstant.OTHER_DEVICE_ON_LOGIN) || status.equals(ApiConstant.USER_NOT_LOGINNED)) {

            showSessionExpired(genericWrapper.getUserInfo());
        } else {
            dialog = new Dialog(activity);

            Handler retryHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    // The start runs again from the top; initializeApp skips what already ran.
                    initialized = false;
                    initializeApp();

                }
            };

            errMsg = getString(R.string.warning_connection);
            dialogHelper.showAlertWithButton(dialog, errMsg, false, "Tamam", retryHandler);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The update check, not onCreate, starts the chain. Returning from the store or from
        // another app therefore checks again, while initialized keeps a second chain from
        // starting.
        checkForceUpdate();
    }

    /**
     * With a network, the data fetch runs on every call, but the token and push steps run only on
     * the first call, or after onError resets initialized. An empty stored token means an app
     * login first, which ends in onTokenReceived; an existing token goes straight to the parameter
     * chain. Without a network, a dialog's handler calls this method again.
     */
    void initializeApp() {

        if (CommonUtils.isNetworkConnected(activity)) {

            datafetch.FetchedData.fetch(this, new datafetch.FetchedData.CompletionCallback() {

                @Override
                public void onCompleted(datafetch.FetchedData result) {

                }
            });

            if (!initialized) {

                if (userHelper.getAppToken(activity).equals(""))
                    startSplashPresenter();
                else
                    loadValdeTec();

                loadPushNotifications();
                initialized = true;
            }
        } else {

            dialog = new Dialog(activity);

            Handler retryHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    initializeApp();
                }
            };

            dialogHelper.showAlertWithButton(dialog, getString(R.string.warning_connection), false, "Tamam", retryHandler);
        }
    }

    private void startSplashPresenter() {

        presenter.login();
    }

    private void loadValdeTec() {

        presenter.loadValdeTec(userHelper.getAppToken(activity));
    }

    private void loadProfile() {

        presenter.loadProfile(activity);
    }

    @Override
    public void onProceed() {

        checkLoginState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
