/*
 * Robolectric tests of registration, opened as a guest from the login screen: personal data, then
 * account data with the terms, then the SMS code. Each step replaces the fragment in content_main,
 * so step() and view() are read again after every move. personal() and account() fill the first
 * two steps for the later tests, and the countdown is driven by idling the main looper.
 */
package account;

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

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.login.LoginActivity;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.time.Duration;

import app.register.RegisterAccountFragment;
import app.register.RegisterOtpFragment;
import app.register.RegisterPersonalFragment;
import app.register.UserAgreementFragment;
import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** Registering from the login screen in three steps. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The phone for the new account; CardServer.sent is keyed by it, which is how the tests read
     * the code.
     */
    static final String PHONE = "5559876543";
    RegisterActivity register;

    @Before
    public void openRegister() throws Exception {
        MainActivity main = CardApp.guest();
        tap(main.findViewById(R.id.navigation_view), R.id.btn_login);
        LoginActivity login = (LoginActivity) CardApp.next(LoginActivity.class);
        // The register button on the login screen starts RegisterActivity.
        tap(login.getWindow().getDecorView(), R.id.btn_register);
        register = (RegisterActivity) CardApp.next(RegisterActivity.class);
    }

    Fragment step() {
        return register.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    View view() {
        return step().getView();
    }

    /** Step 1 filled and confirmed: name, surname and 5 March 1990 from the date picker. */
    void personal() {
        type(view(), R.id.edt_name, "Ayşe");
        type(view(), R.id.edt_surname, "Yılmaz");
        // The picker is skipped: onDateSet is called directly with month 2. Month 2 is March
        // because the picker counts months from 0, so the field reads 05.03.1990.
        tap(view(), R.id.edt_birthday);
        ((RegisterPersonalFragment) step()).onDateSet(null, 1990, 2, 5);
        tap(view(), R.id.btn_register);
        // Step one ends with a confirmation dialog that must be accepted.
        answer(R.id.btn_positive);
    }

    void account(boolean terms) {
        type(view(), R.id.edt_phone, PHONE);
        type(view(), R.id.edt_mail, "ayse@example.com");
        type(view(), R.id.edt_mail_again, "ayse@example.com");
        type(view(), R.id.edt_password, "Parola123");
        type(view(), R.id.edt_password_again, "Parola123");
        // The terms are accepted by opening the agreement and going back, which turns the terms
        // switch on.
        if (terms) {
            tap(view(), R.id.txt_useraccount);
            register.onBackPressed();
            App.settle();
        }
        tap(view(), R.id.btn_register);
    }

    @Test
    public void stepOneCarriesNameAndBirthDateToStepTwo() {
        personal();
        assertTrue(step() instanceof RegisterAccountFragment);
        EditText name = view().findViewById(R.id.edt_name);
        assertEquals("Ayşe", name.getText().toString());
        // Step two shows the name from step one but locks it.
        assertFalse(name.isEnabled());
        assertEquals("05.03.1990", ((EditText) view().findViewById(R.id.edt_birthday)).getText().toString());
    }

    @Test
    public void stepOneWantsTheBirthDate() {
        type(view(), R.id.edt_name, "Ayşe");
        type(view(), R.id.edt_surname, "Yılmaz");
        tap(view(), R.id.btn_register);
        // Without a date, the birthday warning shows and the screen stays on step one.
        assertEquals(register.getString(R.string.warning_birthday), message());
        assertTrue(step() instanceof RegisterPersonalFragment);
    }

    @Test
    public void stepTwoSendsTheRegistrationAndTheSmsGoesOut() {
        personal();
        account(true);
        App.await(() -> step() instanceof RegisterOtpFragment);
        java.util.Map<String, String> sent = lastRequest("registerUser");
        // The name is sent in upper case: Ayşe becomes AYŞE.
        assertEquals("AYŞE", sent.get("name"));
        // Only the year of the birth date is sent.
        assertEquals("1990", sent.get("dateofbirth"));
        // The first request carries an empty smsCode, and the server answers by texting a
        // six-digit code.
        assertEquals("", sent.get("smsCode"));
        assertTrue(CardServer.sent.get(PHONE).matches("\\d{6}"));
    }

    @Test
    public void stepTwoWantsTheTermsAccepted() {
        personal();
        account(false);
        assertEquals(register.getString(R.string.warning_term), message());
        assertNull(lastRequest("registerUser"));
    }

    @Test
    public void theUserAgreementShowsTheBundledPage() throws Exception {
        personal();
        tap(view(), R.id.txt_useraccount);
        assertTrue(step() instanceof UserAgreementFragment);
        WebView web = view().findViewById(R.id.wv_userAccount);
        assertEquals("file:///android_asset/kullanici_sozlesme.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = register.getAssets().open("kullanici_sozlesme.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Kullanıcı Sözleşmesi"));
        }
        register.onBackPressed();
        App.settle();
        // Back from the agreement, the terms switch is on.
        assertTrue(((androidx.appcompat.widget.SwitchCompat) view().findViewById(R.id.switch_term)).isChecked());
    }

    @Test
    public void stepThreeKeepsCountingAfterAPauseAndOffersTheResend() {
        personal();
        account(true);
        App.await(() -> step() instanceof RegisterOtpFragment);
        // The screen goes to the background and comes back before the countdown ends.
        App.resume(register);
        // Resuming must not restart the countdown: 125 seconds later, the resend button shows and
        // the counter is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals(View.VISIBLE, view().findViewById(R.id.btn_retry).getVisibility());
        assertEquals(View.GONE, view().findViewById(R.id.txt_counter).getVisibility());
    }

    @Test
    public void stepThreeResendsAfterTheCountdownAndTheCodeOpensTheAccount() {
        personal();
        account(true);
        App.await(() -> step() instanceof RegisterOtpFragment);
        String first = CardServer.sent.get(PHONE);
        assertEquals(View.GONE, view().findViewById(R.id.btn_retry).getVisibility());
        View retry = view().findViewById(R.id.btn_retry);
        // At 100 seconds the countdown is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals(View.GONE, retry.getVisibility());
        // The test then advances one second at a time for at most 30 more seconds, so the resend
        // button must appear between 100 and 130 seconds.
        for (int i = 0; i < 30 && retry.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.VISIBLE, view().findViewById(R.id.btn_retry).getVisibility());
        tap(view(), R.id.btn_retry);
        // Resending hides the button again.
        App.await(() -> view().findViewById(R.id.btn_retry).getVisibility() == View.GONE);

        // Types a code chosen to differ from the first one sent.
        type(view(), R.id.edt_otp, first.equals("123456") ? "654321" : "123456");
        tap(view(), R.id.btn_ok);
        App.await(() -> showing("Doğrulama kodu hatalı."));
        answer(R.id.btn_positive);
        // A wrong code creates no account, so only the demo user exists.
        assertEquals(1, CardServer.users.size());

        // Reads the code of the latest send from the server.
        type(view(), R.id.edt_otp, CardServer.sent.get(PHONE));
        tap(view(), R.id.btn_ok);
        // The last-step message ends the flow. Accepting it finishes the screen and opens login.
        App.await(() -> showing(register.getString(R.string.last_step_text)));
        answer(R.id.btn_positive);
        assertTrue(register.isFinishing());
        CardApp.next(LoginActivity.class);
        // The new user is stored with the typed mail and phone.
        assertTrue(CardServer.users.values().stream().anyMatch(u -> u.email.equals("ayse@example.com") && u.phone.equals(PHONE)));
    }
}
