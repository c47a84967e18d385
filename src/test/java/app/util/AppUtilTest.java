/*
 * Exercises the app's Kotlin helpers from Java, reaching them through INSTANCE and Companion:
 * InputFormatter's text watchers, password toggle and price format, RegionFinder's lookup, and
 * DateUtils' formatting and date picker. Views are built on an AppCompat-themed context. Typing is
 * simulated one character at a time, so each watcher sees every change.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.ImageView;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.plusapplication.custom.SPEditText;
import com.brabebex.sodexo.plusapplication.model.Region;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /**
     * Wraps the application in an AppCompat light theme so that the views built in these tests
     * find the theme attributes they look up.
     */
    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    /**
     * Appends one character per edit, as a keyboard would, so a watcher runs after each keystroke
     * and may rewrite the text in between; it returns whatever text is left in the field.
     */
    private static String type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
        return field.getText().toString();
    }

    @Test
    public void watchersSpaceCardAndPhoneNumbersAsTheyAreTyped() {
        EditText card = new EditText(themed());
        card.addTextChangedListener(InputFormatter.INSTANCE.cardNumberWatcher(card));
        // Sixteen digits come out as four groups of four separated by spaces.
        assertEquals("1234 5678 9012 3456", type(card, "1234567890123456"));

        EditText phone = new EditText(themed());
        phone.addTextChangedListener(InputFormatter.INSTANCE.phoneNumberWatcher(phone));
        // Ten digits typed without a leading zero come out as 0532 123 4567, so the watcher adds a
        // 0 and groups the digits 4-3-4.
        assertEquals("0532 123 4567", type(phone, "5321234567"));
        phone.setText("");
        // After the field is cleared, a lone typed 0 does not stay, so the field is left empty.
        assertEquals("", type(phone, "0"));
    }

    @Test
    public void passwordToggleShowsThenHidesAndPricesGetTwoDecimals() {
        SPEditText password = new SPEditText(themed());
        password.setText("Secret12");
        ImageView eye = new ImageView(themed());
        // The tag records which drawable the eye shows; each toggle switches it between ic_eye and
        // ic_eye_open.
        eye.setTag(R.drawable.ic_eye);
        InputFormatter.INSTANCE.togglePasswordVisibility(password, eye);
        assertEquals(R.drawable.ic_eye_open, eye.getTag());
        // Once shown, the password keeps the cursor at its end, after the 8 characters of
        // Secret12.
        assertEquals(8, password.getSelectionStart());
        InputFormatter.INSTANCE.togglePasswordVisibility(password, eye);
        assertEquals(R.drawable.ic_eye, eye.getTag());
        // The second toggle hides the password again behind a PasswordTransformationMethod.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // 12.5 is printed with two decimals and the TL suffix.
        assertEquals("12.50 TL", InputFormatter.INSTANCE.formatPrice(12.5));
    }

    @Test
    public void regionsAreFoundByIdNotIdentity() {
        // wanted is a separate object that shares second's id, so a match means lookup by id; with
        // id 3 nothing matches and the result is null.
        Region first = new Region();
        first.setRegionId(1);
        Region second = new Region();
        second.setRegionId(2);
        Region wanted = new Region();
        wanted.setRegionId(2);
        ArrayList<Region> regions = new ArrayList<>(Arrays.asList(first, second));
        assertSame(second, RegionFinder.Companion.findRegion(regions, wanted));
        wanted.setRegionId(3);
        assertNull(RegionFinder.Companion.findRegion(regions, wanted));
    }

    @Test
    public void datesAreTurnedAroundAndThePickerStopsToday() {
        // A yyyy-MM-dd date comes back as dd/MM/yyyy.
        assertEquals("15/03/2020", DateUtils.Companion.convertDateFormat("2020-03-15"));
        // The month is zero-based on input, so 0 prints as 1, and neither day nor month gets a
        // leading zero.
        assertEquals("5/1/2020", DateUtils.Companion.formatDate(2020, 0, 5));

        // The clock is read before the picker opens and again after, so a max date between the two
        // means the picker stops at the moment it was shown.
        long before = System.currentTimeMillis();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateUtils.Companion.showDatePicker(activity, (view, year, month, day) -> { });
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        long maxDate = dialog.getDatePicker().getMaxDate();
        assertTrue(maxDate >= before && maxDate <= System.currentTimeMillis());
    }
}
