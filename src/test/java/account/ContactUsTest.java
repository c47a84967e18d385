/*
 * Robolectric tests of the contact screen. Each test starts logged in, opens the screen from the
 * drawer and drives its views through the CardApp helpers. Sent requests are checked with
 * lastRequest, and dialogs with showing, message and answer.
 */
package account;

import static testutil.CardApp.answer;
import static testutil.CardApp.lastRequest;
import static testutil.CardApp.message;
import static testutil.CardApp.showing;
import static testutil.CardApp.tap;
import static testutil.CardApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.contactus.ContactUsActivity;
import com.brabebex.sodexo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testutil.App;
import testutil.CardApp;

/** The contact form from the drawer of a logged-in user, and the call to support. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    ContactUsActivity contact;
    View root;

    /**
     * The drawer row starts ContactUsActivity, and CardApp.next returns that started activity. Its
     * decor view is the root for every view lookup.
     */
    @Before
    public void openContactUs() throws Exception {
        MainActivity main = CardApp.loggedIn();
        CardApp.drawerRow(main, "Bize Ulaşın");
        contact = (ContactUsActivity) CardApp.next(ContactUsActivity.class);
        root = contact.getWindow().getDecorView();
    }

    @Test
    public void sendsAnOpinionFromTheFormFilledFromTheProfile() {
        // The name and mail arrive already filled in from the logged-in user's profile.
        assertEquals("DEMO", ((TextView) root.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("demo@example.com", ((TextView) root.findViewById(R.id.txt_mail)).getText().toString());
        type(root, R.id.edt_opinion, "Kartım bazı restoranlarda geçmiyor.");
        tap(root, R.id.btn_ok);
        // The request completes asynchronously, so the test waits for the thank-you dialog before
        // reading it.
        App.await(() -> showing("Mesajınız için teşekkür ederiz, en kısa sürede size dönüş yapacağız."));
        Map<String, String> sent = lastRequest("contactUs");
        // Surname and phone were never typed into the form; they also come from the profile.
        assertEquals("KULLANICI", sent.get("surname"));
        assertEquals("5321234567", sent.get("phone"));
        assertEquals("Kartım bazı restoranlarda geçmiyor.", sent.get("myThink"));
        answer(R.id.btn_positive);
        // Confirming the thank-you dialog closes the screen.
        assertTrue(contact.isFinishing());
    }

    @Test
    public void aTooShortOpinionIsRefusedBeforeAnyRequest() {
        type(root, R.id.edt_opinion, "abc");
        tap(root, R.id.btn_ok);
        assertEquals(contact.getString(R.string.warning_opinion), message());
        // Three characters fail the length check, so no contactUs request is recorded.
        assertNull(lastRequest("contactUs"));
    }

    @Test
    public void callsSupportAfterThePermissionAndTheConfirmation() {
        tap(root, R.id.img_right);
        // Tapping the call icon first asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand, by calling onRequestPermissionsResult with code 5123 and
        // PERMISSION_GRANTED.
        contact.onRequestPermissionsResult(5123, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        App.settle();
        assertEquals("4440000 numarasını aramak ister misiniz?", message());
        answer(R.id.btn_positive);
        // Confirming the number starts a direct call (ACTION_CALL) rather than opening the dialer.
        Intent call = App.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4440000", call.getDataString());
    }
}
