package app.otp;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileUpdateWrapper;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.helper.CircularSeekBar;
import com.brabebex.sodexo.helper.DialogHelper;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.HashMap;

/**
 * OTP entry screen. It runs a 120-second countdown on the seek bar and text, and fills the code
 * from a local SMS broadcast.
 */
public class OtpFragment extends BaseFragment implements View.OnClickListener, ProfilePresenter.ProfileView {
    View rootView;
    CircularSeekBar seekBar;
    TextView counterView;
    EditText otpField;
    Button retryButton, okButton;
    ProfilePresenter presenter;
    HashMap<Object, Object> otpParams;

    int elapsedSeconds = 0;
    /**
     * elapsedSeconds + remainingSeconds stays 120 while ticking. The seek bar max is taken from
     * their sum in startCountdown.
     */
    int remainingSeconds = 120;

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code goes to the input field, from which OK sends it.
            String otpCode = intent.getStringExtra("sms");
            otpField.setText(otpCode);
        }
    };
    Handler handler = new Handler();
    // Ticks once a second until the remaining time runs out.
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            remainingSeconds--;

            // "%02d" pads to two digits: 5 shows as "05", 120 stays "120". The newline puts the
            // "sn" suffix on its own line.
            showCountdownText(String.format("%02d", remainingSeconds) + "\n");

            seekBar.setProgress(elapsedSeconds);

            // Stops reposting at zero, so the last tick hides the counter.
            if (remainingSeconds == 0) {
                counterView.setVisibility(View.GONE);
            } else {
                // Reposting from inside run keeps a single pending tick, which onPause removes.
                handler.postDelayed(this, 1000);
            }
        }
    };


    private void initViews() {
        setupBackToolbar(rootView, "", 0, null);
        otpField = rootView.findViewById(R.id.edt_otp);
        retryButton = rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        okButton = rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        seekBar = rootView.findViewById(R.id.circularSeekBar);
        seekBar.setIsTouchEnabled(false);
        counterView = rootView.findViewById(R.id.txt_counter);
        startCountdown();
    }

    private void showCountdownText(String remaining) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(remaining).append("sn");

        int secondSignSize = activity.getResources().getDimensionPixelSize(R.dimen.second_size);
        CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(),
                "fonts/LatoTR-Bold.ttf"));
        // Styles only the appended "sn". For "05\n" (length 3) the spans cover 3 to 5.
        spanBuilder.setSpan(new AbsoluteSizeSpan(secondSignSize), remaining.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(typefaceSpan, remaining.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        counterView.setText(spanBuilder);
    }

    private void startCountdown() {
        seekBar.setMax(elapsedSeconds + remainingSeconds);
        seekBar.setProgress(elapsedSeconds);
        // The first tick fires after one second, so the display starts from the second tick value.
        if (remainingSeconds > 0) {
            handler.postDelayed(countdownTask, 1000);
        } else {
            counterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProfileLoaded(final ProfileWrapper model) {
        if (model.getData() != null && model.getData().size() > 0) {
            ProfileModel profile = model.getData().get(0);
            userHelper.setProfile(profile);
        }
    }

    @Override
    public void onProfileUpdated(ProfileUpdateWrapper model) {
        // Only the exact string "false" counts as a valid code. Anything else shows the invalid
        // SMS alert.
        if (model.getInValidOtp().equals("false")) {

            // Reloads the profile, then goes back only when the alert button handler runs.
            presenter.loadProfile(getActivity());
            Handler hndl = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    activity.onBackPressed();
                }
            };
            DialogHelper.getInstance().showAlertWithButton(
                    new Dialog(activity), model.getUserInfo(), false, "Tamam", hndl);
            return;
        }
        DialogHelper.getInstance().showAlertWithButton(
                new Dialog(activity), getString(R.string.invalid_sms), false, "Tamam", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Only zero-length input is rejected. Whitespace is sent as typed.
                if (otpField.getText().toString().isEmpty()) {
                    DialogHelper.getInstance().showAlert(new Dialog(activity), getString(R.string.empty_otp));
                    return;
                }
                // Updates the shared argument map in place, so repeated taps overwrite the same
                // "otp" key.
                otpParams.put("otp", otpField.getText().toString());
                presenter.updateProfile(otpParams);

                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfilePresenter(this);
        // The arguments must hold a serializable HashMap under "profileUpdate".
        otpParams = (HashMap<Object, Object>) getArguments().getSerializable("profileUpdate");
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
    public void onPause() {
        super.onPause();
        // Pairs with registration in onResume. Unregistering a receiver that was never registered
        // throws.
        activity.unregisterReceiver(smsReceiver);
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onResume() {
        // Not exported, so only broadcasts from this app with action "smsReceiver" arrive.
        // In place of androidx.core 1.9's ContextCompat.registerReceiver (its resources need a newer
        // aapt than the build has); the flag exists from Android 13 on.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(smsReceiver, new IntentFilter("smsReceiver"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(smsReceiver, new IntentFilter("smsReceiver"));
        }
        handler.removeCallbacks(countdownTask);
        if (remainingSeconds > 0) {
            handler.postDelayed(countdownTask, 1000);
        }
        super.onResume();
    }
}
