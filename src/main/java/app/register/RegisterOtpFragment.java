/*
 * SMS-code step of registration: shows a 120-second countdown, fills the code field from an
 * "smsReceiver" broadcast, and lets the user submit the code or request a resend through
 * RegisterPresenter with the request map held by RegisterActivity. initViews starts the countdown.
 * onResume registers the receiver and re-posts the tick while time remains, and onPause undoes
 * both. onRegistered uses the resending flag to tell the outcomes apart: a resend restarts the
 * countdown, and a final submission shows a closing dialog that leads to LoginActivity.
 */
package app.register;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.helper.CircularSeekBar;
import com.brabebex.sodexo.helper.DialogHelper;
import com.brabebex.sodexo.login.LoginActivity;
import com.brabebex.sodexo.register.RegisterActivity;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

public class RegisterOtpFragment extends BaseFragment implements View.OnClickListener, RegisterPresenter.RegisterCallback {
    EditText otpField;
    RegisterPresenter presenter;
    View rootView;
    Button resendButton;
    Button okButton;
    CircularSeekBar countdownView;
    TextView counterText;

    /**
     * elapsedSeconds drives the ring's progress and remainingSeconds the label. Each tick moves
     * them by one in opposite directions, and a reset restores 0 and 120, so they always sum to
     * 120.
     */
    int elapsedSeconds = 0;
    int remainingSeconds = 120;

    /**
     * Reads the broadcast's "sms" extra. The code is stored in RegisterActivity and shown in the
     * field, but it is not submitted until the user presses OK.
     */
    private BroadcastReceiver smsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent callingIntent) {
            String code = callingIntent.getStringExtra("sms");
            ((RegisterActivity) getActivity()).setSmsCode(code);
            otpField.setText(code);
        }
    };

    Handler tickHandler = new Handler();
    /**
     * Runs once a second on the handler and re-posts itself until remainingSeconds reaches 0, then
     * swaps the counter for the resend button. After the first tick the label reads "119" above
     * "sn"; "%02d" pads single digits, so 5 shows as "05".
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            remainingSeconds--;
            String formatted = String.format("%02d", remainingSeconds);
            String minStr = formatted + "\n";
            setCounterText(minStr);
            countdownView.setProgress(elapsedSeconds);
            if (remainingSeconds == 0) {
                resendButton.setVisibility(View.VISIBLE);
                counterText.setVisibility(View.GONE);
            } else
                tickHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Only the "sn" suffix gets the larger dimension size and the bold font. For "119" plus the
     * newline (4 characters), both spans cover positions 4 to 6.
     */
    private void setCounterText(String minStr) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        CharSequence second = "sn";
        spannable.append(minStr).append(second);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.second_size);
        CalligraphyTypefaceSpan boldSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(), "fonts/LatoTR-Bold.ttf"));
        spannable.setSpan(new AbsoluteSizeSpan(size), minStr.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(boldSpan, minStr.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        counterText.setText(spannable);
    }

    private void initViews() {
        setupBackToolbar(rootView, "", 0, null);
        otpField = rootView.findViewById(R.id.edt_otp);
        resendButton = rootView.findViewById(R.id.btn_retry);
        okButton = rootView.findViewById(R.id.btn_ok);
        countdownView = rootView.findViewById(R.id.circularSeekBar);
        countdownView.setIsTouchEnabled(false);
        counterText = rootView.findViewById(R.id.txt_counter);

        resendButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        startCountdown();
    }

    /**
     * The ring's max is the remaining time at the start, which is 120 after a reset, so progress
     * reaches max exactly when remainingSeconds hits 0.
     */
    private void startCountdown() {
        countdownView.setMax(remainingSeconds);
        countdownView.setProgress(elapsedSeconds);
        tickHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * Called after a successful resend: restores the full 120 seconds and brings back the counter
     * in place of the resend button.
     */
    private void resetCountdown() {
        elapsedSeconds = 0;
        remainingSeconds = 120;
        resendButton.setVisibility(View.GONE);
        counterText.setVisibility(View.VISIBLE);
        startCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (otpField.getText().toString().isEmpty()) {
                    DialogHelper.getInstance().showAlert(new Dialog(activity), getString(R.string.empty_otp));
                } else {
                    ((RegisterActivity) getActivity()).setSmsCode(otpField.getText().toString());
                    presenter.register(((RegisterActivity) getActivity()).getRegisterParams(), false);
                }
                break;
            case R.id.btn_retry:
                // Resend sends the same params with resending true, so success only restarts the
                // countdown.
                presenter.register(((RegisterActivity) getActivity()).getRegisterParams(), true);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RegisterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_otp_fragment_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }

    @Override
    public void onRegistered(GenericWrapper db, boolean resending) {
        if (resending)
            resetCountdown();
        else {
            // Passed to showAlertWithHandler. Once it receives a message, it opens LoginActivity
            // and finishes the hosting activity.
            Handler smsHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
            };
            DialogHelper.getInstance().showAlertWithHandler(new Dialog(activity), getString(R.string.last_step),
                    getString(R.string.last_step_text), false, "Tamam", smsHandler);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume: the receiver is registered on every resume, so
        // each pause unregisters it.
        activity.unregisterReceiver(smsBroadcastReceiver);
        tickHandler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onResume() {
        // In place of androidx.core 1.9's ContextCompat.registerReceiver (its resources need a newer
        // aapt than the build has); the flag exists from Android 13 on.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(smsBroadcastReceiver, new IntentFilter("smsReceiver"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(smsBroadcastReceiver, new IntentFilter("smsReceiver"));
        }
        // Removing the pending tick first keeps initViews' tick and this one from both running,
        // which would make the countdown move two seconds per second.
        tickHandler.removeCallbacks(tickRunnable);
        if (remainingSeconds > 0)
            tickHandler.postDelayed(tickRunnable, 1000);
        super.onResume();
    }
}
