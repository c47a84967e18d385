package places;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import menu.MenuItemModel;
import stub.card.CardServer;
import testutil.App;

/**
 * The places screens' way in: the stub card API up, the device at Moda (İstanbul) with location
 * granted, the app launched through its splash (optionally with the demo user logged in, or with
 * a link), and a drawer row tapped.
 */
final class Places {

    private Places() {
    }

    private static ActivityController<MainActivity> running;

    /**
     * Starts the app at Moda; logged in as the demo user when asked, who has set the communication
     * preferences before (else the dashboard's prompt for them replaces the main screen 2 s in).
     */
    static MainActivity start(boolean loggedIn) throws Exception {
        return start(loggedIn, null);
    }

    /** The same, opened with a link (sodexomobil://...) as the system hands it over. */
    static MainActivity start(boolean loggedIn, String link) throws Exception {
        return start(loggedIn, link, () -> { });
    }

    /** The same, with the card API's data seeded first. */
    static MainActivity start(boolean loggedIn, String link, Runnable seed) throws Exception {
        App.servers();
        seed.run();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.99);
        here.setLongitude(29.03);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AppPreferences.getInstance(app).setUserId(loggedIn ? "1001" : "");
        if (loggedIn) CardServer.users.get("1001").session = "earlier-session";
        CardServer.users.get("1001").permsSet = true;
        Intent launch = new Intent(app, SplashActivity.class);
        if (link != null) launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        running = Robolectric.buildActivity(MainActivity.class, App.awaitStarted()).setup();
        App.settle();
        return running.get();
    }

    /** Ends the started app, so the drawer's screens can be shown by the next one. */
    static void close() {
        if (running != null) running.pause().stop().destroy();
        running = null;
        App.settle();
    }

    /** Taps the drawer row with that name. */
    static void drawer(MainActivity main, String name) {
        ListView drawer = main.findViewById(R.id.drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof MenuItemModel && ((MenuItemModel) item).getMenuName().equals(name)) {
                drawer.performItemClick(null, i, i);
            }
        }
        App.settle();
    }

    static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** The view with that id on the screen shown in content_main, or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(FragmentActivity activity, int id) {
        Fragment screen = screen(activity);
        return screen == null || screen.getView() == null ? null : (T) screen.getView().findViewById(id);
    }

    /** Waits until the list shows these place names, in this order. */
    static void shows(FragmentActivity activity, int listId, String... names) {
        List<String> want = java.util.Arrays.asList(names);
        try {
            App.await(() -> names(activity, listId).equals(want));
        } catch (AssertionError e) {
            throw new AssertionError("list shows " + names(activity, listId) + ", not " + want);
        }
    }

    static List<String> names(FragmentActivity activity, int listId) {
        RecyclerView list = find(activity, listId);
        List<String> names = new ArrayList<>();
        if (list == null || list.getAdapter() == null) return names;
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tvPlaceName);
            if (name != null) names.add(text(list.getChildAt(i), R.id.tvPlaceName));
        }
        return names;
    }

    static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        App.settle();
    }

    /** The first view under root whose content description is the text. */
    static View described(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The text of the dialog shown last, once one shows. */
    static String dialog() {
        App.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return text(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.txt_message);
    }

    /** Taps a button of the dialog shown last. */
    static void dialogButton(int id) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        App.settle();
    }

    /** Whether the card API got a request with that command and parameter value. */
    static boolean asked(String command, String key, String value) {
        for (java.util.Map<String, String> request : new ArrayList<>(CardServer.log)) {
            if (command.equals(request.get("command")) && value.equals(request.get(key))) return true;
        }
        return false;
    }

    /** The last request the card API got with that command. */
    static java.util.Map<String, String> request(String command) {
        for (int i = CardServer.log.size() - 1; i >= 0; i--) {
            if (command.equals(CardServer.log.get(i).get("command"))) return CardServer.log.get(i);
        }
        return null;
    }
}
