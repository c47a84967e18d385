/*
 * Shows and edits the signed-in user's profile: it fills form fields from the cached profile
 * model, checks edits, and sends profile, password and photo changes through a ProfilePresenter
 * whose callbacks it implements. Button clicks go through onClick to the attempt methods, which
 * check connectivity, then run a validator, and only then build a request map in the shared
 * requestParams field for the presenter. Validators report failure by writing the errorMessage
 * field, which the caller shows in a warning dialog. Photos come from the camera or a picker
 * behind runtime permission requests, and are then decoded, shown, Base64-encoded and uploaded.
 * After a successful update the fragment either opens OtpFragment with the sent parameters or
 * shows a confirmation dialog and reloads the profile.
 */
package app.otp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.core.login.ProfileUpdateWrapper;
import com.brabebex.sodexo.core.login.ProfileWrapper;
import com.brabebex.sodexo.helper.CipherUtil;
import com.brabebex.sodexo.helper.CommonUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.dashboard.DashboardFragment;
import app.dashboard.HomeFragment;
import app.commpreferences.CommPreferencesFragment;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, ProfilePresenter.ProfileView {
    Bitmap photoBitmap;
    ImageView profileImage;
    EditText nameField, surnameField, phoneField, birthdayField, tcknField, emailField,
            oldPasswordField, newPasswordField, newPasswordAgainField;
    View rootView;
    ImageView cameraButton;
    /**
     * Holds only the birth year; onDateSet and setupViews write it, and sendProfileUpdate sends it
     * as dateofbirth.
     */
    String birthDate = "";
    /**
     * Day-month-year text such as "07-03-1990", as built by onDateSet; stays "" when only a birth
     * year is known.
     */
    String birthdayFormatted = "";
    /**
     * Written by the validators and read by the attempt methods to fill the warning dialog.
     */
    String errorMessage = "";
    ProfileModel profile;
    /**
     * Request codes that tell apart gallery and camera results in onActivityResult.
     */
    int pickImageRequest = 1000;
    int captureImageRequest = 2000;
    byte[] photoBytes;
    String photoBase64;
    /**
     * Kept after sending so onProfileUpdated can forward the exact sent map to OtpFragment.
     */
    HashMap<Object, Object> requestParams;
    ProfilePresenter presenter;

    /**
     * Second password check, run after validatePasswordFields has passed; it builds one dialog
     * message in messages and calls sendPasswordRequest only when isValid is still true at the
     * end.
     */
    private void validateAndUpdatePassword(){

        boolean isValid = true;
        String messages = "";
        String oldPassword = oldPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String newPasswordAgain = newPasswordAgainField.getText().toString();
        // With all three fields empty the else branch runs, validation fails and the old-password
        // warning is shown.
        if (!oldPassword.equals("") || !newPassword.equals("") || !newPasswordAgain.equals("")) {


            String oldPassMessage ="";
            // An old password under six characters fails; for example "abc" gets the message from
            // validateMinPassword, which is shown only if the new-password branch leaves messages
            // as oldPassMessage.
            if (!oldPassword.equals("") && oldPassword.length() < 6) {
                oldPassMessage = CommonUtils.validateMinPassword(activity, oldPassword);
                isValid = false;

            }
            if (!newPassword.equals("")) {
                if (oldPassword.equals("")) {
                    isValid = false;
                    messages = getString(R.string.warning_oldPass);
                }else {
                    // An empty strength message means the new password is accepted; messages then
                    // falls back to oldPassMessage so a short old password is still reported.
                    messages = CommonUtils.getPasswordStrengthMessage(newPassword);
                    errorMessage = messages;
                    if(messages=="") {
                        messages = oldPassMessage;
                    }else isValid = false;
                }
            }else messages = oldPassMessage;



            // A mismatch fails validation and writes errorMessage, while messages keeps whatever
            // the earlier checks put in it.
            if (!newPassword.equals(newPasswordAgain)) {
                isValid = false;
                errorMessage = getString(R.string.warning_newPass);
            }

        } else {
            isValid = false;
            messages = getString(R.string.warning_oldPass);
        }

        if (isValid) {
            sendPasswordRequest();
        }else {
            dialogHelper.showWarningDialog(new Dialog(activity), messages);

        }

    }


    /**
     * Opens the date picker preset to the date in birthdayField, read as day-month-year split on
     * '-'; if parsing fails, values parsed before the failure stay and the rest keep today's date.
     */
    private void showBirthdayPicker() {
        Calendar rightNow = Calendar.getInstance();
        int defaultYear = rightNow.get(Calendar.YEAR);
        int defaultMonth = rightNow.get(Calendar.MONTH);
        int defaultDay = rightNow.get(Calendar.DAY_OF_MONTH);
        try {
            // Example: "07-03-1990" splits into "07", "03", "1990", giving day 7, month index 2
            // and year 1990.
            String diggits[] = birthdayField.getText().toString().split("-");
            defaultDay = Integer.valueOf(diggits[0]);
            String month = diggits[1];
            if (month.startsWith("0")) {
                month.replace("0", "");
            }
            // Calendar months and the picker's month argument are zero-based, so March (3) becomes
            // 2.
            defaultMonth = Integer.valueOf(month) - 1;
            defaultYear = Integer.valueOf(diggits[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fragment is the listener, so the picked date comes back through onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                ProfileFragment.this,
                defaultYear,
                defaultMonth,
                defaultDay
        );
        dpd.show(activity.getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Shows a full-width, transparent-background sheet with camera and gallery options; each
     * option opens its source at once when permission is held, or requests it with code 787
     * (camera) or 786 (gallery) so onRequestPermissionsResult can open it after the grant.
     */
    private void showPhotoPopup() {
        final Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_profile_photo);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        // Copying the current attributes first keeps the window's other settings while only width
        // and height change.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
        LinearLayout camera = dialog.findViewById(R.id.layout_camera);
        LinearLayout gallery = dialog.findViewById(R.id.layout_gallery);


        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermission(Manifest.permission.CAMERA)) {
                    openCamera();
                } else {
                    requestPermission(Manifest.permission.CAMERA, 787);
                }

                // Dismissed whether the source opened or a permission request went out.
                dialog.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    openGallery();
                } else {
                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 786);
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Connectivity is checked before validation, so offline users get the connection warning even
     * with invalid fields.
     */
    private void attemptProfileUpdate() {
        if (CommonUtils.isNetworkConnected(activity)) {
            if (validateProfileFields()) {
                submitProfileUpdate();
            } else {
                dialogHelper.showWarningDialog(new Dialog(activity), errorMessage);
            }
        } else {
            Dialog dialog = new Dialog(activity);
            dialogHelper.showWarningDialog(dialog, getString(R.string.warning_connection));
        }
    }

    /**
     * Two stages: validatePasswordFields sets errorMessage for the dialog here, then
     * validateAndUpdatePassword runs its own checks before sending.
     */
    private void attemptPasswordChange(){
        if (CommonUtils.isNetworkConnected(activity)) {
            if (validatePasswordFields()) {
                validateAndUpdatePassword();
            } else {
                dialogHelper.showWarningDialog(new Dialog(activity), errorMessage);
            }
        } else {
            Dialog dialog = new Dialog(activity);
            dialogHelper.showWarningDialog(dialog, getString(R.string.warning_connection));
        }
    }

    /**
     * Uses the same update command as sendProfileUpdate but carries only the current and new
     * password; storing the map in requestParams lets onProfileUpdated pass it on.
     */
    private void sendPasswordRequest() {
        requestParams = new HashMap();
        requestParams.put("command", ApiConstant.USERPROFILEUPDATE);
        requestParams.put("token", userHelper.getAppToken(activity));
        requestParams.put("version", "1.0");
        requestParams.put("id", userHelper.getUserID(activity));
        requestParams.put("subScriberChannel", "mobile");
        requestParams.put("userPassword", oldPasswordField.getText().toString());
        requestParams.put("userPasswordChange", newPasswordField.getText().toString());
        presenter.updateProfile(requestParams);
    }

    private void sendProfileUpdate() {
        requestParams = new HashMap();
        requestParams.put("command", ApiConstant.USERPROFILEUPDATE);
        requestParams.put("token", userHelper.getAppToken(activity));
        requestParams.put("version", "1.0");
        requestParams.put("id", userHelper.getUserID(activity));
        // The regex removes trailing whitespace only: "Ana  " becomes "Ana", while leading spaces
        // remain.
        requestParams.put("name", nameField.getText().toString().replaceFirst("\\s++$", ""));
        requestParams.put("surName", surnameField.getText().toString().replaceFirst("\\s++$", ""));
        // dateofbirth gets the year alone, while birthday gets the day-month-year string converted
        // by CommonUtils.toIsoDate.
        requestParams.put("dateofbirth", birthDate);
        requestParams.put("birthday", CommonUtils.toIsoDate(birthdayFormatted));
        requestParams.put("subScriberChannel", "mobile");
        requestParams.put("cepNo", phoneField.getText().toString());
        // Gender, tcNo and profileIco go out empty; the photo is sent separately by
        // updateProfilePicture.
        requestParams.put("gender", "");
        requestParams.put("tcNo", "");
        requestParams.put("profileIco", "");
        requestParams.put("reqEmail", emailField.getText().toString());

        presenter.updateProfile(requestParams);
    }


    /**
     * Stops at the first failed check and leaves its message in errorMessage. An empty phone
     * fails; a non-empty phone must be exactly 10 characters (for example "5321234567"), and only
     * then must name, surname and email also be non-empty.
     */
    private boolean validateProfileFields() {

        boolean isValid = true;
        Dialog dialog = new Dialog(activity);


        if (!phoneField.getText().toString().equals("")) {
            if (phoneField.getText().toString().length() != 10) {
                isValid = false;
                errorMessage = getString(R.string.warning_phone);
                return isValid;
            }

            if (nameField.getText().toString().equals("")) {
                isValid = false;
                errorMessage = getString(R.string.warning_name);
                return isValid;
            }

            if (surnameField.getText().toString().equals("")) {
                isValid = false;
                errorMessage = getString(R.string.warning_surname);
                return isValid;
            }

            if (phoneField.getText().toString().equals("")) {
                isValid = false;
                errorMessage = getString(R.string.warning_phone);
                return isValid;
            }

            if (emailField.getText().toString().equals("")) {
                isValid = false;
                errorMessage = getString(R.string.invalid_email);
                return isValid;
            }

        }else {
            isValid = false;
            errorMessage = getString(R.string.warning_phone);
        }


        return isValid;
    }

    /**
     * Returns true when all three password fields are empty, leaving that case to
     * validateAndUpdatePassword. Otherwise it checks in order: old password present, both new
     * fields present, new fields equal, then the strength rule.
     */
    private boolean validatePasswordFields() {

        boolean isValid = true;
        Dialog dialog = new Dialog(activity);
        String oldPassword = oldPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String newPasswordAgain = newPasswordAgainField.getText().toString();
        if (!oldPassword.equals("") || !newPassword.equals("") || !newPasswordAgain.equals("")) {

            if (oldPassword.equals("")) {
                isValid = false;
                errorMessage = getString(R.string.warning_oldPass);
                return isValid;
            }

            if (newPassword.equals("") || newPasswordAgain.equals("")) {
                isValid = false;
                errorMessage = getString(R.string.warning_newPass);
                return isValid;
            }

            if (!newPassword.equals(newPasswordAgain)) {
                isValid = false;
                errorMessage = getString(R.string.warning_checknewpassword);
                return isValid;
            }

            // An empty strength message means the new password passes; any text is kept in
            // errorMessage for the dialog.
            errorMessage = CommonUtils.getPasswordStrengthMessage(newPasswordField.getText().toString());
            if (errorMessage != "") {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Before API 23 no request is made, since runtime permissions do not exist there and are
     * granted at install.
     */
    private void requestPermission(String permission, int code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(
                    new String[]{permission},
                    code);
        }
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT also inserts line
     * breaks into the encoded text, which is stored in photoBase64 for uploadPhoto.
     */
    private void encodePhotoToBase64() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        photoBytes = baos.toByteArray();
        photoBase64 = Base64.encodeToString(photoBytes, Base64.DEFAULT);
    }

    /**
     * Opens CommPreferencesFragment in the main content area with its back button turned on.
     */
    private void openCommPreferences() {
        Bundle args = new Bundle();
        args.putBoolean("isBackButtonEnable", true);
        super.replaceFragment(new CommPreferencesFragment(), R.id.content_main, true, args);
    }

    /**
     * Decodes twice: first only the bounds, to read the size without pixel memory, then with
     * inSampleSize. Example: 4000x3000 with size 300 halves to 2000x1500, 1000x750, 500x375 and
     * stops because 250 < 300, giving scale 8 and a bitmap near 500x375. The stream is opened
     * again because the first decode consumed it.
     */
    public static Bitmap decodeSampledBitmap(Context ctx, Uri uri, int size) throws FileNotFoundException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream in = ctx.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
        // If the bounds cannot be read, both values are -1 and the loop ends at once with scale 1.
        int width = options.outWidth, height = options.outHeight;

        // Largest power-of-two sample size that keeps both halved dimensions at least size
        int scale = 1;
        while (true) {
            if (width / 2 < size || height / 2 < size)
                break;
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
        sampledOptions.inSampleSize = scale;
        InputStream sampledIn = ctx.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(sampledIn, null, sampledOptions);
        } finally {
            closeQuietly(sampledIn);
        }
    }

    /**
     * Ignores a null stream and prints close failures instead of throwing, so a failed close in a
     * finally block does not replace the decode result.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the form to the profile field; it runs from onCreateView and again from
     * onProfileLoaded, so the profile must be set before each call.
     */
    private void setupViews() {
        setupTitleToolbarWithIcon(rootView, getString(R.string.toolbar_profile), R.drawable.toolbar_background);
        cameraButton = rootView.findViewById(R.id.img_camera);
        cameraButton.setOnClickListener(this);
        profileImage = rootView.findViewById(R.id.img_profile);
        // tempPic holds the Base64 photo cached by the presenter after an upload; when present it
        // is decoded locally instead of loading the remote picture URL.
        if (profile.getTempPic() == null) {
            PicassoTrustAll.getInstance(activity).load(profile.getPicture())

                    .placeholder(R.drawable.icn_profile)
                    .into(profileImage);
        } else {
            byte[] imageByteArray = Base64.decode(profile.getTempPic(), Base64.DEFAULT);
            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
            profileImage.setImageBitmap(bitmap);
        }
        nameField = rootView.findViewById(R.id.edt_name);
        surnameField = rootView.findViewById(R.id.edt_surname);
        phoneField = rootView.findViewById(R.id.edt_phone);
        birthdayField = rootView.findViewById(R.id.edt_birthday);
        tcknField = rootView.findViewById(R.id.edt_tckn);
        emailField = rootView.findViewById(R.id.edt_email);
        oldPasswordField = rootView.findViewById(R.id.edt_old_password);
        newPasswordField = rootView.findViewById(R.id.edt_new_password);
        newPasswordAgainField = rootView.findViewById(R.id.edt_new_password_again);

        // Enter on the confirm field starts the password change like the button; returning true
        // consumes the key.
        newPasswordAgainField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                 /*If the event is a key-down event on the "enter" button*/
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    attemptPasswordChange();
                    return true;
                }
                return false;
            }
        });

        attachPasswordWatcher(newPasswordField);
        attachPasswordWatcher(newPasswordAgainField);

        birthdayField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        nameField.setText(profile.getNAME());
        surnameField.setText(profile.getSURNAME());
        phoneField.setText(profile.getGSMPHONE());

        // The identity number is stored encoded and decoded by CipherUtil for display; null is
        // written unchanged.
        if(profile.getIDENTITYNO()!=null) {
            tcknField.setText(CipherUtil.decode(profile.getIDENTITYNO()));
        }else tcknField.setText(profile.getIDENTITYNO());

        emailField.setText(profile.getEMAIL());
        // Keeps the phone number starting with 5 and strips a leading 0
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText here runs this watcher again. Example: "0" loses its 0 and
                // becomes "", and the re-entry turns that into "5" with the cursor at the end;
                // "0532" becomes "532" and stops.
                if(s.length() == 0) {
                    phoneField.setText("5");
                    phoneField.requestFocus();
                    phoneField.setSelection(phoneField.getText().length());
                }
                if(phoneField.getText().toString().startsWith("0")){
                    phoneField.setText(phoneField.getText().toString().replaceFirst("0", ""));
                }
            }
        });


        // A full birth date fills both the display text and year; with only a year, the field and
        // birthDate show the year and birthdayFormatted is left as it was.
        if (profile.getBIRTH_DAY() != null) {
            birthdayField.setText(CommonUtils.toDisplayDate(profile.getBIRTH_DAY()));
            birthdayFormatted = CommonUtils.toDisplayDate(profile.getBIRTH_DAY());
            birthDate = CommonUtils.getYear(profile.getBIRTH_DAY());
        } else {
            birthdayField.setText(profile.getBIRTH_YEAR());
            birthDate = profile.getBIRTH_YEAR();
        }

        Button updateButton = rootView.findViewById(R.id.btn_update);
        updateButton.setOnClickListener(this);

        Button commPreferencesButton = rootView.findViewById(R.id.btn_comm_per);
        commPreferencesButton.setOnClickListener(this);

        Button passUpdate = rootView.findViewById(R.id.btn_pass_update);
        passUpdate.setOnClickListener(this);
    }

    /**
     * The picked image arrives in onActivityResult under pickImageRequest.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), pickImageRequest);
    }

    /**
     * Rechecks the phone length before sending; the local errorMessage shadows the field, so this
     * message goes only to the dialog here.
     */
    private void submitProfileUpdate() {
        String errorMessage = "";
        boolean isValid = true;

        String phone = phoneField.getText().toString();
        if (!phone.equals("") ) {

            if (phoneField.getText().toString().length() != 10) {
                isValid = false;
                errorMessage = getString(R.string.warning_phone);
            }
        }


        if (isValid) {
            sendProfileUpdate();
        } else {
            dialogHelper.showWarningDialog(new Dialog(activity), errorMessage);
        }

    }

    /**
     * Zero-pads day and month into day-month-year, the same shape showBirthdayPicker parses.
     * Example: year 1990, monthOfYear 2, day 7 gives "07-03-1990" and birthDate "1990".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        String day;
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = dayOfMonth + "";
        }

        String month;
        if (monthOfYear + 1 < 10) {
            month = "0" + (monthOfYear + 1);
        } else {
            month = (monthOfYear + 1) + "";
        }

        birthDate = year + "";
        birthdayFormatted = day + "-" + month + "-" + year;
        birthdayField.setText(birthdayFormatted);

    }

    @Override
    public void onPlusTokenReceived(String n, String p) {

    }

    /**
     * The first element of the data list becomes the profile and is cached in userHelper; cards
     * are cached only when non-empty, and setupViews runs even when no data arrived, reusing the
     * previous profile.
     */
    @Override
    public void onProfileLoaded(ProfileWrapper wrapper) {
        if (wrapper.getData() != null && wrapper.getData().size() > 0) {
            profile = wrapper.getData().get(0);
            userHelper.setProfile(profile);
            List<CardModel> model =profile.getCARD();
            if(model!=null && model.size()>0) {
                userHelper.setCardList(model);
            }
        }
        setupViews();
    }

    /**
     * When the server reports a phone change, the sent map is handed to OtpFragment under
     * "profileUpdate" for confirmation. Otherwise a dialog shows the server's message or a default
     * one, and its handler goes to DashboardFragment if cards are cached, else HomeFragment, while
     * fetchProfile reloads the profile.
     */
    @Override
    public void onProfileUpdated(ProfileUpdateWrapper wrapper) {

        if (wrapper.getIsGsmChange().equals("true") ) {
                Bundle args = new Bundle();
                args.putSerializable("profileUpdate", requestParams);
            super.replaceFragment(new OtpFragment(), R.id.content_main, true, args);
        }else {
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(userHelper.getCardList()!=null && userHelper.getCardList().size()>0) {
                        replaceFragment(new DashboardFragment(), R.id.content_main, false, null);
                    }else
                        replaceFragment(new HomeFragment(), R.id.content_main, false, null);
                }
            };
            String message = wrapper.getUserInfo()!=null?wrapper.getUserInfo():getString(R.string.profile_update_succeed_msg);
            dialogHelper.showActionDialog(new Dialog(activity), message,
                    false, getString(R.string.btn_ok), handler);
            fetchProfile();
        }
    }


    /**
     * Both sources end the same way: show the bitmap, encode it, upload it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == pickImageRequest && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                return;
            }
            final Uri imageUri = data.getData();

            try {
                // Sampled so each side stays at least 300 pixels while the decoded size is cut by
                // powers of two.
                photoBitmap = decodeSampledBitmap(activity, imageUri, 300);

                profileImage.setImageBitmap(photoBitmap);

                encodePhotoToBase64();
                uploadPhoto();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        if (requestCode == captureImageRequest && resultCode == Activity.RESULT_OK) {
            // ACTION_IMAGE_CAPTURE with no output URI returns a small bitmap in the "data" extra.
            photoBitmap = (Bitmap) data.getExtras().get("data");
            photoBitmap.compress(Bitmap.CompressFormat.PNG, 10, new ByteArrayOutputStream());

            profileImage.setImageBitmap(photoBitmap);

            encodePhotoToBase64();
            uploadPhoto();
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_camera:
                showPhotoPopup();
                break;
            case R.id.btn_update:
                attemptProfileUpdate();
                break;
            case R.id.btn_comm_per:
                openCommPreferences();
                break;
            case R.id.btn_pass_update:
                attemptPasswordChange();
                break;

        }
    }

    /**
     * The presenter is created before onCreateView so the view callbacks and attempt methods can
     * use it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfilePresenter(this);
        showMessage("Profilim");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        // The form starts from the cached profile; a network reload happens only through
        // fetchProfile.
        profile = userHelper.getProfile();
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }

    /**
     * The codes match those passed to requestPermission in showPhotoPopup; a denial does nothing,
     * and other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int code, String permissions[], int grantResults[]) {
        switch (code) {
            case 787:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            case 786:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            default:
                super.onRequestPermissionsResult(code, permissions, grantResults);
        }
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, captureImageRequest);
    }

    /**
     * Sends photoBase64, so encodePhotoToBase64 must run first, as onActivityResult does.
     */
    private void uploadPhoto() {
        presenter.updateProfilePicture(activity,photoBase64);
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a tick at the right edge when the text passes the strength rule, a cross when it fails
     * and no icon when empty, updating after each edit.
     */
    private void attachPasswordWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
                }else if (CommonUtils.getPasswordStrengthMessage(text)=="") {
                    editText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.tick_password, 0);
                }else {
                    editText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.cross_password, 0);
                }
            }
        });

    }

    /**
     * The reply reaches onProfileLoaded, which caches the profile and rebuilds the form.
     */
    private void fetchProfile() {
        presenter.loadProfile(activity);
    }
}
