package com.brabebex.sodexo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.api.ApiInterface;
import com.brabebex.sodexo.core.api.base.BaseSubscriber;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.dagger.UserHelper;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.helper.DialogHelper;
import com.brabebex.sodexo.login.LoginActivity;
import com.brabebex.sodexo.splash.SplashPresenter;

import java.util.HashMap;

import javax.inject.Inject;

import app.dashboard.CardPagerAdapter;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the card app's activities: injected user state and API, pop-ups, the loading dialog,
 * the toolbars of the activity layouts, fragment swaps in a container, the card pager, the
 * handling of card API errors, and the screen name that a deep link carries to the fragments.
 */
public class BaseActivity extends AppCompatActivity implements SplashPresenter.SplashView {

    /**
     * Shared by all activities: set by one screen before it goes back, read by the next.
     */
    protected static boolean loading;

    public BaseActivity activity;
    public Dialog dialog;
    public DialogHelper dialogHelper;
    public AppPreferences appPreferences;
    public AppPreferences splashCallbackHelper;

    @Inject
    public UserHelper userHelper;

    @Inject
    protected ApiInterface apiInterface;

    /**
     * The sodexomobil:// link the app was opened with, kept for the screen that routes it.
     */
    private static String screenTitle = "";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SodexoApplication) getApplication()).getNetComponent().inject(this);
        activity = this;
        dialogHelper = DialogHelper.getInstance();
        appPreferences = AppPreferences.getInstance(this);
        splashCallbackHelper = appPreferences;
        if (getIntent().getData() != null) {
            screenTitle = getIntent().getDataString();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        BaseActivity.loading = loading;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        BaseActivity.screenTitle = screenTitle;
    }

    public String getDeepLink() {
        return screenTitle;
    }

    public void setDeepLink(String deepLink) {
        BaseActivity.screenTitle = deepLink;
    }

    /**
     * Without stacking the back stack is emptied first, so the fragment becomes the root.
     */
    public void replaceFragment(Fragment fragment, int container, boolean addToBackStack, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        } else {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        transaction.replace(container, fragment);
        transaction.commitAllowingStateLoss();
    }

    public boolean popBackStackIfAny() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.tv_back)).setText(title);
    }

    public void setupToolbar(String title) {
        bindToolbar(R.id.toolbar_general, title, null, 0, null);
    }

    public void setupToolbarWithButton(String title, String buttonText, Handler handler) {
        bindToolbar(R.id.toolbar_general, title, buttonText, 0, handler);
    }

    public void setupToolbarWithIcon(String title, int icon, Handler handler) {
        bindToolbar(R.id.toolbar_general, title, null, icon, handler);
    }

    public void setupBlueToolbar(String title, int icon, Handler handler) {
        bindToolbar(R.id.toolbar_blue, title, null, icon, handler);
    }

    /**
     * The left area goes back; the right shows a text button or an icon that runs the handler.
     */
    private void bindToolbar(int toolbarId, String title, String rightText, int rightIcon, final Handler handler) {
        Toolbar toolbar = findViewById(toolbarId);
        ((TextView) toolbar.findViewById(R.id.tv_back)).setText(title);
        toolbar.findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView rightTextView = toolbar.findViewById(R.id.text_right);
        ImageView rightIconView = toolbar.findViewById(R.id.img_right);
        rightTextView.setVisibility(rightText == null ? View.GONE : View.VISIBLE);
        rightTextView.setText(rightText);
        rightIconView.setVisibility(rightIcon == 0 ? View.GONE : View.VISIBLE);
        if (rightIcon != 0) {
            rightIconView.setImageResource(rightIcon);
        }
        View.OnClickListener rightClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.handleMessage(handler.obtainMessage());
                }
            }
        };
        rightTextView.setOnClickListener(rightClick);
        rightIconView.setOnClickListener(rightClick);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * The offscreen limit equals the card count, so every card page stays in memory. All sizes
     * here are pixels. For density 2 and a width of 1080: margin 240, height 1080*150/227 = 713
     * (integer division) minus 60, giving 653. Side padding is 120, and clipToPadding false lets
     * the neighbouring cards show.
     */
    public void setupCardPager(ViewPager cardPager, boolean status) {
        cardPager.setOffscreenPageLimit(userHelper.getCardList().size());

        final CardPagerAdapter pagerAdapter = new CardPagerAdapter(activity, cardPager, userHelper.getCardList());
        cardPager.setAdapter(pagerAdapter);

        pagerAdapter.setButtonsHidden(status);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int pagerMarginDp = (int) (activity.getResources().getDisplayMetrics().density * 120);
        int pos = CommonUtils.getScreenWidth(activity);
        float pagerHeightDp = ((pos * 150) / 227) - pagerMarginDp / 4;
        layoutParams.width = (int) pos;
        layoutParams.height = (int) pagerHeightDp;
        cardPager.setLayoutParams(layoutParams);
        cardPager.setClipToPadding(false);
        int pagerMargin = (int) pagerMarginDp / 2;
        cardPager.setPadding(pagerMargin, 0, pagerMargin, 0);
    }

    public void showLoading() {
        dismissLoading();
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    @Override
    public void onHideLoading() {
        dismissLoading();
    }

    /**
     * An expired app session logs in again silently; a user session ended elsewhere asks the
     * user to log in again; anything else shows the server's text.
     */
    @Override
    public void onError(GenericWrapper wrapper) {
        String status = wrapper.getStatus();
        if (ApiConstant.APP_NOTLOGINNED.equals(status)) {
            new SplashPresenter(this, this).login();
        } else if (ApiConstant.OTHER_DEVICE_ON_LOGIN.equals(status) || ApiConstant.USER_NOT_LOGINNED.equals(status)) {
            showSessionExpired(wrapper.getUserInfo());
        } else {
            String info = wrapper.getUserInfo();
            dialogHelper.showAlert(new Dialog(this), info != null && info.length() > 0 ? info : "Bir hata oluştu");
        }
    }

    /**
     * The login is forgotten before the pop-up opens; "Tamam" opens the login screen.
     */
    public void showSessionExpired(String message) {
        userHelper.clearLogin(this);
        Handler loginHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                startActivityForResult(new Intent(BaseActivity.this, LoginActivity.class), 2000);
            }
        };
        dialogHelper.showAlertWithHandlers(new Dialog(this), null, message, false, "Tamam", "İptal", loginHandler, null);
    }

    @Override
    public void onTokenReceived(String token) {
        appPreferences.setAppToken(token);
    }

    @Override
    public void onPlusTokenReceived(String token, String baseUrl) {
    }

    @Override
    public void onProfileLoaded(ProfileWrapper profileWrapper) {
    }

    @Override
    public void onProceed() {
    }

    public void trackScreen(String screenName) {
        logMenuAccess(screenName, "", "");
    }

    /**
     * Records a menu or screen visit on the server (command menuLogInsert); the reply is not used.
     */
    public void logMenuAccess(String message, String category, String details) {
        HashMap<Object, Object> parameters = new HashMap<>();
        parameters.put("command", ApiConstant.MENULOGINSERT);
        parameters.put("token", userHelper.getAppToken(this));
        parameters.put("id", userHelper.getUserID(this));
        parameters.put("version", "1.0");
        parameters.put("message", message);
        parameters.put("category", category);
        parameters.put("details", details);
        apiInterface.menuLogInsert(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GenericWrapper>() {
                    @Override
                    public void onSuccess(GenericWrapper wrapper) {
                    }

                    @Override
                    public void onAppnotLogin() {
                    }
                });
    }
}
