/*
 * Exercises the demo user's dashboard against the stub card server. It covers the balances of the
 * selected card and their reloads, the card pager's pages with their blocked mask and click
 * targets, paging onto the add-card page, recovery when cards leave the account, and a missing
 * profile sending the user to the splash. Each test launches through Dash.demo with a seed that
 * edits CardServer before start, then changes server data mid-test and waits with App.await for
 * the screen to follow. noPopups is shared with the deep-link tests.
 */
package dashboard;

import static dashboard.Dash.page;
import static dashboard.Dash.pager;
import static dashboard.Dash.screen;
import static dashboard.Dash.shown;
import static dashboard.Dash.text;
import static dashboard.Dash.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.CardApp.drawerRow;
import static testutil.CardApp.tap;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.cardoperations.AddCardActivity;
import com.brabebex.sodexo.cardoperations.CardTransactionsActivity;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dashboard.DashboardFragment;
import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The dashboard's card carousel with its balances, and its pages. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The first card is the demo user's from the start. Seeds hand SECOND and THIRD to the user
     * when a test needs more pages. The pages show each number in groups of four.
     */
    static final String FIRST = "6375780000000001", SECOND = "6375780000000002", THIRD = "6375780000000003";

    /** Popups that follow a balance load shown before, so the dashboard stays in front. */
    static void noPopups() {
        // The seed runs before the activity starts, so these values are in place when the app
        // first decides on popups.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUpdateInfoShownCount(3);
        CardServer.users.get(CardApp.DEMO_ID).loyal = true;
    }

    @Test
    public void theDashboardShowsTheCardsBalancesAndLoadsThemAgainOnRefreshAndFromTheDrawerAndTellsTheirAge() throws Exception {
        MainActivity main = Dash.demo(false, null, DashboardTest::noPopups);
        // Amounts are shown with a comma decimal, so a balance of 250 reads "250,00", and the
        // waiting amount carries a sign, as in "+0,00".
        App.await(() -> text(main, R.id.txt_actualbalance).equals("250,00"));
        assertEquals("+0,00", text(main, R.id.txt_waitingbalance));
        assertEquals("12,50", text(main, R.id.txt_misketbalance));
        assertEquals(View.VISIBLE, shown(main, R.id.layout_brivovex));

        CardServer.cards.get(FIRST).balance = 180;
        tap(view(main), R.id.refreshButton);
        App.await(() -> text(main, R.id.txt_actualbalance).equals("180,00"));

        CardServer.cards.get(FIRST).waiting = 20;
        // The drawer round trip is made twice, so the waiting balance must reload on every return
        // to the dashboard, not only the first.
        for (int visit = 0; visit < 2; visit++) {
            drawerRow(main, "Cardo'lu Mekânlar");
            drawerRow(main, "Ana Sayfa");
            assertTrue(screen(main) instanceof DashboardFragment);
            App.await(() -> text(main, R.id.txt_waitingbalance).equals("+20,00"));
        }

        // The last balance came two and a half minutes ago, and none can come now.
        main.getSharedPreferences("sodexo", 0).edit().putLong("lastRefreshTime", System.currentTimeMillis() - 150_000).commit();
        // With the server closed, the load shows this message, while the age label is worked out
        // from the stored lastRefreshTime.
        CardServer.closing = "Sistem bakımdadır.";
        drawerRow(main, "Cardo'lu Mekânlar");
        drawerRow(main, "Ana Sayfa");
        App.await(() -> CardApp.showing("Sistem bakımdadır."));
        // 150 000 ms back is 2 min 30 s. The seconds digit is left open for time spent in the
        // test, matching text such as " 2 dk 31 sn önce". The actual text is the failure message.
        assertTrue(text(main, R.id.txt_last_refresh), text(main, R.id.txt_last_refresh).matches(" 2 dk 3\\d sn önce"));
    }

    @Test
    public void cardPagesShowTheNumberTheBlockedMaskAndLeadToTheCardOrToAddingOne() throws Exception {
        MainActivity main = Dash.demo(false, null, () -> {
            noPopups();
            CardServer.cards.get(SECOND).owner = CardServer.users.get(CardApp.DEMO_ID);
            CardServer.cards.get(SECOND).blocked = true;
        });
        // Two owned cards plus the add-card page.
        assertEquals(3, pager(main).getAdapter().getCount());
        assertEquals(View.GONE, page(main, "6375 7800 0000 0001").findViewById(R.id.layout_mask_blocked_card).getVisibility());
        View blocked = page(main, "6375 7800 0000 0002");
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.layout_mask_blocked_card).getVisibility());
        assertEquals("Kartınız bloke edilmiştir.", ((TextView) blocked.findViewById(R.id.txt_blocked_card)).getText().toString());

        // Clicking the blocked card's image still opens its transactions, with currentPositon 1 as
        // the card's index in the pager.
        blocked.findViewById(R.id.ivCard).performClick();
        Intent card = App.nextStarted();
        assertEquals(CardTransactionsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1, card.getIntExtra("currentPositon", -1));
        page(main, null).findViewById(R.id.layout_addcard).performClick();
        assertEquals(AddCardActivity.class.getName(), App.nextStarted().getComponent().getClassName());
    }

    @Test
    public void pagingLoadsEachCardsBalanceAndTheAddCardPageHidesThemThroughAListRebind() throws Exception {
        MainActivity main = Dash.demo(true, null, () -> {
            noPopups();
            CardServer.cards.get(SECOND).owner = CardServer.users.get(CardApp.DEMO_ID);
        });
        App.await(() -> text(main, R.id.txt_actualbalance).equals("250,00"));
        // Moving the pager loads that card's balance (100 for the second card) and makes it the
        // selected card.
        pager(main).setCurrentItem(1);
        App.await(() -> text(main, R.id.txt_actualbalance).equals("100,00"));
        assertEquals(1, main.userHelper.getSelectedCardIndex());

        // The add-card page blanks the balance to "-" and hides refresh and mobile payment.
        pager(main).setCurrentItem(2);
        App.settle();
        assertEquals("-", text(main, R.id.txt_actualbalance));
        assertEquals(View.GONE, shown(main, R.id.refreshButton));
        assertEquals(View.GONE, shown(main, R.id.layout_mobile_payment));
        // The location broadcast rebinds the home lists; once the places list holds its 3 rows,
        // the balance must still read "-".
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("locationUpdate"));
        Dash.row(main, R.id.list_places, 3);
        assertEquals("-", text(main, R.id.txt_actualbalance));
    }

    @Test
    public void aRefreshAfterTwoCardsAreGoneFromTheThirdPageShowsTheLastCardLeft() throws Exception {
        MainActivity main = Dash.demo(false, null, () -> {
            noPopups();
            CardServer.cards.get(SECOND).owner = CardServer.users.get(CardApp.DEMO_ID);
            CardServer.cards.get(THIRD).owner = CardServer.users.get(CardApp.DEMO_ID);
        });
        App.await(() -> text(main, R.id.txt_actualbalance).equals("250,00"));
        // The third page shows THIRD's balance of 80.
        pager(main).setCurrentItem(2);
        App.await(() -> text(main, R.id.txt_actualbalance).equals("80,00"));

        // The second and third cards leave the account, so only the first is left.
        CardServer.cards.get(SECOND).owner = null;
        CardServer.cards.get(THIRD).owner = null;
        // After the refresh, the pager falls back to page 0 and the first card becomes the
        // selected one, since only it is left.
        tap(view(main), R.id.refreshButton);
        App.await(() -> text(main, R.id.txt_actualbalance).equals("250,00"));
        assertEquals(0, pager(main).getCurrentItem());
        assertEquals(0, main.userHelper.getSelectedCardIndex());
    }

    @Test
    public void aUserWhoseProfileIsGoneIsSentBackToTheSplash() throws Exception {
        MainActivity main = Dash.demo(false, null, DashboardTest::noPopups);
        // With the profile cleared, opening the dashboard from the drawer starts the splash and
        // finishes MainActivity.
        main.userHelper.setProfile(null);
        drawerRow(main, "Ana Sayfa");
        assertEquals(SplashActivity.class.getName(), App.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
