/*
 * Displays an online payment place's page in a WebView and, for places flagged for mobile OTP,
 * lets the user get a one-time code for the selected card. onCreate reads the place from the
 * intent, wires views and presenters and loads the place's CHANNEL_INFO URL. The first finished
 * page decides whether the OTP area shows. Tapping its button asks CardPresenter for the card's
 * mobile payment status, and onCardMobilePaymentRegistered branches on it. Status "1" makes
 * OtpPresenter request a code, which showOtp displays while a one-second countdown runs; when the
 * countdown ends the button returns, and onDestroy stops the countdown.
 */
package com.brabebex.sodexo.onlinepaymentplaces;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.BalanceWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.helper.CipherUtil;
import com.brabebex.sodexo.mobilepayment.MobilePaymentStatus;
import com.brabebex.sodexo.mobilepayment.OtpPresenter;
import com.brabebex.sodexo.mobilepayment.OtpWrapper;

import java.util.HashMap;

import app.dashboard.CardPresenter;

/**
 * Implements both presenter view interfaces so the presenters created in onCreate deliver their
 * results back to this activity.
 */
public class OnlinePaymentPlacesDetailActivity extends BaseActivity implements CardPresenter.CardPresenterView, OtpPresenter.OtpView {

    ProgressBar progressBar;
    PlaceModel place;

    ConstraintLayout otpLayout;
    LinearLayout otpButtonLayout, otpCodeLayout;
    TextView otpCodeText;

    CardPresenter cardPresenter;
    OtpPresenter mobilePaymentPresenter;
    /**
     * Set to false by the first onPageFinished, so the OTP area's visibility is decided once and
     * later navigations inside the WebView leave it alone.
     */
    Boolean firstLoad = true;

    /**
     * Seconds left for the shown OTP; set from the server response in showOtp and decremented by
     * countdownRunnable.
     */
    Integer countdownSeconds = 0;

    /**
     * Passed to setupBlueToolbar with the open_via_browser icon; a message reaching it opens the
     * place's CHANNEL_INFO URL, the same one the WebView loads, in an external app via
     * ACTION_VIEW. It reads place, so it depends on onCreate having set it.
     */
    Handler openBrowserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(place.getCHANNEL_INFO()));
            startActivity(intent);
        }
    };

    Handler countdownHandler = new Handler();
    /**
     * Runs once at once from showOtp, then every 1000 ms: each run subtracts one second, and the
     * run that reaches zero hides the code and shows the request button again instead of
     * rescheduling. For a validity of 3 seconds the runs at 0, 1 and 2 seconds leave 2, 1 and 0,
     * so the button returns after about 2 seconds.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds == 0) {
                otpButtonLayout.setVisibility(View.VISIBLE);
                otpCodeLayout.setVisibility(View.GONE);
                return;
            }
            countdownHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void showProfile(ProfileWrapper profileWrapper, boolean isSaveDB) {
    }

    /**
     * Result of registerMobilePayment, which the dialogs for statuses "0" and "3" trigger; shows
     * the server's user info text in a single-button dialog.
     */
    @Override
    public void onMobilePaymentRegistered(GenericWrapper genericWrapper, CardModel cardModel) {
        Dialog confirmDialog = new Dialog(this);
        dialogHelper.showDialog(confirmDialog, "", genericWrapper.getUserInfo(), false, getString(R.string.tamam), null, null, null,
                false, R.drawable.ic_popup_dikkat);
    }

    /**
     * Receives the selected card's status after the OTP button is tapped and picks the next step
     * by its string value; values other than "0" to "3" do nothing.
     */
    @Override
    public void onCardMobilePaymentRegistered(MobilePaymentStatus mobilePaymentStatus) {
        if (mobilePaymentStatus.getMpStatus().equals("0")) {

            // Status "0": a confirm dialog with the card number formatted into its text;
            // confirming registers the selected card for mobile payment.
            Handler okClickHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    cardPresenter.registerMobilePayment(userHelper.getCardList().get(userHelper.getSelectedCardIndex()));
                }
            };
            Dialog confirmDialog = new Dialog(this);
            dialogHelper.showDialog(confirmDialog, "", getString(R.string.mp_firma_yetki_onayi_html, userHelper.getCardList().
                            get(userHelper.getSelectedCardIndex()).getCARDNO()), false, getString(R.string.mp_onay), "Vazgeç",
                    okClickHandler, null, true, R.drawable.ic_popup_dikkat);

        } else if (mobilePaymentStatus.getMpStatus().equals("1")) {
            // Status "1": builds the OTP request map; the card number is sent only in
            // CipherUtil-encoded form, and the generated code comes back through showOtp.
            HashMap<Object, Object> paramMap = new HashMap<>();
            paramMap.put("command", ApiConstant.GENERATEOTP);
            paramMap.put("token", userHelper.getAppToken(this));
            paramMap.put("id", userHelper.getUserID(this));
            paramMap.put("merchantCode", "");
            paramMap.put("cardData", CipherUtil.encode(userHelper.getCardList().get(userHelper.getSelectedCardIndex()).getCARDNO()));
            paramMap.put("paymentType", "25");
            paramMap.put("version", "1.0");
            mobilePaymentPresenter.requestOtp(paramMap);
        } else if (mobilePaymentStatus.getMpStatus().equals("2")) {
            // Status "2": an informational dialog with a single button and no follow-up action.
            Dialog confirmDialog = new Dialog(this);
            dialogHelper.showDialog(confirmDialog, "", getString(R.string.mp_firma_yetki_bekleme), false, getString(R.string.tamam), null, null, null,
                    false, R.drawable.bekleme);
        } else if (mobilePaymentStatus.getMpStatus().equals("3")) {
            // Status "3": a two-button dialog whose OK, as for status "0", registers the selected
            // card for mobile payment.
            Handler okClickHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    cardPresenter.registerMobilePayment(userHelper.getCardList().get(userHelper.getSelectedCardIndex()));
                }
            };
            Dialog confirmDialog = new Dialog(this);
            dialogHelper.showDialog(confirmDialog, "", getString(R.string.mp_warn_activate), true, getString(R.string.tamam),
                    getString(R.string.vazgec), okClickHandler, null, false, R.drawable.ic_popup_dikkat);
        }
    }


    /**
     * Drives the progress bar from page start and finish, keeps each navigation inside this
     * WebView, and cancels pages with certificate errors.
     */
    class PaymentWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            if (firstLoad) {
                firstLoad = false;
                // The index check keeps the OTP area hidden when no card sits at the selected
                // index, since the click handler and status branches all read
                // getCardList().get(getSelectedCardIndex()).
                if (userHelper.getSelectedCardIndex() < userHelper.getCardList().size() && place.getMOBILE_OTP().equals("1")) {
                    otpLayout.setVisibility(View.VISIBLE);
                    otpButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    otpLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Both the OK button and dismissing the dialog call handler.cancel(), and
            // handler.proceed() is never called, so a page with a certificate error is not loaded;
            // the dialog only names the error type.
            final AlertDialog.Builder builder = new AlertDialog.Builder(OnlinePaymentPlacesDetailActivity.this);
            String message = "SSL Certificate error.";
            // Primary error types not listed here keep the generic message.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Abort loading the page with the invalid certificate
                    handler.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(
                WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells the WebView the navigation is handled,
            // so links open in this view rather than in another app.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Runs the base toolbar setup, then clears the background of toolbar_blue.
     */
    @Override
    public void setupBlueToolbar(String title, int drawable, Handler handler) {
        super.setupBlueToolbar(title, drawable, handler);
        Toolbar blueToolbar = findViewById(R.id.toolbar_blue);
        blueToolbar.setBackground(null);
    }

    /**
     * Tapping the button asks CardPresenter for the selected card's status; the answer arrives in
     * onCardMobilePaymentRegistered.
     */
    private void setupOtpButton() {
        otpButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardPresenter.registerCardMobilePayment(userHelper.getCardList().get(userHelper.getSelectedCardIndex()));
            }
        });
    }

    /**
     * Swaps the button for the code view, shows the decoded code and starts the countdown from the
     * server's validity seconds.
     */
    @Override
    public void showOtp(OtpWrapper otpWrapper) {
        otpButtonLayout.setVisibility(View.GONE);
        otpCodeLayout.setVisibility(View.VISIBLE);

        String otpCode = CipherUtil.decode(otpWrapper.getOtp());
        try {
            // Splits the code after its third character, e.g. "123456" becomes "123 456" and "123"
            // becomes "123 "; a shorter code such as "12" makes substring throw, and the code is
            // shown unchanged.
            otpCode = otpCode.substring(0, 3) + " " + otpCode.substring(3);
        } catch (Exception e) {
        }
        otpCodeText.setText(otpCode);

        countdownSeconds = otpWrapper.getOtpValidateSecond();
        // A delay of 0 makes the first decrement happen at once rather than a second later.
        countdownHandler.postDelayed(countdownRunnable, 0);
    }

    /**
     * Empty callbacks required by the presenter view interfaces; this screen has no use for their
     * results.
     */
    @Override
    public void onCancelSuccess(GenericWrapper genericWrapper) {

    }

    @Override
    public void showBalance(BalanceWrapper balanceWrapper, CardModel card) {

    }

    @Override
    public void onExchangeBalanceSet(GenericWrapper wrapper) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment_places_detail);

        cardPresenter = new CardPresenter(this, this);
        mobilePaymentPresenter = new OtpPresenter(this);

        // place must be set before setupBlueToolbar, whose handler reads it, and before its URL is
        // loaded below.
        place = getIntent().getExtras().getParcelable("placeModelParcelable");

        otpLayout = findViewById(R.id.cl_mobile_pay_otp_layout);
        otpButtonLayout = findViewById(R.id.ll_mobile_pay_otp_button_layout);
        otpCodeLayout = findViewById(R.id.ll_mobile_pay_otp_code_layout);
        otpCodeText = findViewById(R.id.tv_mobile_pay_otp_code);

        setupBlueToolbar("", R.drawable.open_via_browser, openBrowserHandler);

        setupOtpButton();

        WebView myWebView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressbar);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setAllowContentAccess(true);

        String url = place.getCHANNEL_INFO();
        // The client is set before loadUrl so the first load's start and finish callbacks reach
        // PaymentWebViewClient and the OTP visibility check runs.
        myWebView.setWebViewClient(new PaymentWebViewClient());
        myWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending countdown run so it cannot touch the views after the activity is
        // destroyed.
        countdownHandler.removeCallbacks(countdownRunnable);
    }
}
