/*
 * Checks the splash start-up chain. It covers the version check, app session token, remote feature
 * switches, content loading and, for a stored user, the profile and cards, before MainActivity is
 * requested. It also checks the dialogs that stop or retry that chain. Each test first sets the
 * stub CardServer state (params, users, version, closing, failNext) and then launches. It observes
 * the outcome through App.awaitStarted or the dialog showing, and then through the shared
 * AppPreferences.
 */
package com.brabebex.sodexo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brabebex.sodexo.main.LeftMenuFragment;
import com.brabebex.sodexo.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dashboard.DashboardFragment;
import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/**
 * The start: version check, app session, remote switches, content, the logged-in user's profile,
 * then the main screen; and the error paths on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppPreferences preferences;

    @Before
    public void servers() throws Exception {
        App.servers();
        // The same preferences instance the app writes to, so values saved during the launch are
        // visible here.
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aGuestReachesTheDashboardWithTheSessionSwitchesAndContentKept() throws Exception {
        // Turns only the mobile payment switch off; the loyalty and merchant switches stay on.
        CardServer.params.put("mpayment.status", "false");
        App.launch(null);
        Intent main = App.awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(preferences.getAppToken().isEmpty());
        assertTrue(preferences.isLoyaltyActive());
        assertTrue(preferences.isMerchantActive());
        assertFalse(preferences.isMobilePaymentActive());
        MainActivity activity = (MainActivity) App.start(main);
        App.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof DashboardFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.navigation_view) instanceof LeftMenuFragment);
        // The stub content yields two ValdeTec items, and a guest has no profile.
        assertEquals(2, activity.userHelper.getValdeTec().getData().size());
        assertNull(activity.userHelper.getProfile());
    }

    @Test
    public void aLoggedInUsersProfileAndCardsLoadBeforeTheMainScreen() throws Exception {
        // Storing a user id makes the splash follow the logged-in path; the earlier session is set
        // on the server's record of that user.
        CardServer.users.get("1001").session = "an earlier session";
        preferences.setUserId("1001");
        Activity splash = App.launch(null);
        App.awaitStarted();
        // The profile and card list are read from the splash's own helper, which shows they were
        // loaded before MainActivity was requested.
        BaseActivity base = (BaseActivity) splash;
        assertEquals("DEMO", base.userHelper.getProfile().getNAME());
        assertEquals("6375780000000001", base.userHelper.getCardList().get(0).getCARDNO());
    }

    @Test
    public void aPushLinkOpensInTheBrowserOnceAndTheMainScreenGetsTheOtherExtras() throws Exception {
        Intent push = new Intent().putExtra("url", "example.com/kampanya").putExtra("pushId", "7");
        App.launch(push);
        Intent browser = App.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/kampanya", browser.getDataString());
        Intent main = App.awaitStarted();
        assertEquals("7", main.getStringExtra("pushId"));
        App.start(main);
        App.settle();
        // Once MainActivity is running it must not open the same link again, so any next intent is
        // not a view action.
        Intent next = App.nextStarted();
        assertTrue(next == null || !Intent.ACTION_VIEW.equals(next.getAction()));
    }

    @Test
    public void aForcedUpdateStopsAtItsDialogAndAnOptionalOneContinues() throws Exception {
        // A forced update to version 999: the positive button opens the store, and the negative
        // button finishes the splash with nothing else started.
        CardServer.version(999, true);
        Activity splash = App.launch(null);
        App.await(() -> CardApp.dialog() != null);
        Dialog dialog = CardApp.dialog();
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(Intent.ACTION_VIEW, App.nextStarted().getAction());
        dialog.findViewById(R.id.btn_negative).performClick();
        assertTrue(splash.isFinishing());
        assertNull(App.nextStarted());

        // An optional update shows a new dialog, and its negative button lets the start continue
        // to MainActivity.
        CardServer.version(999, false);
        App.launch(null);
        App.await(() -> CardApp.dialog() != null && CardApp.dialog() != dialog);
        CardApp.dialog().findViewById(R.id.btn_negative).performClick();
        assertEquals(MainActivity.class.getName(), App.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void noNetworkOrAFailingServerAsksToRetryAndTheRetryGoesOn() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected, so the start stops at the connection warning.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        App.launch(null);
        String offline = RuntimeEnvironment.getApplication().getString(R.string.warning_connection);
        App.await(() -> CardApp.showing(offline));
        // The first network is reconnected and the next server call is set to fail, so the first
        // retry reaches the generic error dialog and the second retry goes on.
        shadowOf(connectivity.getAllNetworkInfo()[0]).setConnectionStatus(NetworkInfo.State.CONNECTED);
        CardServer.failNext = 1;
        CardApp.answer(offline, R.id.btn_positive);
        CardApp.answer("Beklenmedik Bir hata oluştu", R.id.btn_positive);
        assertEquals(MainActivity.class.getName(), App.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aClosedServiceShowsItsNoticeAndAnExpiredUserSessionAsksForALogin() throws Exception {
        // A closing notice set on the server is shown as its text.
        CardServer.closing = "Bakım çalışması";
        App.launch(null);
        App.await(() -> CardApp.showing("Bakım çalışması"));

        CardServer.closing = null;
        // For a stored user this launch ends in a two-button dialog; the stored id is cleared to
        // "" and the positive button opens LoginActivity.
        preferences.setUserId("1001");
        App.launch(null);
        App.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).isShown());
        assertEquals("", preferences.getUserId());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("com.brabebex.sodexo.login.LoginActivity", App.nextStarted().getComponent().getClassName());
    }

    @Test
    public void refreshTimesReadAsHoursMinutesAndSecondsAgo() {
        // 3725000 ms is 3600 + 120 + 5 seconds, read as "1 sa 2 dk 5 sn önce"; 125000 ms is 2 min
        // 5 s with no hour part, which leaves the leading space seen in the expected text.
        RuntimeEnvironment.getApplication().getSharedPreferences("sodexo", Context.MODE_PRIVATE).edit()
                .putLong("lastRefreshTime", System.currentTimeMillis() - 3725000)
                .putLong("lastCardTransactionsRefreshTime", System.currentTimeMillis() - 125000).commit();
        assertEquals("1 sa 2 dk 5 sn önce", preferences.getLastRefreshTimeAgo());
        assertEquals(" 2 dk 5 sn önce", preferences.getLastCardTransactionsRefreshTimeAgo());
        // A refresh time that was just updated reads as an empty string.
        preferences.updateRefreshTime();
        assertEquals("", preferences.getLastRefreshTimeAgo());
    }
}
