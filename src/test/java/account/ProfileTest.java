/*
 * Robolectric tests of the account screens hosted in MainActivity's content_main: profile edits,
 * password change, camera photo, phone change by SMS code, communication preferences and logout.
 * Each test first sets up CardServer's demo user, then checks both the screen and the stored
 * server record. screen() and view() read the current fragment again each time, because every
 * navigation replaces it.
 */
package account;

import static testutil.CardApp.DEMO_ID;
import static testutil.CardApp.answer;
import static testutil.CardApp.dialog;
import static testutil.CardApp.lastRequest;
import static testutil.CardApp.message;
import static testutil.CardApp.showing;
import static testutil.CardApp.tap;
import static testutil.CardApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.commpreferences.CommPreferencesFragment;
import app.dashboard.DashboardFragment;
import app.otp.OtpFragment;
import app.otp.ProfileFragment;
import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The profile of a logged-in user, its password, photo, phone, preferences, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    MainActivity main;

    Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    View view() {
        return screen().getView();
    }

    /**
     * Returns the text of a TextView in whichever fragment is showing now.
     */
    String field(int id) {
        return ((TextView) view().findViewById(id)).getText().toString();
    }

    /**
     * Resets the app, then marks the demo user's preferences as set, so the dashboard does not
     * open the preferences screen first (as the last preferences test shows). The identity number
     * is set so the profile has one to show.
     */
    void openProfile() throws Exception {
        CardApp.fresh();
        CardServer.users.get(DEMO_ID).permsSet = true;
        CardServer.users.get(DEMO_ID).tcNo = "12345678901";
        main = CardApp.asDemo();
        // The profile picture in the drawer opens the profile.
        tap(main.findViewById(R.id.navigation_view), R.id.img_profile);
        assertTrue(screen() instanceof ProfileFragment);
    }

    @Test
    public void editsAndSavesTheProfile() throws Exception {
        openProfile();
        assertEquals("DEMO", field(R.id.edt_name));
        assertEquals("12345678901", field(R.id.edt_tckn));
        type(view(), R.id.edt_name, "DENİZ");
        tap(view(), R.id.btn_update);
        App.await(() -> showing("Bilgileriniz güncellendi."));
        // The server stores the name exactly as typed, including the dotted capital İ.
        assertEquals("DENİZ", CardServer.users.get(DEMO_ID).name);
        answer(R.id.btn_positive);
        // Confirming the success dialog returns to the dashboard.
        assertTrue(screen() instanceof DashboardFragment);
    }

    @Test
    public void aShortPhoneIsRefusedBeforeAnyRequest() throws Exception {
        openProfile();
        // Nine digits are one short of the ten-digit numbers used elsewhere, so the local phone
        // check refuses them.
        type(view(), R.id.edt_phone, "532123456");
        tap(view(), R.id.btn_update);
        assertEquals(main.getString(R.string.warning_phone), message());
        assertNull(lastRequest("userProfileUpdate"));
    }

    @Test
    public void changesThePassword() throws Exception {
        openProfile();
        type(view(), R.id.edt_old_password, "Demo1234");
        type(view(), R.id.edt_new_password, "Yeni12345");
        type(view(), R.id.edt_new_password_again, "Yeni12345");
        tap(view(), R.id.btn_pass_update);
        App.await(() -> showing("Şifreniz güncellendi."));
        assertEquals("Yeni12345", CardServer.users.get(DEMO_ID).password);
    }

    @Test
    public void aWeakOrWronglyConfirmedPasswordIsRefused() throws Exception {
        openProfile();
        type(view(), R.id.edt_old_password, "Demo1234");
        type(view(), R.id.edt_new_password, "yeni12345");
        type(view(), R.id.edt_new_password_again, "yeni12345");
        tap(view(), R.id.btn_pass_update);
        // The two entries match but have no capital letter, so the local strength check refuses
        // the password.
        assertEquals("Şifreniz içerisinde minimum bir adet büyük harf bulunmalıdır.", message());
        answer(R.id.btn_positive);
        // Only the confirmation changes, so yeni12345 is now compared with Yeni12346. The mismatch
        // warning shows, which means the match check runs before the strength check.
        type(view(), R.id.edt_new_password_again, "Yeni12346");
        tap(view(), R.id.btn_pass_update);
        assertEquals(main.getString(R.string.warning_checknewpassword), message());
        assertNull(lastRequest("userProfileUpdate"));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() throws Exception {
        openProfile();
        type(view(), R.id.edt_old_password, "Eski12345");
        type(view(), R.id.edt_new_password, "Yeni12345");
        type(view(), R.id.edt_new_password_again, "Yeni12345");
        tap(view(), R.id.btn_pass_update);
        App.await(() -> showing("Mevcut şifreniz hatalı."));
        // The server rejects the old password and keeps Demo1234.
        assertEquals("Demo1234", CardServer.users.get(DEMO_ID).password);
    }

    @Test
    public void takesANewPhotoWithTheCamera() throws Exception {
        openProfile();
        // Camera permission is granted up front, so the camera option goes straight to the capture
        // intent.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(view(), R.id.img_camera);
        // The latest dialog is the photo source chooser, and its camera row starts
        // ACTION_IMAGE_CAPTURE for a result.
        CardApp.latest().findViewById(R.id.layout_camera).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF1E88E5);
        // Returns a solid 40×30 bitmap in the "data" extra, the way a capture without an output
        // URI delivers its thumbnail.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        App.await(() -> lastRequest("userProfilePhotoUpdate") != null);
        String sent = lastRequest("userProfilePhotoUpdate").get("profileIco");
        byte[] png = Base64.decode(sent, Base64.DEFAULT);
        // The upload is Base64 text. Its decoded first bytes, 0x89 and 'P', begin the PNG
        // signature, so the bitmap was sent as a PNG.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        // After the upload, the profile's temp picture holds the same Base64 string.
        App.await(() -> sent.equals(main.userHelper.getProfile().getTempPic()));
    }

    @Test
    public void aNewPhoneIsConfirmedWithTheSmsCode() throws Exception {
        openProfile();
        type(view(), R.id.edt_phone, "5551112233");
        tap(view(), R.id.btn_update);
        // A new phone is not saved directly. It opens the SMS code screen, and a code is sent to
        // the new number.
        App.await(() -> screen() instanceof OtpFragment);
        assertTrue(CardServer.sent.containsKey("5551112233"));
        // the code arrives the way the app listens for it
        main.sendBroadcast(new Intent("smsReceiver").putExtra("sms", CardServer.sent.get("5551112233")).setPackage(main.getPackageName()));
        App.settle();
        // The broadcast alone filled the code field with the code that was sent.
        assertEquals(CardServer.sent.get("5551112233"), field(R.id.edt_otp));
        tap(view(), R.id.btn_ok);
        App.await(() -> showing("Bilgileriniz güncellendi."));
        // The server phone changes only after the code is accepted, and the local profile then
        // follows.
        assertEquals("5551112233", CardServer.users.get(DEMO_ID).phone);
        App.await(() -> "5551112233".equals(main.userHelper.getProfile().getGSMPHONE()));
        answer(R.id.btn_positive);
        // Confirming returns to the profile, not to the dashboard.
        assertTrue(screen() instanceof ProfileFragment);
    }

    @Test
    public void aWrongSmsCodeKeepsTheOldPhone() throws Exception {
        openProfile();
        type(view(), R.id.edt_phone, "5551112233");
        tap(view(), R.id.btn_update);
        App.await(() -> screen() instanceof OtpFragment);
        // Types a code that differs from the one that was sent.
        type(view(), R.id.edt_otp, "000000".equals(CardServer.sent.get("5551112233")) ? "111111" : "000000");
        tap(view(), R.id.btn_ok);
        // The invalid-code message shows, and the server phone stays DEMO_PHONE.
        App.await(() -> showing(main.getString(R.string.invalid_sms)));
        assertEquals(CardApp.DEMO_PHONE, CardServer.users.get(DEMO_ID).phone);
    }

    @Test
    public void setsTheCommunicationPreferencesFromTheProfile() throws Exception {
        openProfile();
        tap(view(), R.id.btn_comm_per);
        assertTrue(screen() instanceof CommPreferencesFragment);
        // The screen loads the current preferences from the server before the boxes are read.
        App.await(() -> lastRequest("getUserPermissions") != null);
        App.settle();
        assertFalse(((CheckBox) view().findViewById(R.id.cb_comm_per_sms)).isChecked());
        ((CheckBox) view().findViewById(R.id.cb_comm_per_email)).setChecked(true);
        ((CheckBox) view().findViewById(R.id.cb_comm_per_sms)).setChecked(true);
        tap(view(), R.id.btn_ok);
        App.await(() -> showing("İletişim tercihleriniz kaydedildi."));
        assertEquals("true", CardServer.users.get(DEMO_ID).perms.get("email"));
        assertEquals("true", CardServer.users.get(DEMO_ID).perms.get("sms"));
        // Preferences are stored as the strings true and false. Call was left untouched, so it
        // stays false.
        assertEquals("false", CardServer.users.get(DEMO_ID).perms.get("call"));
        answer(R.id.btn_positive);
        // Confirming returns to the profile that opened the screen.
        assertTrue(screen() instanceof ProfileFragment);
    }

    @Test
    public void theDashboardAsksForThePreferencesUntilTheyAreSet() throws Exception {
        // Without permsSet, the dashboard redirects to the preferences screen on start.
        CardApp.fresh();
        CardServer.users.get(DEMO_ID).perms.put("call", "true");
        main = CardApp.asDemo();
        App.await(() -> screen() instanceof CommPreferencesFragment);
        // The server's call value shows on the phone box, so the call key maps to
        // cb_comm_per_phone.
        App.await(() -> ((CheckBox) view().findViewById(R.id.cb_comm_per_phone)).isChecked());
        assertEquals("Lütfen iletişim tercihlerinizi belirleyin.", field(R.id.tv_user_check_text));
        tap(view(), R.id.btn_ok);
        App.await(() -> dialog() != null);
        answer(R.id.btn_positive);
        assertTrue(screen() instanceof DashboardFragment);
        // Saving marks the preferences as set on the server and clears the local user-check flag.
        assertTrue(CardServer.users.get(DEMO_ID).permsSet);
        assertFalse(main.userHelper.getUserCheck());
    }

    @Test
    public void logsOutFromTheDrawer() throws Exception {
        main = CardApp.loggedIn();
        CardApp.drawerRow(main, "Çıkış Yap");
        // Logout clears the server session. The test then checks the local login state, the
        // drawer's login button and the dashboard.
        App.await(() -> CardServer.users.get(DEMO_ID).session == null);
        App.settle();
        assertFalse(main.userHelper.isLogin(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
        assertTrue(screen() instanceof DashboardFragment);
    }
}
