/*
 * First registration step: collects name, surname and birthday, checks that they are filled, and
 * asks the user to confirm them in a dialog before moving on. The birthday comes only from the
 * date picker, which fills both the visible dd.MM.yyyy text and birthDayRequest. When the
 * confirmation dialog posts to its handler, the values are packed into a bundle and
 * RegisterAccountFragment replaces this screen, reading them back under the same keys.
 */
package app.register;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class RegisterPersonalFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    String birthYear;
    View rootView;
    /**
     * Null until a date is picked; validateForm uses it, not the text field, to decide whether a
     * birthday was entered.
     */
    String birthDayRequest;

    EditText surnameField;
    EditText birthdayField;
    EditText nameField;

    private void initViews() {
        setupToolbarWithBackIcon(rootView, true, getString(R.string.toolbar_register), R.drawable.toolbar_background_thin);

        nameField = rootView.findViewById(R.id.edt_name);
        surnameField = rootView.findViewById(R.id.edt_surname);
        birthdayField = rootView.findViewById(R.id.edt_birthday);

        Button registerButton = rootView.findViewById(R.id.btn_register);

        birthdayField.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * Uses the same parsing as RegisterAccountFragment. A value such as "15.11.1985" reopens the
     * picker at day 15, month index 10 and year 1985, while an empty or malformed field falls back
     * to today.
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
     * Stops at the first missing value, in the order name, surname, birthday, and shows one alert
     * for it.
     */
    private boolean validateForm() {
        Dialog dialog = new Dialog(activity);

        if (nameField.getText().toString().isEmpty()) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_name));
            return false;
        } else if (surnameField.getText().toString().isEmpty()) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_surname));
            return false;
        } else if (birthDayRequest == null || birthDayRequest.isEmpty()) {
            dialogHelper.showAlert(dialog, getString(R.string.warning_birthday));
            return false;
        }

        return true;
    }

    private void submitDataForSms() {
        // Runs only when the confirmation dialog sends it a message, and reads the fields at that
        // moment. The key "birtDayYear" is spelled exactly as RegisterAccountFragment.onCreate
        // reads it.
        Handler smsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bundle bundle = new Bundle();
                bundle.putString("name",nameField.getText().toString());
                bundle.putString("surname",surnameField.getText().toString());
                bundle.putString("birthday",birthdayField.getText().toString());
                bundle.putString("birthDayRequest",birthDayRequest);
                bundle.putString("birtDayYear", birthYear);

                replaceFragment(new RegisterAccountFragment(), R.id.content_main, true, bundle);
            }
        };

        // HTML text for the dialog: a fixed notice followed by the three entered values, so the
        // user sees what will be carried to the next step.
        String check = "Profilinize kart eklerken girmiş olduğunuz bilgiler TC Kimlik numaranız ile karşılaştırılacaktır. <u>Girdiğiniz bilgilerin Nüfus Kağıdınızda yazanlar ile aynı olduğundan emin olun:</u><br><br> <div align=\"left\">" + "*İsim: " + nameField.getText().toString()
                + "<br>*Soyisim: " + surnameField.getText().toString()
                + "<br>*Doğum Tarihi: " + birthdayField.getText().toString() + "</div>";

        Dialog dialog = new Dialog(activity);
        // smsHandler is the only handler given (the second slot is null), so this dialog is the
        // only route to RegisterAccountFragment.
        dialogHelper.showGeneralAlert(dialog, "Bilgilerinizi Onaylayın",
                check, false, getString(R.string.tamam), getString(R.string.edit),
                smsHandler, null, true, 0);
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

        // For year 2001, monthOfYear 11 and dayOfMonth 5, the text becomes "05.12.2001",
        // birthDayRequest becomes "12.05.2001" and birthYear becomes "2001".
        String birthday = dayStr + "." + monthStr + "." + year;
        birthDayRequest = monthStr + "." + dayStr + "." + year;
        birthYear = String.valueOf(year);
        birthdayField.setText(birthday);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_birthday:
                openDatePicker();
                break;
            case R.id.btn_register:
                // The confirmation dialog appears only after validateForm passes.
                if (validateForm())
                    submitDataForSms();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_fragment_first_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
