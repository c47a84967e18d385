/*
 * A contact form screen. Name, surname, phone and email are filled in from the stored profile when
 * one exists. On OK the form is checked field by field, and either a warning is shown or the
 * values are sent through ContactUsPresenter; accepting the success dialog goes back. A toolbar
 * icon starts a call flow that needs the CALL_PHONE permission and then a confirmation. With the
 * hasReportUs extra set, the restaurant name field shows the brandName extra and the toolbar title
 * stays empty.
 */
package com.brabebex.sodexo.contactus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.helper.CommonUtils;

import java.util.HashMap;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener, ContactUsPresenter.OpinionView {
    TextView nameField;
    TextView surnameField;
    TextView phoneField;
    TextView emailField;
    TextView restaurantNameField;

    EditText opinionField;

    ContactUsPresenter presenter;

    /**
     * Read once in onCreate from the hasReportUs extra; it decides both the restaurant name
     * field's visibility and the toolbar title.
     */
    boolean fromReportUs = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        trackScreen("Sol Menü - Bize Ulaşın");

        // A missing extra gives the default false, which leads to the ordinary contact layout.
        if (getIntent() != null) fromReportUs = getIntent().getBooleanExtra("hasReportUs", false);

        presenter = new ContactUsPresenter(this);
        nameField = findViewById(R.id.txt_name);
        surnameField = findViewById(R.id.txt_surname);
        phoneField = findViewById(R.id.txt_phonenum);
        emailField = findViewById(R.id.txt_mail);
        restaurantNameField = findViewById(R.id.txt_restaurant_name);
        String toolbarTitle = "";

        if (fromReportUs){
            restaurantNameField.setVisibility(View.VISIBLE);
            restaurantNameField.setText(getIntent().getStringExtra("brandName"));
        }else{
            toolbarTitle = getString(R.string.toolbar_contactus);
            restaurantNameField.setVisibility(View.GONE);
        }
        // The toolbar icon is given this handler, and a message to it starts the permission check
        // that comes before the call.
        setupToolbarWithIcon(toolbarTitle, R.drawable.phone, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                requestCallPermission();
            }
        });
        opinionField = findViewById(R.id.edt_opinion);
        Button okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // Without a stored profile the four fields start empty, and validateForm then reports the
        // first empty one.
        if (userHelper.getProfile() != null) {
            ProfileModel profile = userHelper.getProfile();
            nameField.setText(profile.getNAME());
            surnameField.setText(profile.getSURNAME());
            phoneField.setText(profile.getGSMPHONE());
            emailField.setText(profile.getEMAIL());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }

    /**
     * If the permission is already granted, the confirmation dialog opens directly; otherwise a
     * request is made with code 5123, the same code onRequestPermissionsResult matches.
     */
    private void requestCallPermission() {
        if (hasCallPermission(Manifest.permission.CALL_PHONE)) {
            callSupport();
        } else {
            requestPermission(Manifest.permission.CALL_PHONE, 5123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 5123: {
                // Only the first result is read, because just one permission is requested; a
                // denial or an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    callSupport();

                }
                break;
            }
            default: {
                // Request codes other than 5123 are handed back to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private boolean hasCallPermission(String permission) {
        int hasStoragePermission = ContextCompat.checkSelfPermission(activity, permission);
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission(String permission, int requestCode) {
        // Before API 23, permissions are granted at install time and requestPermissions does not
        // exist, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Maps the code from validateForm to a warning message; code 0 sends the form and skips the
     * warning dialog.
     */
    @Override
    public void onClick(View view) {
        String message = "";
        boolean dismiss = false;
        switch (validateForm()) {
            case 1:
                message = getString(R.string.warning_name);
                break;
            case 2:
                message = getString(R.string.warning_surname);
                break;
            case 3:
                message = getString(R.string.warning_phone);
                break;
            case 4:
                message = getString(R.string.invalid_email);
                break;
            case 5:
                message = getString(R.string.warning_opinion);
                break;
            case 0:
                submitOpinion();
                dismiss = true;
                break;
        }
        if (!dismiss) {
            dialogHelper.showWarningDialog(new Dialog(activity), message);
        }
    }

    private void submitOpinion() {
        HashMap<Object, Object> params = new HashMap<>();
        // Sent with version "1.0", with the form text under the keys the server expects; the
        // opinion goes under "myThink".
        params.put("command", ApiConstant.CONTACTUS);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");
        params.put("name", nameField.getText().toString());
        params.put("surname", surnameField.getText().toString());
        params.put("phone", phoneField.getText().toString());
        params.put("email", emailField.getText().toString());
        params.put("myThink", opinionField.getText().toString());
        presenter.sendOpinion(params);
    }

    @Override
    public void onOpinionSubmitted(GenericWrapper wrapper) {
        @SuppressLint("HandlerLeak")
        Handler messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onBackPressed();
            }

        };
        // When the user accepts the dialog, its handler calls onBackPressed, which leaves this
        // screen.
        dialogHelper.showInfoDialog(new Dialog(activity), wrapper.getUserInfo(), false, "Tamam", messageHandler);
    }

    public void callSupport() {

        @SuppressLint("HandlerLeak")
        Handler messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The same string resource provides the dialled number and the number shown in the
                // confirmation text.
                String phoneNumber = "tel:" + getString(R.string.phone_number_other_issues);
                Intent dialIntent = new Intent(Intent.ACTION_CALL);
                dialIntent.setData(Uri.parse(phoneNumber));
                // The permission is checked again at the moment of dialling, because starting an
                // ACTION_CALL intent without CALL_PHONE raises a SecurityException.
                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(dialIntent);
            }

        };

        dialogHelper.showConfirmDialog(new Dialog(activity), null,
                getString(R.string.phone_number_other_issues) + " numarasını aramak ister misiniz?", true,
                "Evet", "Hayır",
                messageHandler, null);

    }


    /**
     * Returns the code of the first failing check, in the order name, surname, phone, email,
     * opinion. A form with both an empty name and a bad email returns 1. A nine-digit phone such
     * as 555123456 returns 3. The opinion needs at least four characters, so "abc" returns 5 and
     * "abcd" passes.
     */
    private int validateForm() {
        if (nameField.getText().toString().equals("")) {
            return 1;
        } else if (surnameField.getText().toString().equals("")) {
            return 2;
        } else if (phoneField.getText().toString().equals("") || phoneField.getText().toString().length() < 10) {
            return 3;
        } else if (!CommonUtils.isValidEmail(emailField.getText().toString())) {
            return 4;
        } else if (opinionField.getText().toString().equals("") || opinionField.getText().toString().length() <= 3) {
            return 5;
        } else {
            return 0;
        }
    }
}
