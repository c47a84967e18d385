package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void validatorsApplyTheEmailPasswordAndPhoneRules() {
        InputValidator validator = InputValidator.INSTANCE;
        assertTrue(validator.isValidEmail("ayse@sodexo.com.tr"));
        assertFalse(validator.isValidEmail("ayse@sodexo"));
        assertTrue(validator.isValidPassword("Abcdef12"));
        assertFalse(validator.isValidPassword("abcdef12"));
        assertFalse(validator.isValidPassword("Abcde12"));
        assertTrue(validator.isValidPhone("5321234567"));
        assertFalse(validator.isValidPhone("05321234567"));
        assertFalse(validator.isValidPhone("4321234567"));
    }

    @Test
    public void datesAreTurnedAroundAndThePickerStopsToday() {
        assertEquals("15/03/2020", DateUtils.Companion.convertDateFormat("2020-03-15"));
        assertEquals("5/1/2020", DateUtils.Companion.formatDate(2020, 0, 5));

        long before = System.currentTimeMillis();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateUtils.Companion.showDatePicker(activity, (view, year, month, day) -> { });
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        long maxDate = dialog.getDatePicker().getMaxDate();
        assertTrue(maxDate >= before && maxDate <= System.currentTimeMillis());
    }
}
