/*
 * Checks the main screen's wiring: the location permission and the broadcast of a fix, the drawer
 * and back navigation to the exit dialog, rebuilding after a login, unread badges and visit
 * logging. Before each test the stub servers are started and one receiver is registered for the
 * "locationUpdate" and "dashboard_notifty" local broadcasts. That receiver records each action it
 * hears into broadcasts. main() launches the app with no intent, starts the activity the splash
 * asked for and settles it, and each test works on that instance.
 */
package com.brabebex.sodexo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabebex.sodexo.main.MainActivity;
import com.garvaren.wiapush.WIAPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dashboard.DashboardFragment;
import explore.ExploreFragment;
import stub.card.CardServer;
import testutil.App;

/** The main screen: location, drawer, back and exit, the drawer after a login, visit logs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Action names of every local broadcast heard during one test; JUnit builds a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void servers() throws Exception {
        App.servers();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        // One receiver object is registered under two filters, so both actions land in the same
        // list.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, new IntentFilter("locationUpdate"));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, new IntentFilter("dashboard_notifty"));
    }

    private static MainActivity main() throws Exception {
        // A null intent starts the splash as a plain launch; the MainActivity it requests is then
        // started by hand.
        App.launch(null);
        MainActivity main = (MainActivity) App.start(App.awaitStarted());
        App.settle();
        return main;
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    @Test
    public void asksForTheLocationOnceThenBroadcastsTheFixItGets() throws Exception {
        MainActivity main = main();
        // Launching must ask for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Simulated GPS fix at 40.99, 29.02 stamped with the current time, so it isn't treated as
        // stale.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.99);
        here.setLongitude(29.02);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The grant is applied to the shadow before the result callback, so the activity's own
        // permission check passes when it reacts to request code 100.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        App.await(() -> broadcasts.contains("locationUpdate"));
        // The fix's latitude is kept as the string "40.99".
        assertEquals("40.99", main.userHelper.getLatitutude());

        // With the permission now denied, a second MainActivity records no permission request at
        // all.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity again = (MainActivity) App.start(new Intent(main, MainActivity.class));
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void theDrawerOpensAndBackReturnsToTheDashboardWhichOffersToExit() throws Exception {
        MainActivity main = main();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        List<Integer> states = new ArrayList<>();
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        // Tapping the toggle starts the drawer animating, so the first reported state is SETTLING
        // rather than OPEN.
        main.findViewById(R.id.img_toogle).performClick();
        assertEquals(DrawerLayout.STATE_SETTLING, (int) states.get(0));
        ListView drawer = main.findViewById(R.id.drawer);
        // Drawer row 1 opens ExploreFragment.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        App.settle();
        assertTrue(content(main) instanceof ExploreFragment);

        // The first back press returns to the dashboard; only a back press on the dashboard raises
        // the exit dialog.
        main.onBackPressed();
        App.settle();
        assertTrue(content(main) instanceof DashboardFragment);
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Uygulamadan çıkmak istiyormusunuz", ((TextView) exit.findViewById(R.id.txt_message)).getText().toString());
        // Confirming the exit finishes the activity.
        exit.findViewById(R.id.btn_positive).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLoginRebuildsTheDrawerAndTellsTheHomeScreen() throws Exception {
        MainActivity main = main();
        Fragment drawer = main.getSupportFragmentManager().findFragmentById(R.id.navigation_view);
        main.findViewById(R.id.btn_login).performClick();
        Intent login = App.nextStarted();
        assertEquals("com.brabebex.sodexo.login.LoginActivity", login.getComponent().getClassName());
        // Replies to the login request with code 1001 and no data; the drawer fragment must come
        // back as a new instance, and the dashboard must be told through "dashboard_notifty".
        shadowOf(main).receiveResult(login, 1001, null);
        App.settle();
        assertNotSame(drawer, main.getSupportFragmentManager().findFragmentById(R.id.navigation_view));
        assertTrue(broadcasts.contains("dashboard_notifty"));
    }

    @Test
    public void theUnreadPushCountShowsInTheDrawerAndOnTheLauncherIcon() throws Exception {
        String device = WIAPush.getInstance().getDeviceId(RuntimeEnvironment.getApplication());
        // The pushes are sent before launch, so the unread count is fetched during startup.
        App.panel().sendPush(device, "Kampanya", "Yeni kampanya");
        App.panel().sendPush(device, "Bakiye", "Kartınıza yükleme yapıldı");
        MainActivity main = main();
        App.await(() -> main.userHelper.getPushList().size() == 2);
        main.openLeftMenu();
        assertEquals("2", ((TextView) main.findViewById(R.id.navigation_view).findViewById(R.id.txt_badge)).getText().toString());
        ((BaseFragment) content(main)).refresh();
        assertEquals(2, AppPreferences.getInstance(main).getBadge());
    }

    @Test
    public void screenVisitsAreLoggedOnTheServer() throws Exception {
        MainActivity main = main();
        ListView drawer = main.findViewById(R.id.drawer);
        // Opening any drawer row should send a "menuLogInsert" request that carries a message to
        // the stub card server.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        App.await(() -> {
            // Holds the CardServer class lock while iterating its shared request log.
            synchronized (CardServer.class) {
                for (Map<String, String> request : CardServer.log) {
                    if ("menuLogInsert".equals(request.get("command")) && request.get("message") != null) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
