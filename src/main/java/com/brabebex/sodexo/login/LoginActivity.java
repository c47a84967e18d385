/*
 * Drives a two-step sign-in screen. The email and password form is checked and sent through
 * LoginPresenter, and its success swaps to an SMS code card where a six-digit code completes the
 * login. After the code is accepted, the activity identifies the user to the push and analytics
 * services, stores the user id and loyalty flag, loads the profile, reports device details and
 * sets result 1001. The awaitingOtp flag is the shared state that decides which card shows, how
 * failures are handled and what back does. The forgot-email and forgot-password dialogs report
 * their input through Handler messages and use the same presenter.
 */
package com.brabebex.sodexo.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.garvaren.wiapush.WIAPush;
import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.ForgotWrapper;
import com.brabebex.sodexo.core.login.LoginWrapper;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.register.RegisterActivity;
import analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        LoginPresenter.LoginCallback {

    /**
     * Created in onCreate and stopped in onDestroy. Every server call goes through it, and replies
     * come back on the LoginCallback methods below.
     */
    LoginPresenter presenter;

    TextInputLayout emailLayout, passwordLayout;
    EditText mailField, passwordField;
    TextView forgotMailView, forgotPasswordView;
    CardView loginCard, smsOtpCard;

    //otpforlogin
    TextView otpDescriptionView;
    EditText otpCodeField;
    LinearLayout resendOtpLayout;
    /**
     * otpInfoText and otpResendInfo start empty and are only filled in onOtpRequired.
     */
    String maskedPhone, otpInfoText = "", otpResendInfo = "";
    /**
     * True while the SMS code card is visible. It is set in onOtpRequired and cleared by
     * onBackPressed or after the profile loads.
     */
    Boolean awaitingOtp = Boolean.FALSE;
    /**
     * Counts failed code submissions while awaitingOtp is true. When it already equals 2, the next
     * failure resets it to 0 and leaves the code card.
     */
    int failedOtpAttempts = 0;

    /**
     * Looks up the views of both cards and routes their clicks to onClick. It must run after
     * setContentView so the ids resolve.
     */
    private void initViews() {
        loginCard = findViewById(R.id.cv_login);
        smsOtpCard = findViewById(R.id.cv_sms_otp);
        forgotMailView = findViewById(R.id.txt_forgot_mail);
        forgotMailView.setOnClickListener(this);

        mailField = findViewById(R.id.edt_mail);
        emailLayout = findViewById(R.id.input_layout_email);

        forgotPasswordView = findViewById(R.id.txt_forgot_password);
        forgotPasswordView.setOnClickListener(this);

        passwordField = findViewById(R.id.edt_password);
        passwordLayout = findViewById(R.id.input_layout_password);

        otpDescriptionView = findViewById(R.id.tv_otp_description);
        otpCodeField = findViewById(R.id.cet_otp_code);

        resendOtpLayout = findViewById(R.id.ll_resend_otp_code);
        resendOtpLayout.setOnClickListener(this);

        Button registerButton = findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);

        Button continueButton = findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);

        Button continueWithOtpButton = findViewById(R.id.b_continue_with_otp);
        continueWithOtpButton.setOnClickListener(this);

        otpCodeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, this fires for an Enter key event or for the
                // IME Done action. Returning false lets the editor still apply its default
                // handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    continueWithOtpButton.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolbarTitle(getString(R.string.toolbar_login));

        presenter = new LoginPresenter(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }

    /**
     * Only clears any earlier error on the password layout and returns true, so submitLogin always
     * proceeds past the password step.
     */
    private boolean clearPasswordError(String input) {
        passwordLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * The email is trimmed before validation and sending, while the password is sent as typed.
     * Without a network connection an alert is shown and no request is made.
     */
    private void submitLogin() {
        if (!CommonUtils.validateEmailField(activity, emailLayout, mailField.getText().toString().trim())) {
            return;
        } else if (!clearPasswordError(passwordField.getText().toString())) {
            return;
        }
        if (CommonUtils.isNetworkConnected(activity)) {
            sendLogin(mailField.getText().toString().trim(), passwordField.getText().toString());
        } else {
            dialogHelper.showAlertDialog(dialog, getString(R.string.warning_connection), true, "Tamam", null);
        }
    }

    /**
     * SERVER_ERROR only shows the server text. FAIL or FAILED show it and, on the code card, clear
     * the field and then either refocus it or return to the login card. Any other status sets
     * result 1001 and runs onBackPressed, which on the code card only swaps back to the login
     * card.
     */
    @Override
    public void onError(GenericWrapper wrapper) {
        if (wrapper.getStatus().equals(GenericWrapper.SERVER_ERROR)) {
            dialogHelper.showInfoDialog(new Dialog(activity), wrapper.getUserInfo());
            return;
        }

        if (wrapper.getStatus().equals(ApiConstant.FAIL) || wrapper.getStatus().equals(ApiConstant.FAILED)) {
            dialogHelper.showInfoDialog(new Dialog(activity), wrapper.getUserInfo());

            if (awaitingOtp) {
                otpCodeField.setText("");

                // Trace: the first failure moves the count from 0 to 1 and the second from 1 to 2.
                // The third sees 2, resets to 0 and calls onBackPressed, which hides the code card
                // because awaitingOtp is still true.
                if (failedOtpAttempts == 2) {
                    failedOtpAttempts = 0;
                    otpCodeField.clearFocus();
                    onBackPressed();
                } else {
                    if (otpCodeField.requestFocus()) {
                        // Keeps the keyboard up for the retry, but only if the field actually took
                        // focus.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                    ++failedOtpAttempts;
                }
            }
        } else {
            setResult(1001);
            onBackPressed();
        }
    }

    private void sendLogin(String mail, String pass) {
        presenter.login(activity, mail, pass);
    }

    @Override
    public void onOtpRequired(LoginWrapper wrapper, String mail) {
        awaitingOtp = Boolean.TRUE;
        loginCard.setVisibility(View.GONE);
        smsOtpCard.setVisibility(View.VISIBLE);

        // Reads the current field contents rather than the mail argument, with the email trimmed
        // as in submitLogin.
        presenter.loginWithOtp(activity, mailField.getText().toString().trim(), passwordField.getText().toString(), null, "INIT");

        maskedPhone = wrapper.getUserMaskedPhoneNumber();

        // A null masked phone selects the texts without a number. Both the description and the
        // later resend alert use the chosen pair.
        if (maskedPhone != null) {
            otpInfoText = getString(R.string.info_otp_with_phone_number, maskedPhone);
            otpResendInfo = getString(R.string.info_otp_resend_with_phone_number, maskedPhone);
        } else {
            otpInfoText = getString(R.string.info_otp_without_phone_number);
            otpResendInfo = getString(R.string.info_otp_resend_without_phone_number);
        }
        otpDescriptionView.setText(otpInfoText);
    }

    @Override
    public void onOtpResponse(final LoginWrapper wrapper, final String mail, String type) {
        switch (type) {
            case "SEND_OTP":
                // The Handler binds to the current thread's looper, which is the main thread
                // because the presenter observes replies there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        completeLogin(wrapper, mail);
                    }
                }, 300);
                break;
            case "RESEND_OTP":
                dialogHelper.showAlertDialog(new Dialog(activity), otpResendInfo, true, "Tamam", null);
                break;
        }
    }

    /**
     * Sends the email as user data to the push service and as the identity to analytics, then
     * saves the user id and loyalty flag. It then requests the profile, whose reply continues in
     * onProfileLoaded.
     */
    private void completeLogin(LoginWrapper wrapper, String mail) {
        // wia push - user data
        Map<String, Object> properties = new HashMap<>();
        properties.put("email", mail);
        WIAPush.getInstance().sendUserData(activity, properties);

        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.identify(mail, this);
        analytics.init(this);

        appPreferences.setUserId(wrapper.getId());
        appPreferences.setLoyalty(wrapper.getLOYALTY_ENABLED());
        loadProfile();
    }

    private void loadProfile() {
        presenter.fetchProfile(activity);
    }

    /**
     * Any exception, for example from a null TelephonyManager, yields an empty string.
     */
    private String getOperatorName() {
        String operator = "";
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            operator = manager.getNetworkOperatorName();
        } catch (Exception e) {
            //no operation
        }
        return operator;
    }

    /**
     * Reads the country from the app's resource configuration, while getLanguageCode reads the
     * language from the system resources. Both fall back to an empty string on any exception.
     */
    private String getCountryCode() {
        String country = "";
        try {
            country = getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
            //no operation
        }
        return country;
    }

    private String getLanguageCode() {
        String language = "";
        try {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            //no operation
        }
        return language;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.txt_forgot_mail:
                final Dialog forgotMailDialog = new Dialog(activity);
                // The dialog posts the entered phone text as msg.obj. Empty input, fewer than 10
                // characters (for example 9 digits) or no network each show a warning without
                // dismissing the dialog. Otherwise a forgot-username request is sent along with
                // the dialog so it can be dismissed on reply.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.obj.toString().equals("")) {
                            dialog = new Dialog(activity);
                            dialogHelper.showAlertDialog(dialog, getString(R.string.warning_nophone), true, "Tamam", null);

                        } else if (msg.obj.toString().length() < 10) {
                            dialog = new Dialog(activity);
                            dialogHelper.showAlertDialog(dialog, getString(R.string.warning_missingphone), true, "Tamam", null);
                        } else if (!CommonUtils.isNetworkConnected(activity)) {
                            dialog = new Dialog(activity);
                            dialogHelper.showAlertDialog(dialog, getString(R.string.warning_connection), true, "Tamam", null);
                        } else {
                            sendForgotRequest(msg.obj.toString(), false, forgotMailDialog);
                        }
                    }
                };
                dialogHelper.showForgotMailDialog(activity, forgotMailDialog, handler);
                break;

            case R.id.txt_forgot_password:
                final Dialog forgotPasswordDialog = new Dialog(activity);
                Handler forgotPasswordHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A forgot-password request is sent only for a valid email with network;
                        // otherwise the matching warning is shown.
                        if (CommonUtils.isValidEmail(msg.obj.toString())) {
                            if (CommonUtils.isNetworkConnected(activity)) {
                                sendForgotRequest(msg.obj.toString(), true, forgotPasswordDialog);
                            } else {
                                dialog = new Dialog(activity);
                                dialogHelper.showAlertDialog(dialog, getString(R.string.warning_connection), true, "Tamam", null);
                            }
                        } else {
                            dialog = new Dialog(activity);
                            dialogHelper.showAlertDialog(dialog, getString(R.string.invalid_email), true, "Tamam", null);
                        }
                    }
                };
                // The dialog is prefilled only when the login field already holds a valid email;
                // otherwise it gets an empty text.
                String emailText = "";
                if (CommonUtils.isValidEmail(mailField.getText().toString().trim())) {
                    emailText = mailField.getText().toString().trim();
                }
                dialogHelper.showForgotPasswordDialog(activity, forgotPasswordDialog, forgotPasswordHandler, emailText);

                break;
            case R.id.btn_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.btn_continue:
                submitLogin();
                break;
            case R.id.ll_resend_otp_code:
                // Repeats the code request without a code; its reply shows the resend notice.
                presenter.loginWithOtp(activity, mailField.getText().toString().trim(), passwordField.getText().toString(), null, "RESEND_OTP");
                break;
            case R.id.b_continue_with_otp:
                // Only a code of exactly 6 characters is sent. Anything else shows the OTP
                // description text as an alert.
                if (otpCodeField.getText().toString().length() == 6) {
                    presenter.loginWithOtp(activity, mailField.getText().toString().trim(), passwordField.getText().toString(), otpCodeField.getText().toString(), "SEND_OTP");
                } else {
                    Dialog dialog = new Dialog(activity);
                    dialogHelper.showAlertDialog(dialog, otpInfoText, true, "Tamam", null);
                }
                break;
        }
    }

    /**
     * isForgotByMail set to true selects the forgot-password request keyed by email; false selects
     * the forgot-username request keyed by phone.
     */
    private void sendForgotRequest(String nameOrPhone, boolean isForgotByMail, Dialog popupDialog) {
        presenter.requestForgot(activity, nameOrPhone, isForgotByMail, popupDialog);
    }

    @Override
    public void onForgotResponse(ForgotWrapper wrapper, Dialog popupDialog) {
        popupDialog.dismiss();
        dialogHelper.showInfoDialog(new Dialog(activity), wrapper.getUserInfo());

    }

    @Override
    public void onProfileLoaded(ProfileWrapper wrapper) {
        ProfileModel profile = (ProfileModel) wrapper.getData().get(0);
        userHelper.setProfile(profile);

        List<CardModel> cardList = profile.getCARD();
        if (cardList != null && cardList.size() > 0) {
            userHelper.setCardList(cardList);
        }

        setResult(1001);
        // The Firebase token is read once for the log and again for the request.
        CommonUtils.logEvent("FIREBASE APP TOKEN", "This is your Firebase token" + FirebaseInstanceId.getInstance().getToken());
        presenter.sendDeviceInfo(FirebaseInstanceId.getInstance().getToken(),
                userHelper.getAppToken(this),
                userHelper.getUserID(this),
                getLanguageCode(), getCountryCode(), getOperatorName());

        awaitingOtp = Boolean.FALSE;
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (awaitingOtp) {
            awaitingOtp = Boolean.FALSE;

            smsOtpCard.setVisibility(View.GONE);
            loginCard.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
