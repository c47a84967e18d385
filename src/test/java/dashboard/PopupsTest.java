/*
 * Robolectric tests of the dialogs that appear once the dashboard has loaded a balance. A store
 * redirection on the card wins over everything. The update-your-info prompt shows at most once per
 * app run and three times in all, with its count kept in AppPreferences. A user with loyal unset
 * is asked to join the loyalty programme instead. refresh changes the server balance and taps
 * refresh, which gives the app a fresh load on which to decide again.
 */
package dashboard;

import static dashboard.Dash.screen;
import static dashboard.Dash.text;
import static dashboard.Dash.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.CardApp.answer;
import static testutil.CardApp.dialog;
import static testutil.CardApp.showing;
import static testutil.CardApp.tap;

import android.content.Intent;
import android.widget.TextView;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.brivovex.ui.BrivovexFragment;
import app.otp.ProfileFragment;
import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The prompts that follow a balance load: update your info, store redirection, loyalty sign-up. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    /**
     * The store link travels in the card's redirection map and must come back unchanged as the
     * data of the VIEW intent.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.brabebex.yeni";

    /**
     * The same preferences object the app writes its shown-count to, so the tests can read and
     * preset that count.
     */
    static AppPreferences preferences() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    static String updateInfo(MainActivity main) {
        return main.getString(R.string.update_your_info_popup_message);
    }

    /** Taps refresh after the card's balance changed on the server, and waits for the new one. */
    static void refresh(MainActivity main, double balance, String shown) {
        // A new balance gives a distinct text to wait for; without it await could not tell the new
        // load from the old one.
        CardServer.cards.get(DashboardTest.FIRST).balance = balance;
        tap(view(main), R.id.refreshButton);
        App.await(() -> text(main, R.id.txt_actualbalance).equals(shown));
    }

    @Test
    public void theUpdateYourInfoPopupLeadsToTheProfile() throws Exception {
        // loyal is set so the join prompt of the last test does not compete with the update
        // prompt.
        MainActivity main = Dash.demo(false, null, () -> CardServer.users.get(CardApp.DEMO_ID).loyal = true);
        App.await(() -> showing(updateInfo(main)));
        assertEquals(1, preferences().getUpdateInfoShownCount());
        answer(R.id.btn_positive);
        assertTrue(screen(main) instanceof ProfileFragment);
        // Accepting jumps the count from 1 straight to the cap of 3, so the prompt never shows
        // again after the user has gone to the profile.
        assertEquals(3, preferences().getUpdateInfoShownCount());
    }

    @Test
    public void theUpdateYourInfoPopupShowsOncePerRunAndThreeTimesInAllAndAMemberIsNotAskedToJoin() throws Exception {
        MainActivity main = Dash.demo(false, null, () -> CardServer.users.get(CardApp.DEMO_ID).loyal = true);
        App.await(() -> showing(updateInfo(main)));
        // Declining keeps the count at 1, and the refresh in the same run shows nothing because
        // the per-run flag is already set.
        answer(R.id.btn_negative);
        refresh(main, 200, "200,00");
        assertNull(dialog());
        // Clearing the flag stands for a new start. Runs 2 and 3 show the prompt and push the
        // count to 2 and 3, with balances 198,00 and 197,00. Run 4 (196,00) shows nothing because
        // the count has reached 3.
        for (int run = 2; run <= 4; run++) {
            main.userHelper.isUpdateYourInfoPopUpShown = false; // the app started anew
            refresh(main, 200 - run, (200 - run) + ",00");
            if (run <= 3) {
                assertTrue(showing(updateInfo(main)));
                assertEquals(run, preferences().getUpdateInfoShownCount());
                answer(R.id.btn_negative);
            }
        }
        assertNull(dialog());
        assertEquals(3, preferences().getUpdateInfoShownCount());
    }

    @Test
    public void aStoreRedirectionComesFirstAndOpensTheStoreLink() throws Exception {
        MainActivity main = Dash.demo(false, null, () -> {
            Map<String, String> redirection = new HashMap<>();
            redirection.put("androidStoreLink", STORE);
            redirection.put("buttonName", "Yeni uygulamaya geç");
            redirection.put("infoText", "Kartınızı artık yeni uygulamamızda kullanabilirsiniz.");
            // buttonName labels the positive button and infoText is the dialog's message.
            CardServer.cards.get(DashboardTest.FIRST).redirection = redirection;
        });
        App.await(() -> showing("Kartınızı artık yeni uygulamamızda kullanabilirsiniz."));
        assertEquals("Yeni uygulamaya geç", ((TextView) dialog().findViewById(R.id.btn_positive)).getText().toString());
        // While the redirection shows, the update prompt has not been counted even once.
        assertEquals(0, preferences().getUpdateInfoShownCount());
        answer(R.id.btn_positive);
        Intent store = App.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void aUserOutsideTheLoyaltyProgrammeIsAskedToJoinIt() throws Exception {
        // Presetting the count to 3 skips the update prompt, so the join prompt is the one that
        // appears.
        MainActivity main = Dash.demo(false, null, () -> preferences().setUpdateInfoShownCount(3));
        App.await(() -> showing("Brivovex'e katılarak harcamalarınızdan puan kazanmak ister misiniz?"));
        answer(R.id.btn_positive);
        assertTrue(screen(main) instanceof BrivovexFragment);
    }
}
