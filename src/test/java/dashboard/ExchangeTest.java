/*
 * Robolectric tests of the dashboard's balance-transfer panel for a card that the stub card server
 * marks as exchangeable. Each test hands Dash.demo a lambda that rewires cards and users on
 * CardServer, then drives the panel with taps and typing. It checks view visibility and texts, the
 * dialogs shown and the requests CardApp recorded. giftCardHolder is the shared setup for the
 * first and last tests, while the refusal test builds a two-card user of its own.
 */
package dashboard;

import static dashboard.Dash.pager;
import static dashboard.Dash.shown;
import static dashboard.Dash.text;
import static dashboard.Dash.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testutil.CardApp.answer;
import static testutil.CardApp.lastRequest;
import static testutil.CardApp.message;
import static testutil.CardApp.showing;
import static testutil.CardApp.tap;
import static testutil.CardApp.type;

import android.content.Intent;
import android.view.View;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** A gift card (service 40) whose balance goes to a phone or an address, and the help video (in the app with Google services: campaigns.VideoTest). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    /**
     * Key into CardServer.cards for the gift card; the tests expect its balance to show as 75,00.
     */
    static final String GIFT = "6375780000000004";

    /** The demo user holding only the gift card, in the state given. */
    static MainActivity giftCardHolder(boolean exchangeable) throws Exception {
        // Nulling the owner of the FIRST card leaves the demo user with only GIFT. The
        // exchangeable flag picks the panel's state: true offers the transfer, and false starts in
        // the finished state with the help-video button visible.
        MainActivity main = Dash.demo(false, null, () -> {
            DashboardTest.noPopups();
            CardServer.cards.get(DashboardTest.FIRST).owner = null;
            CardServer.cards.get(GIFT).owner = CardServer.users.get(CardApp.DEMO_ID);
            CardServer.cards.get(GIFT).exchange = exchangeable;
        });
        // "-" is the balance text of a user with no loaded card (see HomeTest), so returning
        // before it changes would let assertions read the placeholder.
        App.await(() -> !text(main, R.id.txt_actualbalance).equals("-"));
        return main;
    }

    @Test
    public void theGiftCardsBalanceGoesToThePhoneNumberInTwoTaps() throws Exception {
        MainActivity main = giftCardHolder(true);
        assertEquals("75,00", text(main, R.id.txt_actualbalance));
        // Before any tap, the transfer panel takes the mobile-payment tile's place and the target
        // field stays hidden.
        assertEquals(View.VISIBLE, shown(main, R.id.cl_card_exchange_layout));
        assertEquals(View.GONE, shown(main, R.id.layout_mobile_payment));
        assertEquals("Kart bakiyenizi aktarabilirsiniz.", text(main, R.id.tv_exchange_info_text));
        assertEquals(View.GONE, shown(main, R.id.et_exchange_gsm_or_email));

        // The same layout is tapped twice. The first tap reveals the field, prefilled with the
        // demo phone. The second tap sends the transfer.
        tap(view(main), R.id.layout_mobile_payment_for_exchange);
        assertEquals(View.VISIBLE, shown(main, R.id.et_exchange_gsm_or_email));
        assertEquals(CardApp.DEMO_PHONE, text(main, R.id.et_exchange_gsm_or_email));
        assertEquals("Aktarım yapılacak telefon numarası", text(main, R.id.tv_exchange_info_text));
        tap(view(main), R.id.layout_mobile_payment_for_exchange);
        // The success message quotes the amount and the ten-digit number, 5321234567.
        App.await(() -> showing("75,00 TL bakiyeniz 5321234567 hesabına aktarıldı."));
        answer(R.id.btn_positive);
        // Only after the dialog is answered does the balance fall to 0,00. The panel then matches
        // the finished state that giftCardHolder(false) starts in.
        App.await(() -> text(main, R.id.txt_actualbalance).equals("0,00"));
        assertEquals("Kart bakiyeniz aktarıldı.", text(main, R.id.tv_exchange_info_text));
        assertEquals(View.VISIBLE, shown(main, R.id.btn_mobile_payment_question_for_exchange));
    }

    @Test
    public void aShortPhoneNumberOrABadAddressIsRefusedBeforeAnyRequest() throws Exception {
        MainActivity main = Dash.demo(false, null, () -> {
            DashboardTest.noPopups();
            // Second card of the user with exchangeInfo "email", so its field expects an address
            // instead of a phone; it holds 40.
            CardServer.Card mail = CardServer.addCard(CardServer.users.get(CardApp.DEMO_ID), "6375780000000005", "40", 40);
            mail.exchange = true;
            mail.exchangeInfo = "email";
            CardServer.cards.get(GIFT).owner = CardServer.users.get(CardApp.DEMO_ID);
            CardServer.cards.get(GIFT).exchange = true;
        });
        // Page 1 holds GIFT (75,00) and page 2 the added card (40,00), as the awaited balances
        // show.
        pager(main).setCurrentItem(1);
        App.await(() -> text(main, R.id.txt_actualbalance).equals("75,00"));
        tap(view(main), R.id.layout_mobile_payment_for_exchange);
        // Nine digits, one short of the ten in the demo phone, so the app shows warning_phone
        // instead of sending.
        type(view(main), R.id.et_exchange_gsm_or_email, "532123456");
        tap(view(main), R.id.layout_mobile_payment_for_exchange);
        assertEquals(main.getString(R.string.warning_phone), message());
        answer(R.id.btn_positive);

        pager(main).setCurrentItem(2);
        App.await(() -> text(main, R.id.txt_actualbalance).equals("40,00"));
        tap(view(main), R.id.layout_mobile_payment_for_exchange);
        // The address field is prefilled with the demo user's e-mail.
        assertEquals("demo@example.com", text(main, R.id.et_exchange_gsm_or_email));
        // No top-level domain after "example", which is refused with invalid_email.
        type(view(main), R.id.et_exchange_gsm_or_email, "demo@example");
        tap(view(main), R.id.layout_mobile_payment_for_exchange);
        assertEquals(main.getString(R.string.invalid_email), message());
        // Neither refused entry reached the server, so no exchangeCardBalance request was
        // recorded.
        assertNull(lastRequest("exchangeCardBalance"));
    }

    @Test
    public void theHelpVideoOfADoneExchangeOpensInTheBrowserWithoutGoogleServices() throws Exception {
        MainActivity main = giftCardHolder(false);
        assertEquals(View.VISIBLE, shown(main, R.id.btn_mobile_payment_question_for_exchange));
        tap(view(main), R.id.btn_mobile_payment_question_for_exchange);
        Intent browser = App.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A null component means an implicit VIEW intent that any link handler may take, not an
        // explicitly named in-app player.
        assertNull(browser.getComponent());
        assertEquals("https://www.youtube.com/watch?v=D0nGEISwRQU", browser.getDataString());
    }
}
