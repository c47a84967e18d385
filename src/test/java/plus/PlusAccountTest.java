/*
 * Walks the Plus part from its entry points: the card app's dashboard link handing a token to the
 * Plus splash, the splash routing to onboarding, login or home, and the login activity's fragments
 * for guest entry, password reset, four-step registration with SMS check and adding a card. The
 * helpers chain: login marks onboarding as shown and enters with the token "expired" so the splash
 * routes to LoginActivity; signIn and the step helpers type into whichever fragment
 * login_container shows, and registerUpToSms runs the steps in the order the screens need. Results
 * are read from the intent started next, the shared AppSession and the records of the PlusStub and
 * CardServer stubs.
 */
package plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static testutil.CardApp.tap;
import static testutil.CardApp.type;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import addcard.AddCardFragment;
import app.checkout.OrderInfoFragment;
import app.auth.CheckEmailFragment;
import app.email.RegisterSecondFragment;
import app.signup.PasswordFragment;
import app.ui.register.RegisterFragment;
import app.util.InputValidator;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.plusapplication.home.HomeActivity;
import com.brabebex.sodexo.plusapplication.login.LoginActivity;
import com.brabebex.sodexo.plusapplication.onboarding.OnboardingActivity;
import com.brabebex.sodexo.plusapplication.splash.SplashActivity;
import forgotpassword.ForgotPasswordFragment;
import session.AppSession;
import sms.SmsAuthFragment;
import stub.card.CardServer;
import stub.plus.PlusCatalog;
import stub.plus.PlusStub;
import testutil.App;
import testutil.CardApp;
import ui.register.RegisterFourthFragment;

/**
 * The Plus entry and account screens from the start: the card app's link into the Plus part, the
 * splash, onboarding, login, guest, forgotten password, the registration steps and adding a card,
 * against the card and Plus stubs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusAccountTest extends PlusTestSupport {

    /**
     * The one AppSession the screens write to; tests read the token and user it holds after each
     * flow.
     */
    private static final AppSession SESSION = AppSession.INSTANCE;

    /** The logged-in demo user of the card app (location granted) opens its Plus link; returns the main screen. */
    private static MainActivity tapPlusLink(boolean plusOffered) throws Exception {
        // Resets the card app's stub state, then optionally removes the Plus link the card API
        // offers, fixes the location and launches as the demo user with the Plus link as intent
        // data.
        CardApp.fresh();
        // With no plusUrl the card API hands out no Plus token, the case where the dashboard must
        // stay put.
        if (!plusOffered) CardServer.plusUrl = null;
        App.at(40.99, 29.03);
        return CardApp.asDemo(new Intent().setData(Uri.parse("sodexomobil://SodexoPlus")));
    }

    /**
     * The token the card app stored in its shared preferences when it handed over to the Plus
     * part, or null when it stored none.
     */
    private static String plusTokenKept() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sodexo", 0).getString("sodexoPlusToken", null);
    }

    @Test
    public void theDashboardLinkOpensThePlusPartSignedInAsTheCardUser() throws Exception {
        tapPlusLink(true);
        // The link does not open home directly: it starts the Plus splash with the token as an
        // extra, and that token belongs to card user 1001 and is also the stored one.
        Intent splash = App.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        String token = splash.getStringExtra("sodexoPlusToken");
        assertEquals("1001", CardServer.plusUser(token).id);
        assertEquals(token, plusTokenKept());

        // The splash only decides where to go; its next intent is checked, and the session already
        // holds the token and the card user.
        start(splash);
        assertEquals(HomeActivity.class.getName(), App.awaitStarted().getComponent().getClassName());
        assertEquals(token, SESSION.getToken());
        assertEquals("DEMO", SESSION.getUser().getName());
    }

    @Test
    public void withoutAPlusTokenTheDashboardStaysAndNothingIsKept() throws Exception {
        // Without a token nothing is started, the dashboard stays open and no token is stored.
        MainActivity main = tapPlusLink(false);
        assertNull(App.nextStarted());
        assertFalse(main.isFinishing());
        assertNull(plusTokenKept());
    }

    /** Enters the Plus part with the token the card app hands over, and opens the screen the splash routes to. */
    private <T extends Activity> T enter(String token, Class<T> screen) {
        start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("sodexoPlusToken", token));
        Intent next = App.awaitStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = start(next);
        App.settle();
        return activity;
    }

    @Test
    public void aFirstVisitWalksTheOnboardingPagesToLoginAndLaterVisitsGoStraightToLogin() {
        OnboardingActivity onboarding = enter("expired", OnboardingActivity.class);
        // Each Next tap on pages 0 to 2 only turns the page and starts nothing; after three taps
        // the pager sits at index 3.
        for (int page = 0; page < 3; page++) {
            onboarding.findViewById(R.id.btnOnboardingNext).performClick();
            App.settle();
            assertNull(App.nextStarted());
        }
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) onboarding.findViewById(R.id.viewPagerOnboardingContainer)).getCurrentItem());
        // The fourth tap, on the last page, starts LoginActivity with no session token set.
        onboarding.findViewById(R.id.btnOnboardingNext).performClick();
        assertEquals(LoginActivity.class.getName(), App.awaitStarted().getComponent().getClassName());
        assertNull(SESSION.getToken());

        // Entering again with the same token now routes straight to login, so the walk through
        // onboarding was recorded.
        enter("expired", LoginActivity.class);
    }

    /** A returning user whose Plus session has ended reaches the login screen. */
    private LoginActivity login() {
        // Without this mark the splash would route to onboarding, as on a first visit.
        SESSION.markOnboardingShown();
        return enter("expired", LoginActivity.class);
    }

    private static void signIn(LoginActivity login, String email, String password) {
        View root = login.findViewById(R.id.login_content);
        type(root, R.id.etEmail, email);
        type(root, R.id.etPassword, password);
        // Nothing is awaited after the tap; each caller waits for the outcome it expects.
        root.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void aUserWithCardsLogsInAndGoesHomeSignedInForCheckoutAndTheirAddresses() {
        PlusStub.User user = PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        PlusStub.Card card = PlusStub.issueCard(6000111122223333L, "12345678901", "5/3/1990", "ALI DEMIR", 250.0);
        // The card is linked both ways, owner on the card and card in the user's list, so the
        // login finds a user with cards and skips adding one.
        card.owner = user;
        user.cards.add(card);
        PlusCatalog.addAddress("ali@example.com", "Ofis", 4, "Atatürk Bulvarı 1");
        inKadikoy();
        signIn(login(), "ali@example.com", "Secret123");
        Intent next = App.awaitStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home is started with CLEAR_TASK, so back from home cannot return to the login screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNotNull(SESSION.getToken());

        HomeActivity home = start(next);
        awaitRegion();
        // Reaching checkout proves the signed-in session is usable for an order.
        PlusOrderTest.addPizzaAndAyran(home);
        PlusOrderTest.openCheckout(home);
        assertTrue(top(home, R.id.fragment_container3) instanceof OrderInfoFragment);

        PlusOrderTest.tab(home, R.id.action_home);
        home.findViewById(R.id.btnStatusSearch).performClick();
        Activity picker = start(App.awaitStarted());
        // The address picker lists the one address stored for this email.
        App.await(() -> rows(picker.findViewById(R.id.frame_location_selection), R.id.rvSavedAddresses) == 1);
    }

    /** The text of the dialog shown last, once one shows; the dialog is closed. */
    private static String dialog() {
        // Waits for a showing dialog, reads the platform AlertDialog's message and dismisses it,
        // so a later call waits for a new dialog instead of returning this one; a dialog of any
        // other class fails the cast.
        App.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog shown = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
        shown.dismiss();
        return text;
    }

    @Test
    public void aWrongPasswordShowsTheServersReasonAndTakesTheProgressAway() {
        PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        LoginActivity login = login();
        signIn(login, "ali@example.com", "wrong");
        assertEquals("E-posta adresi veya şifre hatalı", dialog());
        // The server's reason is shown as is, and the progress layout is hidden again so the form
        // can be used.
        assertEquals(View.GONE, login.findViewById(R.id.progressLayoutLogin).getVisibility());
        assertNull(App.nextStarted());
    }

    private static Fragment shown(LoginActivity login) {
        // Null when login_container holds no fragment, as after a failed SMS check.
        return login.getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    private static View screen(LoginActivity login) {
        // Fails when no fragment is shown or its view is not created yet.
        return shown(login).requireView();
    }

    /** Picks a day in the date picker that the field opens. */
    private static void pickDay(View root, int field, int year, int month, int day) {
        // Months are zero-based in the date picker, so 1990, 2, 5 is 5 March 1990, which the field
        // later shows as 05/03/1990.
        tap(root, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
    }

    @Test
    public void aUserWithoutCardsAddsOneAndGoesHome() {
        PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        // The card is issued but not attached to the user, so login routes to the add-card step
        // instead of home.
        PlusStub.issueCard(6000111122223333L, "12345678901", "5/3/1990", "ALI DEMIR", 250.0);
        LoginActivity login = login();
        signIn(login, "ali@example.com", "Secret123");
        App.await(() -> shown(login) instanceof AddCardFragment);
        View form = screen(login);
        type(form, R.id.etAddCardName, "Ali");
        type(form, R.id.etAddCardSurname, "Demir");
        type(form, R.id.etAddCardTCNo, "12345678901");
        // The card number is typed with spaces and still ends up stored as 6000111122223333.
        type(form, R.id.etAddCardNo, "6000 1111 2222 3333");
        pickDay(form, R.id.etAddCardBirthday, 1990, 2, 5);
        tap(form, R.id.btnAddSodexoNext);
        assertEquals(HomeActivity.class.getName(), App.awaitStarted().getComponent().getClassName());
        // Home is started and the login activity finishes, so back does not return to the form.
        assertTrue(login.isFinishing());
        assertEquals(6000111122223333L, PlusStub.user("ali@example.com").cards.get(0).number);
    }

    @Test
    public void aCardOfAnotherHolderIsRefused() {
        PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        PlusStub.issueCard(6000111122223333L, "12345678901", "5/3/1990", "ALI DEMIR", 250.0);
        LoginActivity login = login();
        signIn(login, "ali@example.com", "Secret123");
        App.await(() -> shown(login) instanceof AddCardFragment);
        View form = screen(login);
        // The ID number differs from the one the card was issued with; the birthday is typed, not
        // picked, and the card is still refused.
        type(form, R.id.etAddCardTCNo, "10987654321");
        type(form, R.id.etAddCardNo, "6000 1111 2222 3333");
        type(form, R.id.etAddCardBirthday, "05/03/1990");
        tap(form, R.id.btnAddSodexoNext);
        assertEquals("Kart bilgileri doğrulanamadı", dialog());
        assertTrue(PlusStub.user("ali@example.com").cards.isEmpty());
        assertNull(App.nextStarted());
    }

    @Test
    public void aGuestGoesHomeWithoutAUser() {
        tap(login().findViewById(R.id.login_content), R.id.btnLoginGuest);
        // Guest entry starts home directly with no user set in the session.
        assertEquals(HomeActivity.class.getName(), App.nextStarted().getComponent().getClassName());
        assertNull(SESSION.getUser());
    }

    @Test
    public void aForgottenPasswordIsMailedAndTheCheckEmailScreenLeadsBackToLogin() {
        PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        LoginActivity login = login();
        tap(login.findViewById(R.id.login_content), R.id.btnForgotPassword);
        assertTrue(shown(login) instanceof ForgotPasswordFragment);
        type(screen(login), R.id.etEmail, "ali@example.com");
        tap(screen(login), R.id.buttonResetPassword);
        App.await(() -> shown(login) instanceof CheckEmailFragment);
        // Exactly one reset mail goes out, to the typed address, and the next screen quotes that
        // address.
        assertEquals("[ali@example.com]", PlusStub.resetMails().toString());
        assertTrue(((TextView) screen(login).findViewById(R.id.tvEmailText)).getText().toString().contains("\"ali@example.com\""));
        // On the check-email screen the button with id buttonSignUpFirst leads back to a new
        // LoginActivity.
        tap(screen(login), R.id.buttonSignUpFirst);
        assertEquals(LoginActivity.class.getName(), App.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anUnknownAddressGetsNoMailAndBackShowsTheLoginFormAgain() {
        LoginActivity login = login();
        tap(login.findViewById(R.id.login_content), R.id.btnForgotPassword);
        type(screen(login), R.id.etEmail, "nobody@example.com");
        tap(screen(login), R.id.buttonResetPassword);
        // The progress layout is awaited because an unknown address changes no screen; the form
        // stays and no mail is sent.
        App.await(() -> screen(login).findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        assertTrue(shown(login) instanceof ForgotPasswordFragment);
        assertTrue(PlusStub.resetMails().isEmpty());

        // Back closes the fragment container and shows the login form again rather than leaving
        // the activity.
        login.onBackPressed();
        App.settle();
        assertEquals(View.GONE, login.findViewById(R.id.login_container).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_content).getVisibility());
    }

    /** Step 1: name, surname and a picked birthday (5 March 1990). */
    private static void nameStep(LoginActivity login) {
        // Each step is asserted right after its tap, so steps 1 and 2 move on without waiting on
        // the server.
        tap(login.findViewById(R.id.login_content), R.id.register_button);
        assertTrue(shown(login) instanceof RegisterFragment);
        type(screen(login), R.id.etUsername, "Zeynep");
        type(screen(login), R.id.etUserSurname, "Ak");
        pickDay(screen(login), R.id.etUserBirthday, 1990, 2, 5);
        tap(screen(login), R.id.buttonSignUpFirst);
        assertTrue(shown(login) instanceof RegisterSecondFragment);
    }

    private static void contactStep(LoginActivity login, String email) {
        type(screen(login), R.id.etEmail, email);
        // The phone is typed with a leading 0 and spaces; PlusStub later holds it as 5321234567,
        // the key used to read the SMS code.
        type(screen(login), R.id.etPhone, "0532 123 4567");
        tap(screen(login), R.id.buttonSignUpSecond);
    }

    private static void passwordStep(LoginActivity login, String password, String again) {
        type(screen(login), R.id.etPassword, password);
        type(screen(login), R.id.etPasswordAgain, again);
        tap(screen(login), R.id.buttonSignUpThird);
    }

    /** Ticks a consent; ticking one opens its text, which is closed. */
    private static void consent(LoginActivity login, int box) {
        ((CheckBox) screen(login).findViewById(box)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
    }

    /** Steps 1 to 4 with valid entries, up to the SMS step. */
    private static void registerUpToSms(LoginActivity login) {
        nameStep(login);
        contactStep(login, "zeynep@example.com");
        // Unlike the other steps, the password step is awaited because the contact step first
        // checks the email with the server.
        App.await(() -> shown(login) instanceof PasswordFragment);
        passwordStep(login, "Secret123", "Secret123");
        assertTrue(shown(login) instanceof RegisterFourthFragment);
        consent(login, R.id.checkboxTermOfUse);
        consent(login, R.id.cbKvvk);
        tap(screen(login), R.id.buttonSignUpFourth);
        assertTrue(shown(login) instanceof SmsAuthFragment);
        // The stub records the SMS code it sent to the number, and later steps read it from there.
        App.await(() -> PlusStub.smsCode("5321234567") != null);
    }

    @Test
    public void registrationInFourStepsVerifiedBySmsThenTheCardLater() {
        LoginActivity login = login();
        registerUpToSms(login);
        type(screen(login), R.id.txt_pin_entry, PlusStub.smsCode("5321234567"));
        tap(screen(login), R.id.btnVerify);

        // After the code is checked the add-card step opens with the birthday from step 1 filled
        // in, and the stub holds the new user with name and phone.
        App.await(() -> shown(login) instanceof AddCardFragment);
        assertEquals("05/03/1990", ((TextView) screen(login).findViewById(R.id.etAddCardBirthday)).getText().toString());
        PlusStub.User user = PlusStub.user("zeynep@example.com");
        assertEquals("Zeynep Ak 5321234567", user.name + " " + user.surname + " " + user.mobileNo);
        assertEquals("Zeynep", SESSION.getUser().getName());
        assertNotNull(SESSION.getToken());
        // Adding the card is put off; home is started without one.
        tap(screen(login), R.id.buttonAddSodexoCardLater);
        assertEquals(HomeActivity.class.getName(), App.nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachRegistrationStepHoldsBackWhatItsRulesRefuse() {
        PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        LoginActivity login = login();
        nameStep(login);
        contactStep(login, "ali@example.com");
        // An email already registered is refused with the server's message, and the flow stays on
        // the contact step.
        assertEquals("Bu e-posta adresi ile kayıtlı bir kullanıcı var", dialog());
        App.settle();
        assertTrue(shown(login) instanceof RegisterSecondFragment);
        contactStep(login, "veli@example.com");
        App.await(() -> shown(login) instanceof PasswordFragment);

        type(screen(login), R.id.etPassword, "secret12");
        // "secret12" already rates as medium strength while being typed, before any button is
        // pressed.
        assertEquals("Orta Güçlü Şifre", ((TextView) screen(login).findViewById(R.id.etPasswordMessage)).getText().toString());
        passwordStep(login, "Secret123", "Secret124");
        assertTrue(shown(login) instanceof PasswordFragment);
        // Passwords that differ leave an error on the second field; "secret123", lacking only a
        // capital, is also held back.
        assertEquals("Şifre yanlış", ((TextView) screen(login).findViewById(R.id.etPasswordAgain)).getError().toString());
        passwordStep(login, "secret123", "secret123");
        assertTrue(shown(login) instanceof PasswordFragment);

        passwordStep(login, "Secret123", "Secret123");
        consent(login, R.id.checkboxTermOfUse);
        tap(screen(login), R.id.buttonSignUpFourth);
        // With only the terms ticked, the second consent is demanded in a dialog and step 4 stays.
        assertTrue(dialog().startsWith("Lütfen Acme Kart Kişisel Verilerin Korunması"));
        assertTrue(shown(login) instanceof RegisterFourthFragment);
    }

    @Test
    public void aWrongSmsCodeCreatesNoAccountAndEndsTheRegistration() {
        LoginActivity login = login();
        registerUpToSms(login);
        String code = PlusStub.smsCode("5321234567");
        // Builds a code that differs from the real one and keeps four digits: "4821" becomes
        // "4822", and "9999" would give "10000", so it becomes "1000" instead.
        type(screen(login), R.id.txt_pin_entry, code.equals("9999") ? "1000" : String.valueOf(Integer.parseInt(code) + 1));
        tap(screen(login), R.id.btnVerify);
        assertEquals("Doğrulama kodu hatalı", dialog());
        // A wrong code creates no user at all.
        assertNull(PlusStub.user("zeynep@example.com"));
        // The registration closes only after a delay; after 3 seconds the container is empty and
        // hidden.
        advance(Duration.ofSeconds(3));
        App.settle();
        assertNull(shown(login));
        assertEquals(View.GONE, login.findViewById(R.id.login_container).getVisibility());
    }

    @Test
    public void registrationInputRules() {
        InputValidator rules = InputValidator.INSTANCE;
        // Eight characters with a capital, a small letter and a digit pass, seven fail; ten phone
        // digits pass, a leading 0 making eleven fails; an email without a dotted domain fails.
        assertTrue(rules.isValidPassword("Abcdefg1"));
        assertFalse(rules.isValidPassword("Abcdef1"));
        assertTrue(rules.isValidPhone("5321234567"));
        assertFalse(rules.isValidPhone("05321234567"));
        assertTrue(rules.isValidEmail("ali@example.com"));
        assertFalse(rules.isValidEmail("ali@example"));
    }
}
