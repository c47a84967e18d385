/*
 * Creates its presenter before the view exists, asks it for the saved preferences when the view is
 * built and fills the three boxes from the reply. The OK button sends the boxes' current states.
 * Once they are saved, the user-check flag is set to "false" and a dialog shows the server's
 * message; its OK action either goes back or opens the dashboard, depending on isBackButtonEnable.
 */
package app.commpreferences;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;

import app.dashboard.DashboardFragment;
import permissions.UserPermissionsWrapper;

/**
 * Communication preferences: which channels (e-mail, SMS, phone) the user allows. Opened from the
 * profile with a back button, or by the dashboard without one when the server asks the user to
 * confirm them; saving then leads on to the dashboard.
 */
public class CommPreferencesFragment extends BaseFragment implements View.OnClickListener,
        CommPreferencesPresenter.PermissionsView {
    View rootView;
    CheckBox emailBox, smsBox, phoneBox;
    /**
     * Defaults to true, so a fragment opened without arguments, or without this key, shows a back
     * button and goes back after saving.
     */
    boolean isBackButtonEnable = true;
    CommPreferencesPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CommPreferencesPresenter(this);
        if (getArguments() != null) {
            isBackButtonEnable = getArguments().getBoolean("isBackButtonEnable", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.comm_preferences_fragment, container, false);
        setupToolbarWithBackOption(rootView, isBackButtonEnable, getString(R.string.toolbar_comm_preferences));
        emailBox = rootView.findViewById(R.id.cb_comm_per_email);
        smsBox = rootView.findViewById(R.id.cb_comm_per_sms);
        phoneBox = rootView.findViewById(R.id.cb_comm_per_phone);
        TextView userCheckText = rootView.findViewById(R.id.tv_user_check_text);
        userCheckText.setText(userHelper.getUserCheckText());
        // Only the OK button uses this fragment as its click listener, so onClick does not check
        // which view was clicked.
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
        presenter.loadPermissions(activity);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }

    @Override
    public void onClick(View v) {
        // Sends the boxes as they are now: the loaded values, unless the user changed them. For
        // example, email on, SMS off and phone on give true, false, true.
        presenter.savePermissions(activity, emailBox.isChecked(), smsBox.isChecked(), phoneBox.isChecked());
    }

    @Override
    public void onPermissionsLoaded(UserPermissionsWrapper wrapper) {
        emailBox.setChecked(wrapper.getData().isEmail());
        smsBox.setChecked(wrapper.getData().isSms());
        phoneBox.setChecked(wrapper.getData().isCall());
    }

    @Override
    public void onPermissionsSaved(UserPermissionsWrapper wrapper) {
        userHelper.setUserCheck("false");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With the back button hidden, saving moves on by replacing this screen with the
                // dashboard in content_main instead of going back.
                if (isBackButtonEnable) {
                    activity.onBackPressed();
                } else {
                    replaceFragment(new DashboardFragment(), R.id.content_main, false, null);
                }
            }
        };
        dialogHelper.showAlertWithButton(new Dialog(activity), wrapper.getUserInfo(), false, getString(R.string.btn_ok), handler);
    }
}
