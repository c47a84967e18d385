/*
 * Robolectric tests of logging in as a guest: first a password card, then an SMS code card, with
 * each code read from what CardServer sent to the phone. Helpers fill each card, and most checks
 * wait with App.await because requests finish asynchronously. The tests cover a successful login
 * and its side effects, mail trimming, a wrong password or code, an invalid mail, and both forgot
 * flows.
 */
package account;

import static testutil.CardApp.DEMO_ID;
import static testutil.CardApp.DEMO_PHONE;
import static testutil.CardApp.answer;
import static testutil.CardApp.dialog;
import static testutil.CardApp.lastRequest;
import static testutil.CardApp.message;
import static testutil.CardApp.tap;
import static testutil.CardApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.login.LoginActivity;
import com.brabebex.sodexo.main.MainActivity;
import com.garvaren.wiapush.WIAPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The login screen opened from the drawer of a guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    MainActivity main;
    LoginActivity login;
    View root;

    @Before
    public void openLogin() throws Exception {
        // Starts as a guest, taps the login button in the drawer and keeps the LoginActivity that
        // opens.
        main = CardApp.guest();
        tap(main.findViewById(R.id.navigation_view), R.id.btn_login);
        login = (LoginActivity) CardApp.next(LoginActivity.class);
        root = login.getWindow().getDecorView();
    }

    void password(String mail, String password) {
        type(root, R.id.edt_mail, mail);
        type(root, R.id.edt_password, password);
        tap(root, R.id.btn_continue);
    }

    void code(String code) {
        type(root, R.id.cet_otp_code, code);
        tap(root, R.id.b_continue_with_otp);
    }

    /**
     * Waits until the code card is visible and the server's message to DEMO_PHONE exists, so the
     * code read next belongs to this login.
     */
    void awaitCodeStep() {
        App.await(() -> root.findViewById(R.id.cv_sms_otp).getVisibility() == View.VISIBLE && CardServer.sent.containsKey(DEMO_PHONE));
    }

    @Test
    public void logsInWithTheSmsCodeThenRegistersTheDeviceAndLoadsTheProfile() throws Exception {
        password("demo@example.com", "Demo1234");
        awaitCodeStep();
        // The phone number is masked except for its last four digits.
        assertTrue(((android.widget.TextView) root.findViewById(R.id.tv_otp_description)).getText().toString().contains("****4567"));
        code(CardServer.sent.get(DEMO_PHONE));
        // The activity finishing marks a completed login.
        App.await(login::isFinishing);

        assertEquals(DEMO_ID, AppPreferences.getInstance(login).getUserId());
        assertEquals("DEMO", login.userHelper.getProfile().getNAME());
        // The profile and the single demo card are both loaded into userHelper.
        assertEquals(1, login.userHelper.getCardList().size());
        // Device registration happens after the login finishes, so it is awaited. The pushKey it
        // sends must equal the current instance-id token.
        App.await(() -> CardServer.users.get(DEMO_ID).device != null);
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), CardServer.users.get(DEMO_ID).device.get("pushKey"));
        String deviceId = WIAPush.getInstance().getDeviceId(login);
        stub.push.PushPanelServer panel = App.panel();
        // The push panel must also know this device and hold an email tag for it.
        App.await(() -> panel.devices.containsKey(deviceId) && panel.devices.get(deviceId).tags.containsKey("email"));

        // the drawer takes the login back as the host hands the result over
        shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), shadowOf(login).getResultCode(), null);
        App.settle();
        // A non-negative position means the row labelled Çıkış Yap is now listed; ProfileTest taps
        // that row to log out.
        assertTrue(CardApp.drawerPosition(main, "Çıkış Yap") >= 0);
    }

    @Test
    public void aMailTypedWithATrailingSpaceStillLogsIn() {
        password("demo@example.com ", "Demo1234");
        awaitCodeStep();
        code(CardServer.sent.get(DEMO_PHONE));
        App.await(login::isFinishing);

        assertEquals(DEMO_ID, AppPreferences.getInstance(login).getUserId());
        // The userName sent along with the code no longer has the trailing space.
        assertEquals("demo@example.com", lastRequest("userLoginWithSmsCodeV2").get("userName"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        password("demo@example.com", "wrong");
        App.await(() -> dialog() != null);
        // The server's message is shown as it came, and the password card stays visible.
        assertEquals("E-posta adresiniz veya şifreniz hatalı.", message());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cv_login).getVisibility());
    }

    @Test
    public void anInvalidMailIsRefusedBeforeAnyRequest() {
        password("", "Demo1234");
        // An empty mail sets the error on the mail field and sends no userLoginV2 request.
        assertNull(lastRequest("userLoginV2"));
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) root.findViewById(R.id.input_layout_email)).getError());
    }

    @Test
    public void theThirdWrongCodeGoesBackToThePasswordCard() {
        password("demo@example.com", "Demo1234");
        awaitCodeStep();
        for (int i = 0; i < 3; i++) {
            // Picks a code that differs from the one sent: 111111 when the real code is 000000,
            // otherwise 000000.
            code("000000".equals(CardServer.sent.get(DEMO_PHONE)) ? "111111" : "000000");
            App.await(() -> dialog() != null);
            assertEquals("Doğrulama kodu hatalı.", message());
            answer(R.id.btn_positive);
            // After the first two wrong codes the code card stays visible. After the third one,
            // when i is 2, it hides.
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, root.findViewById(R.id.cv_sms_otp).getVisibility());
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.cv_login).getVisibility());
        // The password card returns and no user id is stored; reading it back gives an empty
        // string.
        assertEquals("", AppPreferences.getInstance(login).getUserId());
    }

    @Test
    public void aForgottenUserNameIsSentToThePhone() {
        tap(root, R.id.txt_forgot_mail);
        android.app.Dialog ask = CardApp.latest();
        ((android.widget.EditText) ask.findViewById(R.id.edt_mail)).setText("532123");
        ask.findViewById(R.id.btn_positive).performClick();
        App.settle();
        // Six digits are not a full phone number, so the missing-phone warning shows and
        // forgotUserName is never sent.
        assertEquals(login.getString(R.string.warning_missingphone), message());
        assertNull(lastRequest("forgotUserName"));

        // Dismissing the warning leaves the ask dialog open for a second try.
        answer(R.id.btn_positive);
        ((android.widget.EditText) ask.findViewById(R.id.edt_mail)).setText(DEMO_PHONE);
        ask.findViewById(R.id.btn_positive).performClick();
        App.await(() -> !ask.isShowing());
        assertEquals("Kullanıcı adınız telefonunuza SMS ile gönderildi.", message());
        // The user name, which is the demo mail, was sent to the phone by SMS.
        assertEquals("demo@example.com", CardServer.sent.get(DEMO_PHONE));
    }

    @Test
    public void aForgottenPasswordIsResetByMail() {
        tap(root, R.id.txt_forgot_password);
        // Opening the forgot-password dialog leaves no error on the mail field.
        assertNull(((com.google.android.material.textfield.TextInputLayout) root.findViewById(R.id.input_layout_email)).getError());
        android.app.Dialog ask = CardApp.latest();
        ((android.widget.EditText) ask.findViewById(R.id.edt_mail)).setText("demo@example.com");
        ask.findViewById(R.id.btn_positive).performClick();
        App.await(() -> !ask.isShowing());
        assertEquals("Yeni şifreniz e-posta adresinize gönderildi.", message());
        String sent = CardServer.sent.get("demo@example.com");
        assertEquals(sent, CardServer.users.get(DEMO_ID).password);
        // The mailed password replaces the stored one and differs from Demo1234.
        assertNotEquals("Demo1234", sent);
    }
}
