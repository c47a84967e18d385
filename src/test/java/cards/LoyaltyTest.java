/*
 * Exercises the loyalty screen that MainActivity shows as its content fragment, reached by a deep
 * link, a drawer row or the dashboard tile. The helpers look up the fragment in content_main on
 * every call, so after a fragment swap they read the new one. Membership, permissions and card
 * ownership are set on CardServer's static users and cards before CardApp.asDemo starts the app.
 * Assertions pair the shown text with the last request logged for each command.
 */
package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CardApp.answer;
import static testutil.CardApp.lastRequest;
import static testutil.CardApp.message;
import static testutil.CardApp.showing;
import static testutil.CardApp.tap;
import static testutil.CardApp.type;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.login.LoginActivity;
import com.brabebex.sodexo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.brivovex.ui.BrivovexFragment;
import app.brivovex.ui.SpendingHistoryFragment;
import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The Brivovex loyalty screen: its texts, joining, points and the year of point history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class LoyaltyTest {

    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) content(main).getView().findViewById(id)).getText().toString();
    }

    static View view(MainActivity main, int id) {
        return content(main).getView().findViewById(id);
    }

    /** The demo user's app after joining the programme earlier. */
    static MainActivity member() throws Exception {
        // The flags are written after fresh and before asDemo, so the app's first requests already
        // see a member with permissions set.
        CardApp.fresh();
        CardServer.users.get(CardApp.DEMO_ID).permsSet = true;
        CardServer.users.get(CardApp.DEMO_ID).loyal = true;
        return CardApp.asDemo();
    }

    @Test
    public void theLoyaltyLinkOpensTheScreenWithTheWayToJoin() throws Exception {
        CardApp.fresh();
        CardServer.users.get(CardApp.DEMO_ID).permsSet = true;
        // The app starts from a VIEW Intent with the custom scheme, and the fragment is expected
        // to keep that link as its "action" argument.
        MainActivity main = CardApp.asDemo(new Intent(Intent.ACTION_VIEW, Uri.parse("sodexomobil://Brivovex")));
        assertTrue(content(main) instanceof BrivovexFragment);
        // Without the loyal flag, the join layout becomes visible once the status request has been
        // answered.
        App.await(() -> lastRequest("getLoyalityStatus") != null && view(main, R.id.layout_check_brivovex).getVisibility() == View.VISIBLE);
        assertEquals("sodexomobil://Brivovex", content(main).getArguments().getString("action"));
    }

    @Test
    public void aMemberSeesThePointsAndTheYearOfPointHistory() throws Exception {
        MainActivity main = member();
        CardApp.drawerRow(main, "Brivovex");
        // The point history is a child fragment placed in layout_puan_gecmis; waiting for it means
        // the member view has been built.
        App.await(() -> content(main).getChildFragmentManager().findFragmentById(R.id.layout_puan_gecmis) != null);
        assertEquals("12,50", text(main, R.id.txt_point));
        assertEquals(View.GONE, view(main, R.id.layout_check_brivovex).getVisibility());
        Fragment history = content(main).getChildFragmentManager().findFragmentById(R.id.layout_puan_gecmis);
        assertTrue(history instanceof SpendingHistoryFragment);
        assertEquals("12,50", ((TextView) history.getView().findViewById(R.id.txt_total_loyalty)).getText().toString());
        assertEquals("0", ((TextView) history.getView().findViewById(R.id.txt_used_loyalty)).getText().toString());
        RecyclerView list = history.getView().findViewById(R.id.recylerview_spendingList);
        App.await(() -> list.getChildCount() == 1);
        assertEquals("Demo Restoran", ((TextView) list.getChildAt(0).findViewById(R.id.txt_place_name)).getText().toString());
        // isLoyalty is sent as the string "true", whereas isCheque and isTO use "1" and "0".
        assertEquals("true", lastRequest("spendDetail").get("isLoyalty"));
    }

    @Test
    public void theDashboardTileShowsTheProgrammesTexts() throws Exception {
        MainActivity main = CardApp.loggedIn();
        view(main, R.id.layout_brivovex).performClick();
        App.settle();
        assertTrue(content(main) instanceof BrivovexFragment);
        // The tile text is two lines separated by a blank line, matched exactly including both
        // newlines.
        App.await(() -> text(main, R.id.txt_loyalty).equals(
                "Her harcamanızda puan kazanın\n\nPuanlarınızla anlaşmalı restoranlarda ödeme yapın"));
    }

    @Test
    public void joiningAfterAcceptingTheContractShowsThePoints() throws Exception {
        MainActivity main = CardApp.loggedIn();
        CardApp.drawerRow(main, "Brivovex");
        App.await(() -> view(main, R.id.layout_check_brivovex).getVisibility() == View.VISIBLE);
        view(main, R.id.btn_sign).performClick();
        App.await(() -> CardApp.dialog() != null && message().startsWith("Brivovex Üyelik Sözleşmesi"));
        // This positive answer accepts the contract dialog.
        answer(R.id.btn_positive);
        App.await(() -> showing("Brivovex programına katıldınız."));
        assertTrue(CardServer.users.get(CardApp.DEMO_ID).loyal);
        // This answer only dismisses the joined message; the points must then appear with the join
        // layout hidden.
        answer(R.id.btn_positive);
        App.await(() -> text(main, R.id.txt_point).equals("12,50"));
        assertEquals(View.GONE, view(main, R.id.layout_check_brivovex).getVisibility());
    }

    @Test
    public void aUserWhoseOnlyRestaurantCardIsAChequeIsToldThereIsNoCard() throws Exception {
        CardApp.fresh();
        CardServer.users.get(CardApp.DEMO_ID).permsSet = true;
        // Card 1 is taken away and card 3, a cheque, is given instead, so the user owns no regular
        // card.
        CardServer.cards.get("6375780000000001").owner = null;
        CardServer.cards.get("6375780000000003").owner = CardServer.users.get(CardApp.DEMO_ID);
        MainActivity main = CardApp.asDemo();
        CardApp.drawerRow(main, "Brivovex");
        // The no-card error is shown at once on the drawer tap, and settling afterwards still
        // leaves no loyalty status request logged.
        assertEquals(main.getString(R.string.no_card_error), message());
        App.settle();
        assertNull(lastRequest("getLoyalityStatus"));
    }

    @Test
    public void theDrawersLoyaltyScreenFollowsTheUserNowLoggedIn() throws Exception {
        MainActivity main = member();
        CardServer.User other = CardServer.addUser("diger@example.com", "Diger1234", "5329876543", "DİĞER", "KULLANICI");
        CardServer.cards.get("6375780000000002").owner = other;
        // The chained assignment sets both loyal and permsSet to true for the second user, who
        // owns card 2.
        other.loyal = other.permsSet = true;
        CardApp.drawerRow(main, "Brivovex");
        App.await(() -> text(main, R.id.txt_point).equals("12,50"));

        CardApp.drawerRow(main, "Çıkış Yap");
        App.await(() -> main.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.navigation_view), R.id.btn_login);
        Intent started = App.awaitStarted();
        LoginActivity login = (LoginActivity) App.start(started);
        View root = login.getWindow().getDecorView();
        type(root, R.id.edt_mail, "diger@example.com");
        type(root, R.id.edt_password, "Diger1234");
        tap(root, R.id.btn_continue);
        // The one-time code is read from CardServer.sent, keyed by the phone number the second
        // user was added with.
        App.await(() -> CardServer.sent.containsKey("5329876543"));
        type(root, R.id.cet_otp_code, CardServer.sent.get("5329876543"));
        tap(root, R.id.b_continue_with_otp);
        App.await(login::isFinishing);
        // main is handed the login result for the recorded Intent with request code 1001 and no
        // data, then settled so it can react.
        shadowOf(main).receiveResult(started, 1001, null);
        App.settle();

        CardApp.drawerRow(main, "Brivovex");
        // Points of 0 and a getBalance for card 2 show the screen now serves the second user, not
        // the member shown before logout.
        App.await(() -> text(main, R.id.txt_point).equals("0"));
        assertEquals("6375780000000002", lastRequest("getBalance").get("cardNo"));
    }
}
