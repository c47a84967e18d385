/*
 * Robolectric tests drive the online-shopping flow: the merchant list, the card's mobile-payment
 * registration check against the stub card server, the merchant's web page and its one-time
 * payment code. Each test starts from fresh server data through PaymentApp.start. A seed Runnable
 * changes CardServer data before the activity launches, so a seed must never run after start. The
 * helpers wait for the two seeded merchants and settle the main looper after every click.
 * openFirstMerchant chains them with the one-time info dialog to reach the detail activity.
 * Assertions read CardServer.log, the started intents and view visibility.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brirelix.OnlinePaymentPlacesFragment;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.onlinepaymentplaces.OnlinePaymentPlacesDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Date;

import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** Online shopping: the merchants, mobile-payment registration on the way in, the merchant's page and its payment code. */
@RunWith(RobolectricTestRunner.class)
public class OnlineShoppingTest {

    /** What the first merchant that takes payment codes tells, once. */
    private static final String INFO = "Online alışverişinizi Acme kartınızla yapmak için ödeme adımında ekranın üzerindeki "
            + "“Mobil Ödeme Kodu Al” butonuna tıklamanız yeterli.";

    /**
     * Waits until content_main holds the online-places fragment and its adapter has exactly two
     * rows, the merchant count of the seed data. A seed with another count keeps this wait from
     * being met. Settling afterwards lets layout build the view holders that the callers look up
     * by position.
     */
    private static RecyclerView merchants(MainActivity main) {
        OnlinePaymentPlacesFragment screen = PaymentApp.screen(main, OnlinePaymentPlacesFragment.class);
        RecyclerView list = screen.getView().findViewById(R.id.rv_online_places_list);
        App.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        App.settle();
        return list;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so only rows
     * the list has already placed can be tapped here. Settling runs the click's callbacks, such as
     * the registration request, before the caller asserts.
     */
    private static void tapMerchant(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_place).performClick();
        App.settle();
    }

    /** Opens the merchant page of the first merchant (MOBILE_OTP 1) as the list does, the info said once. */
    private static OnlinePaymentPlacesDetailActivity openFirstMerchant() throws Exception {
        // The first tap shows the info text, which must be confirmed before the detail activity is
        // started and handed back.
        tapMerchant(merchants(fromTile(() -> { })), 0);
        CardApp.answer(INFO, R.id.btn_positive);
        return (OnlinePaymentPlacesDetailActivity) CardApp.next(OnlinePaymentPlacesDetailActivity.class);
    }

    /** The dashboard's online shopping tile tapped, after the card API's data was changed. */
    private static MainActivity fromTile(Runnable seed) throws Exception {
        // Resets the servers and the device location, applies the seed, then starts the demo
        // user's main screen.
        MainActivity main = PaymentApp.start(seed);
        CardApp.tap(main.getWindow().getDecorView(), R.id.layout_do_online_shopping);
        return main;
    }

    /** The drawer's online shopping lists the merchants the card API offers. */
    @Test
    public void merchantsAreListed() throws Exception {
        // Reaches the list from the drawer row instead of the dashboard tile, so both entry points
        // lead to the same fragment.
        MainActivity main = PaymentApp.start(() -> { });
        CardApp.drawerRow(main, "Online Alışveriş");
        RecyclerView list = merchants(main);
        assertEquals("Online Market", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPlaceName)).getText());
        // The second row's address field holds the merchant's web address, not a street address.
        assertEquals("https://kitap.example.com", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvAdress)).getText());
    }

    /** A merchant that takes payment codes checks the card's registration, tells how once, then opens. */
    @Test
    public void merchantOpensAfterTheRegistrationCheck() throws Exception {
        RecyclerView list = merchants(fromTile(() -> { }));
        tapMerchant(list, 0);
        // The newest logged request after the tap must be the registration check, which runs
        // before any dialog.
        assertEquals("getMpPaymentRegister", CardServer.log.get(CardServer.log.size() - 1).get("command"));
        CardApp.answer(INFO, R.id.btn_positive);
        Intent page = App.awaitStarted();
        assertEquals(OnlinePaymentPlacesDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("O1", ((PlaceModel) page.getParcelableExtra("placeModelParcelable")).getBRANCH_ID());
        // A second tap on the same merchant expects the page to start with no info dialog
        // answered, because the text is told only once.
        tapMerchant(list, 0);
        assertEquals("O1", ((PlaceModel) App.awaitStarted().getParcelableExtra("placeModelParcelable")).getBRANCH_ID());
        // Snapshot of the request count. The assert below proves that opening the second merchant
        // sends no new request to the card server.
        int requests = CardServer.log.size();
        tapMerchant(list, 1);
        assertEquals("O2", ((PlaceModel) App.awaitStarted().getParcelableExtra("placeModelParcelable")).getBRANCH_ID());
        assertEquals(requests, CardServer.log.size());
    }

    /** A card closed to mobile payment is opened after the user agrees, and the merchant then opens. */
    @Test
    public void closedCardIsActivatedFirst() throws Exception {
        // The seed sets the demo card's mp field to 3 before launch, and the test expects the
        // registration check to treat that card as closed to mobile payment.
        MainActivity main = fromTile(() -> CardServer.cards.get(PaymentApp.DEMO_CARD).mp = 3);
        RecyclerView list = merchants(main);
        tapMerchant(list, 0);
        // The first dialog asks to open the card. The positive button agrees, and a confirmation
        // dialog follows.
        CardApp.answer(main.getString(R.string.mp_warn_activate), R.id.btn_positive);
        CardApp.answer("Kartınız mobil ödemeye açıldı.", R.id.btn_positive);
        // Activation alone starts nothing. The user must tap the merchant again.
        assertNull(App.nextStarted());
        tapMerchant(list, 0);
        // The info text has not been shown yet, so it appears on this tap even after the
        // activation.
        CardApp.answer(INFO, R.id.btn_positive);
        assertEquals(OnlinePaymentPlacesDetailActivity.class.getName(), App.awaitStarted().getComponent().getClassName());
    }

    /** The merchant's page loads in a WebView with JavaScript and DOM storage, and opens in the browser. */
    @Test
    public void merchantPageLoadsAndOpensInTheBrowser() throws Exception {
        OnlinePaymentPlacesDetailActivity page = openFirstMerchant();
        WebView web = page.findViewById(R.id.webview);
        // The Robolectric shadow records the last URL passed to loadUrl, which is the merchant's
        // address from the list row.
        assertEquals("https://market.example.com", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        // The toolbar's right icon hands the page URL to an ACTION_VIEW intent instead of the
        // WebView.
        CardApp.tap(page.getWindow().getDecorView(), R.id.img_right);
        Intent browser = App.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://market.example.com", browser.getDataString());
    }

    /** A page with a certificate error is refused after the warning. */
    @Test
    public void certificateErrorIsRefused() throws Exception {
        OnlinePaymentPlacesDetailActivity page = openFirstMerchant();
        WebView web = page.findViewById(R.id.webview);
        // A one-element array lets the anonymous handler set a flag that the test reads
        // afterwards, since a captured local must be effectively final.
        boolean[] cancelled = {false};
        // Only cancel is overridden, so the test observes a refusal. A call to proceed would leave
        // the flag false.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // Feeds an expired-certificate error straight to the page's WebViewClient. The
        // certificate's validity window, from Date(0) to Date(1), lies in the past, which matches
        // SSL_EXPIRED.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_EXPIRED, new SslCertificate("market", "ca", new Date(0), new Date(1)), "https://market.example.com"));
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("The certificate has expired.", shadowOf(warning).getMessage().toString());
        // The negative button is the refusal. Settling lets its listener reach handler.cancel
        // before the flag is checked.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.settle();
        assertTrue(cancelled[0]);
    }

    /** On a page that takes payment codes a code comes for the card, shows until it expires, and can come again. */
    @Test
    public void merchantPageGivesAPaymentCode() throws Exception {
        OnlinePaymentPlacesDetailActivity page = openFirstMerchant();
        WebView web = page.findViewById(R.id.webview);
        // The test calls onPageFinished by hand, since nothing loads in Robolectric. This makes
        // the payment-code layout appear.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://market.example.com");
        View button = page.findViewById(R.id.ll_mobile_pay_otp_button_layout);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_mobile_pay_otp_layout).getVisibility());
        button.performClick();
        TextView code = page.findViewById(R.id.tv_mobile_pay_otp_code);
        // The code is awaited as seven displayed characters. The spaces in it are removed before
        // it is paid below.
        App.await(() -> code.getText().length() == 7);
        // The code request must carry paymentType "25".
        assertEquals("25", CardApp.lastRequest("generateOTPV2").get("paymentType"));
        // The stub server accepts the code with the amount 30 and answers "9000".
        String paid = CardServer.pay(code.getText().toString().replace(" ", ""), 30);
        assertEquals("9000", paid);
        // Advances the main looper by 185 seconds, past the code's display time, so the countdown
        // finishes. The code layout hides and the button returns for a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(185));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_mobile_pay_otp_code_layout).getVisibility());
    }
}
