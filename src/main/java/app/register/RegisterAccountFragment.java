/*
 * Second registration step: shows the name, surname and birthday received from
 * RegisterPersonalFragment as locked fields, and collects phone, e-mail, password and acceptance
 * of the user agreement. onCreate reads the bundle arguments and creates the presenter, and
 * onCreateView inflates the layout and calls initViews to wire the listeners, so the arguments
 * must be present before the view is built. The register button, or Enter on the second password
 * field, runs validateForm and, only if it passes, submitRegistration, which hands the request map
 * to RegisterActivity and sends it through RegisterPresenter. When the presenter reports success,
 * onRegistered replaces this screen with RegisterOtpFragment.
 */
package app.register;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.register.RegisterActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as its own listener for clicks, the date picker, the terms switch and presenter results, so
 * each callback below is routed by view id or interface method rather than by separate listener
 * objects.
 */
public class RegisterAccountFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener,
        RegisterPresenter.RegisterCallback, CompoundButton.OnCheckedChangeListener {
    String name;
    String surname;
    String birthday;
    EditText nameField;
    EditText surnameField;
    EditText birthdayField;
    EditText emailField;
    EditText emailAgainField;
    EditText passwordField;
    EditText passwordAgainField;
    EditText phoneField;
    SwitchCompat termsSwitch;
    /**
     * Kept on the fragment rather than read from the switch, so initViews can restore the switch
     * when the view is rebuilt and validateForm can check acceptance; starts false.
     */
    boolean termsAccepted = false;
    View rootView;
    /**
     * Birthday in MM.dd.yyyy form; validateForm treats null or empty as no birthday chosen, and
     * submitRegistration converts it with CommonUtils.toIsoDate.
     */
    String birthDayRequest;
    /**
     * Year alone as text, sent as the dateofbirth entry.
     */
    String birthYear;
    RegisterPresenter presenter;


    /**
     * The three fields prefilled from the arguments are disabled, so the values confirmed on the
     * previous screen are sent as they were.
     */
    private void initViews() {
        setupToolbarWithBackIcon(rootView, true, getString(R.string.toolbar_register), R.drawable.toolbar_background_thin);
        nameField = rootView.findViewById(R.id.edt_name);
        nameField.setText(name);
        nameField.setEnabled(false);

        surnameField = rootView.findViewById(R.id.edt_surname);
        surnameField.setText(surname);
        surnameField.setEnabled(false);

        phoneField = rootView.findViewById(R.id.edt_phone);
        birthdayField = rootView.findViewById(R.id.edt_birthday);
        birthdayField.setText(birthday);
        birthdayField.setEnabled(false);

        emailField = rootView.findViewById(R.id.edt_mail);
        emailAgainField = rootView.findViewById(R.id.edt_mail_again);
        passwordField = rootView.findViewById(R.id.edt_password);
        passwordAgainField = rootView.findViewById(R.id.edt_password_again);
        // Pressing Enter on the last field submits as the button would. Returning true on any
        // Enter key-down consumes the key even when validation fails, while other keys pass
        // through with false.
        passwordAgainField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (validateForm())
                        submitRegistration();
                    return true;
                }
                return false;
            }
        });
        addPasswordValidation(passwordField);
        addPasswordValidation(passwordAgainField);
        phoneField.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refills an emptied phone field with a single 5 and moves the cursor after it, so
                // the number starts with the digit validateForm requires. setText triggers this
                // watcher again, but the length is then 1, so the refill does not repeat.
                if (s.length() == 0) {
                    phoneField.setText("5");
                    phoneField.requestFocus();
                    phoneField.setSelection(phoneField.getText().length());
                }

            }
        });
        termsSwitch = rootView.findViewById(R.id.switch_term);

        Button registerButton = rootView.findViewById(R.id.btn_register);
        TextView userAgreementButton = rootView.findViewById(R.id.txt_useraccount);

        birthdayField.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        userAgreementButton.setOnClickListener(this);

        // Detaching the listener before setChecked keeps a restored checked state from firing
        // onCheckedChanged, which would otherwise open the agreement screen every time the view is
        // rebuilt.
        termsSwitch.setOnCheckedChangeListener(null);
        termsSwitch.setChecked(termsAccepted);
        termsSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Gives a password field a live right-hand icon: none when the field is empty, a tick when
     * CommonUtils.getPasswordStrengthMessage gives the empty literal, and a cross otherwise. Both
     * password fields use it, so each shows its own state.
     */
    private void addPasswordValidation(EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = field.getText().toString();
                if (value.isEmpty()) {
                    field.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (CommonUtils.getPasswordStrengthMessage(value) == "") {
                    field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_password, 0);
                } else {
                    field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross_password, 0);
                }
            }
        });
    }

    /**
     * Opens the picker at the date already shown in the birthday field, parsed as dd.MM.yyyy, or
     * at today. For "07.03.1990" the split gives day 7, month index 3 - 1 = 2 (Calendar months are
     * zero-based) and year 1990. An empty or malformed field throws inside the try, and the catch
     * keeps today's values for whichever parts were not yet set.
     */
    private void openDatePicker() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        try {
            String date = birthdayField.getText().toString();
            String[] items = date.split("\\.");
            day = Integer.valueOf(items[0]);
            String dayText = items[1];
            if (dayText.startsWith("0")) {
                dayText.replace("0", "");
            }
            month = Integer.valueOf(dayText) - 1;
            year = Integer.valueOf(items[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, year, month, day);

        datePickerDialog.show(activity.getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Checks in a fixed order and stops at the first failure with one alert: terms, name, surname,
     * phone presence, phone shape, birthday, both e-mails, their equality, both password
     * strengths, then password equality. A phone passes only with at least 10 characters, a
     * leading 5 and no spaces. For example, "5321234567" passes, but "532 123 45" fails at the
     * space check. The birthday check reads birthDayRequest, not the visible text.
     */
    private boolean validateForm() {
        Dialog dialog = new Dialog(activity);

        if (!termsAccepted) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_term));
            return false;
        } else if (nameField.getText().toString().isEmpty()) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_name));
            return false;
        } else if (surnameField.getText().toString().isEmpty()) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_surname));
            return false;
        } else if (phoneField.getText().toString().isEmpty()) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_phone));
            return false;
        } else if (phoneField.getText().toString().length() < 10
                || !phoneField.getText().toString().startsWith("5")) {
            dialogHelper.showAlert(dialog, getString(R.string.invalid_phone_number));
            return false;
        } else if (phoneField.getText().toString().contains(" ")) {
            dialogHelper.showAlert(dialog, getString(R.string.invalid_phone_number));
            return false;
        } else if (birthDayRequest == null || birthDayRequest.isEmpty()) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_birthday));
            return false;
        } else if (!CommonUtils.isValidEmail(emailField.getText().toString())) {
            dialogHelper.showAlert(dialog, getString(R.string.invalid_email));
            return false;
        } else if (!CommonUtils.isValidEmail(emailAgainField.getText().toString())) {
            dialogHelper.showAlert(dialog, getString(R.string.invalid_email));
            return false;
        } else if (!emailField.getText().toString().equals(emailAgainField.getText().toString())) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_email_different));
            return false;
        } else if (CommonUtils.getPasswordStrengthMessage(passwordField.getText().toString()) != "") {
            dialogHelper.showAlert(dialog, CommonUtils.getPasswordStrengthMessage(passwordField.getText().toString()));
            return false;
        } else if (CommonUtils.getPasswordStrengthMessage(passwordAgainField.getText().toString()) != "") {
            dialogHelper.showAlert(dialog, CommonUtils.getPasswordStrengthMessage(passwordAgainField.getText().toString()));
            return false;
        } else if (!passwordField.getText().toString().equals(passwordAgainField.getText().toString())) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_password_different));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the full request map from the form. Name and surname are upper-cased with the Turkish
     * locale, so "i" becomes "İ" rather than "I". Gender, tcNo, cardNo and smsCode are fixed
     * values here. The map goes to RegisterActivity.putAllParams before sending, and
     * RegisterOtpFragment later sends the activity's getRegisterParams again.
     */
    private void submitRegistration() {
        HashMap<Object, Object> data = new HashMap<>();
        data.put("command", ApiConstant.REGISTER);
        data.put("token", userHelper.getAppToken(activity));
        data.put("version", "1.0");
        data.put("subScriberChannel", "mobile");
        data.put("name", nameField.getText().toString().toUpperCase(new Locale("tr", "TR")));
        data.put("surName", surnameField.getText().toString().toUpperCase(new Locale("tr", "TR")));
        data.put("dateofbirth", birthYear);
        data.put("birthday", CommonUtils.toIsoDate(birthDayRequest));
        data.put("cepNo", phoneField.getText().toString());
        data.put("gender", "male");
        data.put("tcNo", "");
        data.put("cardNo", "");
        data.put("email", emailField.getText().toString());
        data.put("userPassword", passwordField.getText().toString());
        data.put("smsCode", "");
        ((RegisterActivity) getActivity()).putAllParams(data);
        // resending is true here, but onRegistered in this class ignores the flag and always moves
        // on to the OTP screen.
        presenter.register(data, true);

    }

    // Shown as dd.MM.yyyy, sent to the server as MM.dd.yyyy.
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String dayStr = "" + dayOfMonth;
        String monthStr;

        if (dayOfMonth < 10)
            dayStr = "0" + dayOfMonth;

        if ((monthOfYear + 1) < 10) {
            monthStr = "0" + (monthOfYear + 1);
        } else {
            monthStr = "" + (monthOfYear + 1);
        }

        // For year 1990, monthOfYear 2 and dayOfMonth 7, the zero-based month gives monthStr "03"
        // and dayStr "07". The field then shows "07.03.1990", birthDayRequest becomes "03.07.1990"
        // and birthYear becomes "1990".
        String birthday = dayStr + "." + monthStr + "." + year;
        birthDayRequest = monthStr + "." + dayStr + "." + year;
        birthYear = String.valueOf(year);
        birthdayField.setText(birthday);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only turning the switch on opens the agreement; turning it off just clears acceptance.
        termsAccepted = isChecked;
        if (isChecked) {
            replaceFragment(new UserAgreementFragment(), R.id.content_main, true, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_birthday:
                openDatePicker();
                break;
            case R.id.btn_register:
                if (validateForm())
                    submitRegistration();
                break;
            // Tapping the agreement text counts as acceptance. The switch is checked with its
            // listener detached, so onCheckedChanged does not open the agreement a second time,
            // and the agreement is then opened once here.
            case R.id.txt_useraccount:
                termsSwitch.setOnCheckedChangeListener(null);
                termsAccepted = true;
                termsSwitch.setChecked(true);
                termsSwitch.setOnCheckedChangeListener(this);
                replaceFragment(new UserAgreementFragment(), R.id.content_main, true, null);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RegisterPresenter(this);
        // getArguments() must be non-null: the fragment expects the bundle that
        // RegisterPersonalFragment builds, and the key spellings, including "birtDayYear", must
        // match the ones written there.
        name = getArguments().getString("name");
        surname = getArguments().getString("surname");
        birthday = getArguments().getString("birthday");
        birthDayRequest = getArguments().getString("birthDayRequest");
        birthYear = getArguments().getString("birtDayYear");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_fragment_second_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreate and stopped in onDestroy, so it lives with the
        // fragment rather than with its view.
        presenter.onStop();
    }

    @Override
    public void onRegistered(GenericWrapper db, boolean resending) {
        // Reached after the first register call succeeds; the OTP screen then works from the
        // params held by RegisterActivity.
        replaceFragment(new RegisterOtpFragment(), R.id.content_main, false, null);
    }
}
