package plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import addcard.AddCardInteractor;
import addcard.AddCardPresenter;
import addcard.CardActionView;
import app.cardlist.CardListInteractor;
import app.email.EmailVerifyView;
import app.email.RegisterInteractorImpl;
import app.email.RegisterPresenterImpl;
import app.register2.RegisterInteractor;
import app.register2.RegisterPresenter;
import app.register2.SmsAuthView;
import app.user.UserPresenter;
import app.user.UserProgressView;
import app.user.UserRemoteInteractor;
import app.util.InputValidator;
import com.brabebex.sodexo.plusapplication.network.requestmodels.RegisterRequestModel;
import forgotpassword.ForgotPasswordView;
import forgotpassword.RemindPasswordInteractorImpl;
import forgotpassword.RemindPasswordPresenterImpl;
import login.LoginPresenterImpl;
import login.LoginView;
import login.TokenRemoteSource;
import session.AppSession;
import stub.plus.PlusStub;

/** The Plus account jobs through their presenters, interactors, ApiProvider and the Plus stub. */
@RunWith(RobolectricTestRunner.class)
public class PlusAccountTest extends PlusTestSupport {

    private static final AppSession SESSION = AppSession.INSTANCE;

    @Test
    public void splashKeepsTheHandedOverTokenAndGoesHome() throws Exception {
        PlusStub.addUser("ayse@example.com", "Secret123", "Ayşe", "Kaya");
        String token = PlusStub.session("ayse@example.com");
        SESSION.saveToken(token);
        new UserPresenter(view(UserProgressView.class), new UserRemoteInteractor()).onMessage("0");
        await(this::routedAfter);
        assertEquals(token, SESSION.getToken());
        assertEquals("[showEmpty]", calls.toString());
    }

    private boolean routedAfter() {
        advance(Duration.ofSeconds(1));
        return !calls.isEmpty();
    }

    @Test
    public void splashWithoutSessionShowsOnboardingFirstThenLogin() throws Exception {
        SESSION.saveToken(null);
        new UserPresenter(view(UserProgressView.class), new UserRemoteInteractor()).onMessage("0");
        await(this::routedAfter);
        assertEquals("[hideProgress]", calls.toString());

        calls.clear();
        SESSION.markOnboardingShown();
        new UserPresenter(view(UserProgressView.class), new UserRemoteInteractor()).onMessage("0");
        await(this::routedAfter);
        assertEquals("[showProgress]", calls.toString());
        assertNull(SESSION.getToken());
    }

    @Test
    public void loginKeepsTheTokenAndLoadsTheUsersCards() throws Exception {
        PlusStub.User user = PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        PlusStub.Card card = PlusStub.issueCard(6000111122223333L, "12345678901", "5/3/1990", "ALI DEMIR", 250.0);
        card.owner = user;
        user.cards.add(card);

        new LoginPresenterImpl(view(LoginView.class), new TokenRemoteSource(), new CardListInteractor())
                .login("ali@example.com", "Secret123");
        awaitCall("onCardsLoaded");
        assertTrue(calls.contains("hideProgress"));
        assertTrue(SESSION.getToken() != null);
    }

    @Test
    public void wrongPasswordShowsTheServersReasonAndEndsProgress() throws Exception {
        PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        new LoginPresenterImpl(view(LoginView.class), new TokenRemoteSource(), new CardListInteractor())
                .login("ali@example.com", "wrong");
        awaitCall("showError");
        assertTrue(calls.contains("showError:E-posta adresi veya şifre hatalı"));
        assertTrue(calls.contains("hideProgress"));
        assertFalse(called("onCardsLoaded"));
    }

    @Test
    public void remindPasswordMailsAKnownAddressOnly() throws Exception {
        PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        RemindPasswordPresenterImpl presenter =
                new RemindPasswordPresenterImpl(view(ForgotPasswordView.class), new RemindPasswordInteractorImpl());
        presenter.remindPassword("nobody@example.com");
        awaitCall("hideProgress");
        assertFalse(called("showCheckEmailScreen"));

        presenter.remindPassword("ali@example.com");
        awaitCall("showCheckEmailScreen");
        assertEquals("[ali@example.com]", PlusStub.resetMails().toString());
    }

    @Test
    public void registerStepTwoRefusesAnEmailAlreadyInUse() throws Exception {
        PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        RegisterPresenterImpl presenter = new RegisterPresenterImpl(view(EmailVerifyView.class), new RegisterInteractorImpl());
        presenter.showMessage("new@example.com");
        awaitCall("onRequestComplete");
        presenter.showMessage("ali@example.com");
        awaitCall("showError");
        assertTrue(called("showError:Bu e-posta adresi ile kayıtlı"));
    }

    @Test
    public void registrationInputRules() {
        InputValidator rules = InputValidator.INSTANCE;
        assertTrue(rules.isValidPassword("Abcdefg1"));
        assertFalse(rules.isValidPassword("abcdefg1"));
        assertFalse(rules.isValidPassword("Abcdef1"));
        assertTrue(rules.isValidPhone("5321234567"));
        assertFalse(rules.isValidPhone("05321234567"));
        assertTrue(rules.isValidEmail("ali@example.com"));
        assertFalse(rules.isValidEmail("ali@example"));
    }

    @Test
    public void smsCodeCreatesTheAccountOnlyWhenItMatches() throws Exception {
        RegisterPresenter presenter = new RegisterPresenter(view(SmsAuthView.class), new RegisterInteractor());
        presenter.submitPhone("5321234567");
        awaitCall("onEvent");
        int code = Integer.parseInt(PlusStub.smsCode("5321234567"));

        RegisterRequestModel model = new RegisterRequestModel();
        model.setName("Zeynep");
        model.setSurname("Ak");
        model.setEmail("zeynep@example.com");
        model.setPassword("Secret123");
        model.setMobileNo("5321234567");
        model.setSmsCode(code == 9999 ? 1000 : code + 1);
        presenter.userRegister(model);
        awaitCall("showErrorMessage");
        assertNull(PlusStub.user("zeynep@example.com"));

        model.setSmsCode(code);
        presenter.userRegister(model);
        awaitCall("onLoginSuccess");
        assertTrue(called("onAuthResult"));
        assertEquals("Zeynep", PlusStub.user("zeynep@example.com").name);
    }

    @Test
    public void addCardChecksTheHoldersIdentity() throws Exception {
        PlusStub.addUser("ali@example.com", "Secret123", "Ali", "Demir");
        SESSION.saveToken(PlusStub.session("ali@example.com"));
        PlusStub.issueCard(6000111122223333L, "12345678901", "5/3/1990", "ALI DEMIR", 250.0);
        AddCardPresenter presenter = new AddCardPresenter(view(CardActionView.class), new AddCardInteractor());

        presenter.updateCard("Ali", "Demir", "10987654321", 6000111122223333L, false, "05/03/1990");
        awaitCall("showErrorMessage");
        assertTrue(PlusStub.user("ali@example.com").cards.isEmpty());

        presenter.updateCard("Ali", "Demir", "12345678901", 6000111122223333L, false, "05/03/1990");
        awaitCall("onCardActionDone");
        assertEquals(1, PlusStub.user("ali@example.com").cards.size());
    }
}
