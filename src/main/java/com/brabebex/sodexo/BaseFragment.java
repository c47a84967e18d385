/*
 * Base class for the app's fragments. It builds their toolbars, shows loading and alert dialogs,
 * routes API errors, and runs the support-call permission flow. onCreate must run first: it
 * performs Dagger injection and sets activity, dialogHelper and preferences, which nearly every
 * other method dereferences. As the splash view, it receives presenter callbacks: a received app
 * token is saved, a received plus token opens the splash screen, and loading callbacks map to
 * showLoading and hideLoading. The presenter exists only after setupMainToolbar,
 * setupContactToolbar or a not-logged-in error has created it, so loadCards depends on one of
 * those having run. onDestroy stops the presenter.
 */
package com.brabebex.sodexo;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import badge.BadgeHelper;
import menu.CardListAdapter;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.ApiInterface;
import com.brabebex.sodexo.core.api.base.BaseCallback;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.dagger.UserHelper;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.helper.DialogHelper;
import com.brabebex.sodexo.helper.MobileServiceChecker;
import com.brabebex.sodexo.helper.MobileServiceType;
import com.brabebex.sodexo.login.LoginActivity;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.plusapplication.splash.SplashActivity;
import com.brabebex.sodexo.splash.SplashPresenter;

import javax.inject.Inject;

public class BaseFragment extends Fragment implements BaseCallback, SplashPresenter.SplashView {
    private String pendingToken = "";
    public DialogHelper dialogHelper;
    public BaseActivity activity;
    public AppPreferences preferences;

    /**
     * Set by each toolbar setup method. updateBadge does nothing while it is still null.
     */
    TextView badgeView;
    public CardListAdapter adapter;

    @Inject
    protected UserHelper userHelper;

    @Inject
    protected ApiInterface apiInterface;
    /**
     * Replaced each time a toolbar is set up or a not-logged-in error arrives; only the latest one
     * is stopped in onDestroy.
     */
    private SplashPresenter splashPresenter;
    /**
     * Only the most recently shown loading dialog is referenced, so hideLoading can dismiss just
     * that one.
     */
    Dialog progressDialog;


    /**
     * A missing or empty token is ignored, so nothing is stored and the splash is not opened. Otherwise the
     * token is saved to preferences and passed as an extra before the activity starts.
     */
    private void openSplashWithToken(String token) {
        if(token != null && !token.equalsIgnoreCase(""))
        {
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra("sodexoPlusToken", token);

            preferences.setSodexoPlusToken(token);

            startActivity(intent);
        }
    }

    /**
     * Below API 23 nothing is requested, so on those devices a callPhone without the permission
     * ends here and nothing happens.
     */
    private void requestPermission(String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 5123 is the request code callPhone uses. Only the first grant result is checked; if it
        // is denied or the result array is empty, the call is dropped silently. Any other code
        // goes to the superclass.
        if (requestCode == 5123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callSupportNumber();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Calls at once if CALL_PHONE is already granted; otherwise the call resumes from
     * onRequestPermissionsResult after the user grants it.
     */
    public void callPhone() {
        if (hasPermission(Manifest.permission.CALL_PHONE)) {
            callSupportNumber();
        } else {
            requestPermission(Manifest.permission.CALL_PHONE, 5123);
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateBadge();
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void setupCardPager(ViewPager cardPager, boolean status) {
        activity.setupCardPager(cardPager, status);
    }

    /**
     * The count comes from the user helper. For 0 the badge view is hidden and the launcher badge
     * is cleared. For 3, the view shows "3" and the launcher badge is set to 3.
     */
    public void updateBadge() {
        if (badgeView != null) {
            int unreadPushCount = CommonUtils.getUnreadPushCount(userHelper);
            if (unreadPushCount == 0) {
                badgeView.setVisibility(View.GONE);
                BadgeHelper.update(activity, 0);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(String.valueOf(unreadPushCount));
                BadgeHelper.update(activity, unreadPushCount);
            }

        }

    }

    public void setupCardPagerDefault(ViewPager cardPager) {
        setupCardPager(cardPager, false);
    }


    /**
     * A resource id of 0 hides the matching right icon, and a background id of 0 keeps the
     * toolbar's default background. The left control either goes back or opens the side menu,
     * which casts the host to MainActivity. The result is installed as the activity's support
     * action bar.
     */
    public void setupHamburgerToolbar(final View view, final boolean isBackEnabled, final String title, int backgroundImageID, int rightImageResourceFirst, int rightImageResourceSecond, final Handler handlerFirst, final Handler handlerSecond) {
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_hamburger);

        ImageView rightImageViewFirst = (ImageView) toolbar.findViewById(R.id.img_right_first);
        ImageView rightImageViewSecond = (ImageView) toolbar.findViewById(R.id.img_right_second);

        ImageView toogleButton = (ImageView) toolbar.findViewById(R.id.img_toogle_btn);
        LinearLayout llToogle = (LinearLayout) toolbar.findViewById(R.id.layout_toogle);
        badgeView = (TextView) toolbar.findViewById(R.id.txt_badge);

        TextView titleText = (TextView) toolbar.findViewById(R.id.txt_title);
        titleText.setText(title);
        // Without back navigation the badge is first made visible, and then updateBadge may hide
        // it again when the unread count is 0.
        if (!isBackEnabled) {
            badgeView.setVisibility(View.VISIBLE);
            toogleButton.setImageResource(R.drawable.drawer_toogle);
            updateBadge();
        } else {
            badgeView.setVisibility(View.GONE);
            toogleButton.setImageResource(R.drawable.back);
        }

        llToogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBackEnabled) {
                    activity.onBackPressed();
                } else {
                    ((MainActivity) (getActivity())).openLeftMenu();
                }
            }
        });

        if (rightImageResourceFirst != 0) {
            rightImageViewFirst.setImageResource(rightImageResourceFirst);
        } else {
            rightImageViewFirst.setVisibility(View.GONE);
        }

        // The listener calls handleMessage directly, so the handler code runs at once on the click
        // thread and never passes through the message queue.
        if (handlerFirst != null) {
            rightImageViewFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handlerFirst.obtainMessage();
                    handlerFirst.handleMessage(msg);
                }
            });
        }


        // The second icon appears only when a resource is given and the device reports Google
        // mobile services; otherwise it is hidden, although its click listener may still be
        // attached below.
        if (rightImageResourceSecond != 0 && MobileServiceChecker.getMobileServiceType(getContext()) == MobileServiceType.GOOGLE) {
            rightImageViewSecond.setImageResource(rightImageResourceSecond);
        } else {
            rightImageViewSecond.setVisibility(View.GONE);
        }


        if (handlerSecond != null) {
            rightImageViewSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handlerSecond.obtainMessage();
                    handlerSecond.handleMessage(msg);
                }
            });
        }

        if (backgroundImageID != 0) {
            toolbar.setBackgroundResource(backgroundImageID);
        }

        activity.setSupportActionBar(toolbar);
    }


    /**
     * The contact area is shown only to logged-in users. This method also creates the splash
     * presenter that loadCards needs.
     */
    public void setupMainToolbar(final View view) {

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_main);
        FrameLayout img_toogle = (FrameLayout) toolbar.findViewById(R.id.img_toogle);
        LinearLayout ll_contactUS = (LinearLayout) toolbar.findViewById(R.id.ll_contact_us);

        if (userHelper.isLogin(activity)) {
            ll_contactUS.setVisibility(View.VISIBLE);
        } else {
            ll_contactUS.setVisibility(View.GONE);
        }

        splashPresenter = new SplashPresenter(this, activity);
        ll_contactUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact button has no action on this toolbar.
            }

        });
        badgeView = (TextView) toolbar.findViewById(R.id.txt_badge);
        updateBadge();
        img_toogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) (getActivity())).openLeftMenu();
            }
        });
        activity.setSupportActionBar(toolbar);
    }

    /**
     * Opens a confirmation dialog whose positive button starts an ACTION_CALL to the support
     * number. The permission is checked again at click time, and the call starts only if it is
     * still granted.
     */
    public void callSupportNumber() {

        Handler handlerCall = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                String uri = "tel:" + getString(R.string.phone_number_other_issues);
                Intent i = new Intent(Intent.ACTION_CALL);
                i.setData(Uri.parse(uri));

                int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CALL_PHONE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                } else {
                    BaseFragment.this.startActivity(i);
                }
            }
        };

        dialogHelper.showAlertWithHandlers(new Dialog(getContext()), null, getString(R.string.phone_number_other_issues) + " numarasını aramak ister misiniz?", true, "Evet", "Hayır", handlerCall, null);
    }


    public void showMessage(String message) {
        showMessageDetails(message, "", "");
    }

    /**
     * Statuses are checked in this order: service closing or server error shows the server's
     * message; not logged in starts a fresh presenter login; another device or a lost user login
     * ends the session. If the wrapper is null, getStatus throws, the catch prints the trace, and
     * the generic fallback alert is shown.
     */
    @Override
    public void onError(GenericWrapper wrapper) {
        try {
            String status = wrapper.getStatus();
            if (status != null) {
                if (status.equals("SERVICE_IS_CLOSING")) {
                    dialogHelper.showAlert(new Dialog(activity), wrapper.getUserInfo());
                    return;
                }
                if (status.equals(GenericWrapper.SERVER_ERROR)) {
                    dialogHelper.showAlert(new Dialog(activity), wrapper.getUserInfo());
                    return;
                }
                // A new presenter bound to this fragment starts the login, so its callbacks return
                // to this fragment's SplashView methods.
                if (status.equals(ApiConstant.APP_NOTLOGINNED)) {
                    splashPresenter = new SplashPresenter(this, activity);
                    splashPresenter.login();
                    return;
                }
                if (status.equals(ApiConstant.OTHER_DEVICE_ON_LOGIN) || status.equals(ApiConstant.USER_NOT_LOGINNED)) {
                    showSessionExpiredDialog(wrapper.getUserInfo());
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any status not handled above shows the server's userInfo text when it is non-empty, and
        // the built-in generic message otherwise.
        if (wrapper != null && wrapper.getUserInfo() != null && wrapper.getUserInfo().length() > 0)
            dialogHelper.showAlert(new Dialog(activity), wrapper.getUserInfo());
        else {
            dialogHelper.showAlert(new Dialog(activity), "Bir hata oluştu");
        }

    }

    /**
     * popBackStack is asynchronous, so the entry count does not change during the loop, and one
     * pop is queued for each entry counted at the start.
     */
    public void clearBackStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        for (int i = 0; i < (fm.getBackStackEntryCount()); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * With stackEnabled the replacement can be undone with back; without it the whole back stack
     * is cleared first. commitAllowingStateLoss lets the commit run after state is saved, at the
     * cost of the change possibly not surviving a restore. Nothing happens when the fragment has
     * no activity.
     */
    public void replaceFragment(Fragment fragment, int container, boolean stackEnabled, Bundle bundle) {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (stackEnabled)
                fragmentTransaction.addToBackStack(null);
            else
                clearBackStack();

            if (bundle != null)
                fragment.setArguments(bundle);
            fragmentTransaction.replace(container, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * The stored login is cleared before the dialog appears, whichever button the user picks.
     * Confirming opens the login screen for result 2000 through this fragment; declining sends a
     * MainActivity host back to its initial fragments.
     */
    public void showSessionExpiredDialog(String message) {
        userHelper.clearLogin(activity);

        Handler loginPositiveHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                startActivityForResult(new Intent(activity, LoginActivity.class), 2000);
            }
        };
        Handler loginNegativeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showInitialFragments();
                }
            }
        };
        DialogHelper.getInstance().showAlertWithHandlers(new Dialog(activity), null, message, false, "Tamam", "İptal", loginPositiveHandler, loginNegativeHandler);
    }

    /**
     * A null message is dropped; otherwise message, category and details are passed to the
     * activity's logMenuAccess.
     */
    public void showMessageDetails(String message, String category, String details) {

        if(message!=null)
        {
            activity.logMenuAccess(message,category,details);
        }
    }

    /**
     * Starts login through the activity rather than the fragment, so the result with request code
     * 2000 is delivered to the activity's onActivityResult.
     */
    Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 2000);
        }
    };
    public void showLoginRequired() {
        dialogHelper.showAlertWithButton(new Dialog(activity), getString(R.string.usernotlogin), true, getString(R.string.btn_ok), loginHandler);
    }

    public void showNoCardError() {
        dialogHelper.showAlertWithButton(new Dialog(activity), getString(R.string.no_card_error), true, getString(R.string.btn_ok), null);
    }

    /**
     * Injection runs first, so userHelper and apiInterface are set before any other setup. The
     * casts require the host to be a BaseActivity and the application to be SodexoApplication.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SodexoApplication) getActivity().getApplication()).getNetComponent().inject(this);
        activity = ((BaseActivity) getActivity());
        dialogHelper = DialogHelper.getInstance();
        preferences = AppPreferences.getInstance(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashPresenter != null) {
            splashPresenter.onStop();
        }
    }

    @Override
    public void onProceed() {
    }

    /**
     * The token received from the presenter is saved to preferences.
     */
    @Override
    public void onTokenReceived(String token) {
        preferences.setAppToken(token);

    }

    @Override
    public void onProfileLoaded(ProfileWrapper wrapper) {
    }

    /**
     * Uses the presenter created by a toolbar setup method or by onError, passing the stored app
     * token and user id.
     */
    public void loadCards() {
        splashPresenter.loadPlusToken(userHelper.getAppToken(activity), userHelper.getUserID(activity));
    }

    /**
     * The url argument is not used; only a non-empty token leads to the splash screen.
     */
    @Override
    public void onPlusTokenReceived(String token, String url) {
        openSplashWithToken(token);
    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    @Override
    public void onHideLoading() {
        hideLoading();
    }

    public void setupTitleToolbar(View view, String title) {
        setupHamburgerToolbar(view, false, title, 0, 0, 0, null, null);
    }

    public void setupTitleToolbarWithIcon(View view, String title, int backgroundImageID) {
        setupHamburgerToolbar(view, false, title, backgroundImageID, 0, 0, null, null);
    }

    public void setupTitleToolbarWithActions(View view, String title, int backgroundImageID, int rightImageResourceFirst, int rightImageResourceSecond, final Handler handlerFirst, final Handler handlerSecond) {
        setupHamburgerToolbar(view, false, title, backgroundImageID, rightImageResourceFirst, rightImageResourceSecond, handlerFirst, handlerSecond);
    }

    public void setupToolbarWithBackOption(View view, boolean isBackEnabled, String title) {
        setupHamburgerToolbar(view, isBackEnabled, title, 0, 0, 0, null, null);
    }

    public void setupToolbarWithBackIcon(View view, boolean isBackEnabled, String title, int backgroundImageID) {
        setupHamburgerToolbar(view, isBackEnabled, title, backgroundImageID, 0, 0, null, null);
    }

    /**
     * The int named backgroundImageID is passed as the second right-icon resource, so it appears
     * only with Google mobile services, and handlerSecond handles its clicks; the toolbar
     * background is left unchanged.
     */
    public void setupBackToolbar(View view, String title, int backgroundImageID, Handler handlerSecond) {
        setupHamburgerToolbar(view, true, title, 0, 0, backgroundImageID, null, handlerSecond);
    }

    /**
     * Unlike setupMainToolbar, the contact area here does not depend on login and starts the
     * support-call flow through callPhone.
     */
    public void setupContactToolbar(final View view) {

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_main);
        FrameLayout img_toogle = (FrameLayout) toolbar.findViewById(R.id.img_toogle);
        LinearLayout call_center = (LinearLayout) toolbar.findViewById(R.id.ll_contact_us);
        badgeView = (TextView) toolbar.findViewById(R.id.txt_badge);
        updateBadge();
        splashPresenter = new SplashPresenter(this, activity);
        call_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }


        });
        img_toogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) (getActivity())).openLeftMenu();
            }
        });
        activity.setSupportActionBar(toolbar);
    }

    /**
     * Any visible dialog is dismissed first, and only the newest is tracked. Both are posted to
     * the UI thread so background callbacks can call this. The user cannot cancel the dialog.
     */
    public void showLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // ProgressDialog.show normally displays the dialog already; show is called again
                // only if it is not yet visible.
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }
        });
    }

    /**
     * Posted to the UI thread like showLoading, so a hide queued after a show dismisses the dialog
     * that show created.
     */
    public void hideLoading() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


}
