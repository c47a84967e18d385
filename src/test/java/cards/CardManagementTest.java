/*
 * Drives adding cheques and cards, and the card management screen, through real views under
 * Robolectric while the CardServer stub answers requests. Each test starts a session through
 * CardApp and types and taps by view id. It waits with App.await for replies that arrive
 * asynchronously, then checks both the screen and the requests the stub logged by command name.
 * Ownership and blocked state are arranged by writing CardServer's static users and cards maps
 * directly before acting, and the w360dp-h740dp qualifier keeps layouts at one phone size.
 */
package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testutil.CardApp.answer;
import static testutil.CardApp.lastRequest;
import static testutil.CardApp.message;
import static testutil.CardApp.showing;
import static testutil.CardApp.tap;
import static testutil.CardApp.type;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.cardoperations.AddCardActivity;
import com.brabebex.sodexo.cardoperations.CardManagementActivity;
import com.brabebex.sodexo.cardoperations.checqueoperation.AddCheckqueActivity;
import com.brabebex.sodexo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** Adding a mobile cheque or a card, and the card management screen: info and blocking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CardManagementTest {

    static View root(Activity screen) {
        return screen.findViewById(android.R.id.content);
    }

    /** After the confirmation of an added card: the profile is loaded again and the main screen restarts. */
    static void restartsTheMainScreen() {
        Intent restart = App.awaitStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Flags are compared for equality rather than masked, so the restart must carry exactly
        // NEW_TASK and CLEAR_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // A logged myProfileV2 request shows the profile was fetched again; lastRequest yields
        // null when no request with that command was logged, and the assertNull checks here rely
        // on that.
        assertTrue(lastRequest("myProfileV2") != null);
    }

    static CardManagementActivity management(MainActivity main) {
        // The drawer row is chosen by its literal label, so changing that text breaks every test
        // that opens card management this way.
        CardApp.drawerRow(main, "Kart İşlemleri");
        return (CardManagementActivity) CardApp.next(CardManagementActivity.class);
    }

    @Test
    public void aMobileChequeIsAddedByItsNumberAndTheMainScreenRestarts() throws Exception {
        MainActivity main = CardApp.loggedIn();
        CardApp.drawerRow(main, "Mobil Çek Girişi");
        Activity screen = CardApp.next(AddCheckqueActivity.class);
        type(root(screen), R.id.checkque_no, "6375780000000003");
        tap(root(screen), R.id.btn_add);
        App.await(() -> showing("Kartınız hesabınıza eklendi."));
        // Both the availability check and the add request carry isCheque "1" from this screen; the
        // add-card screen sends "0".
        assertEquals("1", lastRequest("getCardAvailabity").get("isCheque"));
        assertEquals("1", lastRequest("addCardV2").get("isCheque"));
        // assertSame: the stub's card now points at the demo User object itself, so ownership
        // moved on the server before the dialog is answered.
        assertSame(CardServer.users.get(CardApp.DEMO_ID), CardServer.cards.get("6375780000000003").owner);
        answer(R.id.btn_positive);
        restartsTheMainScreen();
        assertEquals(2, main.userHelper.getCardList().size());
    }

    @Test
    public void aChequeNumberIsCheckedForLengthAndKind() throws Exception {
        MainActivity main = CardApp.loggedIn();
        CardApp.drawerRow(main, "Mobil Çek Girişi");
        Activity screen = CardApp.next(AddCheckqueActivity.class);
        // Fifteen digits, one short of the sixteen that every valid number here has, are refused
        // locally with a toast before any availability request is sent.
        type(root(screen), R.id.checkque_no, "637578000000000");
        tap(root(screen), R.id.btn_add);
        assertEquals(screen.getString(R.string.warning_checqueLength), ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("getCardAvailabity"));

        // This is the well-formed number of a regular card: the availability check does run, but
        // the not-found answer stops the flow before addCardV2.
        type(root(screen), R.id.checkque_no, "6375780000000002");
        tap(root(screen), R.id.btn_add);
        App.await(() -> showing("Kart bulunamadı."));
        assertNull(lastRequest("addCardV2"));
    }

    @Test
    public void cardManagementShowsTheCardsAndLeadsToAddingOne() throws Exception {
        CardManagementActivity screen = management(CardApp.loggedIn());
        ViewPager pager = screen.findViewById(R.id.cardPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("6375 7800 0000 0001", CardTransactionsTest.text(CardTransactionsTest.page(root(screen), "6375780000000001"), R.id.txt_cardID));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_block).getVisibility());
        // Page 1 is the add-card page, where the block and info buttons are hidden because no card
        // is shown; settle lets the page-change callbacks run first.
        pager.setCurrentItem(1);
        App.settle();
        assertEquals(View.GONE, screen.findViewById(R.id.btn_block).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_card_info).getVisibility());

        tap(root(screen), R.id.text_right);
        assertEquals(AddCardActivity.class.getName(), App.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCardIsAddedFromTheDashboardsAddCardPage() throws Exception {
        MainActivity main = CardApp.loggedIn();
        CardTransactionsTest.page(CardTransactionsTest.dashboard(main), null).findViewById(R.id.layout_addcard).performClick();
        Activity screen = CardApp.next(AddCardActivity.class);
        type(root(screen), R.id.edt_card_no, "6375780000000002");
        tap(root(screen), R.id.btn_add);
        App.await(() -> showing("Kartınız hesabınıza eklendi."));
        assertEquals("0", lastRequest("addCardV2").get("isCheque"));
        // Unlike the cheque screen, the add request here carries isCheque "0" and the demo user's
        // contactId as the stub holds it.
        assertEquals(CardServer.users.get(CardApp.DEMO_ID).contactId, lastRequest("addCardV2").get("contactId"));
        answer(R.id.btn_positive);
        restartsTheMainScreen();
        assertEquals("6375780000000002", main.userHelper.getCardList().get(1).getCARDNO());
    }

    @Test
    public void aCardOnAnotherAccountIsAddedOnlyAfterConfirming() throws Exception {
        MainActivity main = CardApp.loggedIn();
        CardServer.User other = CardServer.addUser("diger@example.com", "Diger1234", "5329876543", "DİĞER", "KULLANICI");
        // Card 2 now belongs to a second user, so the availability check reports it as defined on
        // another account.
        CardServer.cards.get("6375780000000002").owner = other;
        CardManagementActivity management = management(main);
        tap(root(management), R.id.text_right);
        Activity screen = CardApp.next(AddCardActivity.class);
        type(root(screen), R.id.edt_card_no, "637578000000000");
        tap(root(screen), R.id.btn_add);
        // On this screen the short-number warning is a dialog message, not a toast as on the
        // cheque screen.
        assertEquals(screen.getString(R.string.warning_cardLength), message());
        assertNull(lastRequest("getCardAvailabity"));

        type(root(screen), R.id.edt_card_no, "6375780000000002");
        tap(root(screen), R.id.btn_add);
        App.await(() -> CardApp.dialog() != null && message().startsWith("Bu kart başka bir hesaba tanımlı."));
        assertEquals("0", lastRequest("getCardAvailabity").get("isCheque"));
        // Declining sends no add request and leaves the card with the other user; tapping add
        // again repeats the check and shows the same dialog.
        answer(R.id.btn_negative);
        assertNull(lastRequest("addCardV2"));
        tap(root(screen), R.id.btn_add);
        App.await(() -> CardApp.dialog() != null && message().startsWith("Bu kart başka bir hesaba tanımlı."));
        answer(R.id.btn_positive);
        App.await(() -> showing("Kartınız hesabınıza eklendi."));
        assertSame(CardServer.users.get(CardApp.DEMO_ID), CardServer.cards.get("6375780000000002").owner);
    }

    @Test
    public void blockingTheShownCardMasksItAfterTheProfileReloads() throws Exception {
        CardManagementActivity screen = management(CardApp.loggedIn());
        tap(root(screen), R.id.btn_block);
        // The confirmation is formatted with the number of the card on the current page, here the
        // first one.
        assertEquals(screen.getString(R.string.block_card_confirm, "6375780000000001"), message());
        answer(R.id.btn_positive);
        App.await(() -> showing("Kartınız bloke edildi."));
        assertTrue(CardServer.cards.get("6375780000000001").blocked);
        // This second answer dismisses the success dialog; after that the blocked mask is expected
        // on the card's page once the profile has reloaded.
        answer(R.id.btn_positive);
        App.await(() -> CardTransactionsTest.page(root(screen), "6375780000000001")
                .findViewById(R.id.layout_mask_blocked_card).getVisibility() == View.VISIBLE);
        assertEquals("Kartınız bloke edilmiştir.", CardTransactionsTest.text(
                CardTransactionsTest.page(root(screen), "6375780000000001"), R.id.txt_blocked_card));
    }

    @Test
    public void theInfoShowsTheCardsStateFromTheServer() throws Exception {
        CardManagementActivity screen = management(CardApp.loggedIn());
        tap(root(screen), R.id.btn_card_info);
        App.await(() -> CardApp.dialog() != null);
        assertEquals(screen.getString(R.string.card_info_text, "6375780000000001", "AKTIF", "12/2030"), message());
        assertEquals("6375780000000001", lastRequest("cardInfo").get("cardNo"));
    }

    @Test
    public void onlyTheShownCardIsBlockedOnceAndOnlyAfterConfirming() throws Exception {
        // This builds a fresh demo session that owns cards 1 and 3, so pager page 1 is a real card
        // and not the add page.
        CardApp.fresh();
        CardServer.users.get(CardApp.DEMO_ID).permsSet = true;
        CardServer.cards.get("6375780000000003").owner = CardServer.users.get(CardApp.DEMO_ID);
        CardManagementActivity screen = management(CardApp.asDemo());
        ((ViewPager) screen.findViewById(R.id.cardPager)).setCurrentItem(1);
        App.settle();
        tap(root(screen), R.id.btn_block);
        // Declining the confirmation must send no addCardBlock at all.
        answer(R.id.btn_negative);
        assertNull(lastRequest("addCardBlock"));

        // Card 3 is already blocked on the stub, so the confirmed request gets the already-blocked
        // reply; the request still names card 3, and card 1 stays unblocked.
        CardServer.cards.get("6375780000000003").blocked = true;
        tap(root(screen), R.id.btn_block);
        assertEquals(screen.getString(R.string.block_card_confirm, "6375780000000003"), message());
        answer(R.id.btn_positive);
        App.await(() -> showing("Kartınız zaten bloke."));
        assertEquals("6375780000000003", lastRequest("addCardBlock").get("cardNo"));
        assertTrue(!CardServer.cards.get("6375780000000001").blocked);
    }
}
