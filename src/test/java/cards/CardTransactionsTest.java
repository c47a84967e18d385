/*
 * Covers the card transactions screen and holds view helpers that CardManagementTest reuses: text
 * reads a TextView, page finds a card pager's page by its digits, and dashboard returns the main
 * content fragment's view. Tests reach the screen from a dashboard card tap or from the drawer and
 * wait for the balance and spendDetail replies. They then check the shown figures together with
 * the parameters and counts of the requests CardServer logged.
 */
package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.CardApp.lastRequest;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.cardoperations.CardManagementActivity;
import com.brabebex.sodexo.cardoperations.CardTransactionsActivity;
import com.brabebex.sodexo.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.brivovex.ui.BrivovexFragment;
import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** Card transactions: balance, a year of spending and top-ups, the loyalty tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CardTransactionsTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The page of a card pager that shows this card (16 digits), or the add-card page for null. */
    static View page(View root, String cardNo) {
        ViewPager pager = root.findViewById(R.id.cardPager);
        // Only pages the ViewPager has already created are its children, so a card outside its
        // offscreen range is not found and the loop ends in the AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Each page is judged by the visibility of layout_addcard, so every page must contain
            // that view even when it is hidden.
            boolean addPage = page.findViewById(R.id.layout_addcard).getVisibility() == View.VISIBLE;
            // Shown numbers are grouped, for example "6375 7800 0000 0001", so spaces are removed
            // before comparing with the given sixteen digits.
            if (cardNo == null ? addPage : !addPage && text(page, R.id.txt_cardID).replace(" ", "").equals(cardNo)) {
                return page;
            }
        }
        throw new AssertionError("no page for " + cardNo);
    }

    static View dashboard(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main).getView();
    }

    /** Taps a card on the dashboard and opens the transactions screen the app starts. */
    static CardTransactionsActivity openFromDashboard(MainActivity main, String cardNo) {
        page(dashboard(main), cardNo).findViewById(R.id.ivCard).performClick();
        return (CardTransactionsActivity) CardApp.next(CardTransactionsActivity.class);
    }

    static int count(String command) {
        // The log is streamed while holding the CardServer class monitor, which only keeps out
        // code that locks that same monitor.
        synchronized (CardServer.class) {
            return (int) CardServer.log.stream().filter(r -> command.equals(r.get("command"))).count();
        }
    }

    /** The texts of the rows a transactions tab lists, in order. */
    static List<String> rows(CardTransactionsActivity screen, int tab) {
        ViewPager tabs = screen.findViewById(R.id.viewpager);
        tabs.setCurrentItem(tab);
        App.settle();
        // After settling, instantiateItem is asked for the tab's fragment; the cast assumes the
        // adapter hands back a Fragment for each position.
        Fragment shown = (Fragment) tabs.getAdapter().instantiateItem(tabs, tab);
        RecyclerView list = shown.getView().findViewById(R.id.recylerview_spendingList);
        List<String> rows = new ArrayList<>();
        // Only the children the RecyclerView has laid out are read, so rows below the visible area
        // would be left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.txt_place_name));
        }
        return rows;
    }

    @Test
    public void aCardTapShowsItsBalanceAndTheLastYearOfTransactions() throws Exception {
        MainActivity main = CardApp.loggedIn();
        CardTransactionsActivity screen = openFromDashboard(main, "6375780000000001");
        App.await(() -> text(screen, R.id.txt_actualbalance).equals("250,00") && lastRequest("spendDetail") != null);
        assertEquals("12,50", text(screen, R.id.txt_misketbalance));
        Map<String, String> request = lastRequest("spendDetail");
        // Expected dates come from the test's own clock in d.MM.yyyy form, where the day is not
        // zero-padded but the month is; the begin date is the same day one year earlier.
        SimpleDateFormat day = new SimpleDateFormat("d.MM.yyyy");
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        assertEquals("1", request.get("isTO"));
        assertEquals(day.format(yearAgo.getTime()), request.get("beginDate"));
        assertEquals(day.format(Calendar.getInstance().getTime()), request.get("endDate"));

        screen.findViewById(R.id.text_right).performClick();
        App.settle();
        assertEquals(CardManagementActivity.class.getName(), App.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theTabsListSpendingAndTopUpsApartAndARefreshListsThemAnew() throws Exception {
        MainActivity main = CardApp.loggedIn();
        CardApp.drawerRow(main, "Kart Hareketleri");
        CardTransactionsActivity screen = (CardTransactionsActivity) CardApp.next(CardTransactionsActivity.class);
        // Waits until the tab pager exists and has an adapter before any tab is read.
        App.await(() -> screen.findViewById(R.id.viewpager) != null && ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter() != null);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(screen.getString(R.string.spending), text(tabs.getTabAt(0).getCustomView(), R.id.txt_tab));
        assertEquals(List.of("Demo Restoran"), rows(screen, 0));
        assertEquals(List.of("Yükleme"), rows(screen, 1));

        // The new spend is inserted at index 0 with the current time, in the yyyy-MM-dd HH:mm:ss
        // form the stub's rows use, so after the refresh it is expected above the older row.
        CardServer.cards.get("6375780000000001").txs.add(0, Map.of("shortName", "Kafe Moda", "amount", "20,00",
                "spendDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                "earnedLoyalityPoint", "0", "type", "Harcama", "transName", "Harcama", "direction", "0"));
        screen.findViewById(R.id.refreshButton).performClick();
        App.await(() -> rows(screen, 0).equals(List.of("Kafe Moda", "Demo Restoran")));
    }

    @Test
    public void theLoyaltyAreaGoesBackToTheLoyaltyScreen() throws Exception {
        MainActivity main = CardApp.loggedIn();
        CardTransactionsActivity screen = openFromDashboard(main, "6375780000000001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_brivovex).getVisibility());
        screen.findViewById(R.id.layout_brivovex).performClick();
        // The tap finishes the transactions screen instead of starting another; main is then
        // resumed so its content fragment can be checked.
        assertTrue(screen.isFinishing());
        App.resume(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof BrivovexFragment);
    }

    @Test
    public void eachCardLoadsItsOwnFiguresOnceAndKeepsItsBalanceWhileTheScreenIsOpen() throws Exception {
        CardApp.fresh();
        CardServer.users.get(CardApp.DEMO_ID).permsSet = true;
        CardServer.cards.get("6375780000000003").owner = CardServer.users.get(CardApp.DEMO_ID);
        MainActivity main = CardApp.asDemo();
        CardTransactionsActivity screen = openFromDashboard(main, "6375780000000003");
        // The opened card's balance is 80,00 while card 1 shows 250,00, which tells the two cards'
        // figures apart.
        App.await(() -> text(screen, R.id.txt_actualbalance).equals("80,00") && count("spendDetail") == 1);
        App.settle();
        assertEquals(2, count("getBalance")); // the dashboard's first card, then this one
        assertEquals(1, count("spendDetail"));
        assertEquals("6375780000000003", lastRequest("spendDetail").get("cardNo"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_waiting_ballance).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_brivovex).getVisibility());

        ViewPager pager = screen.findViewById(R.id.cardPager);
        // The pages run card 1, card 3, then the add-card page; on the add-card page the
        // transactions layout is hidden.
        pager.setCurrentItem(2);
        App.settle();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_transactions).getVisibility());
        // Returning to card 1 loads its spending again, yet getBalance stays at two, so balances
        // already fetched are kept while the screen stays open.
        pager.setCurrentItem(0);
        App.await(() -> count("spendDetail") == 2);
        assertEquals("250,00", text(screen, R.id.txt_actualbalance));
        assertEquals(2, count("getBalance"));

        // With card 1 taken off the demo user, a refresh sends one more spendDetail, which ends in
        // the not-found message, still with no new getBalance.
        CardServer.cards.get("6375780000000001").owner = null;
        screen.findViewById(R.id.refreshButton).performClick();
        App.await(() -> CardApp.showing("Kart bulunamadı."));
        assertEquals(3, count("spendDetail"));
        assertEquals(2, count("getBalance"));
    }
}
