package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.core.constant.LeftMenuConstant;

import stub.card.CardServer;
import stub.plus.PlusStub;
import stub.push.PushPanelServer;

/**
 * Runs the app as its host does: the stub servers up, the launcher activity started from the
 * manifest's launch intent, every activity the app then starts launched in turn, the main looper
 * run while replies come back from the servers' threads.
 */
public final class App {

    private App() {
    }

    private static PushPanelServer panel;
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /**
     * Starts the stub servers (card API, ordering API, push panel) with their seed data, and makes
     * the app's process fresh: the previous test's activities are destroyed, the preferences
     * singleton forgets the previous test's application and the drawer's screens are made anew.
     */
    public static void servers() throws Exception {
        for (ActivityController<? extends Activity> controller : activities) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        activities.clear();
        while (nextStarted() != null) {
            // what the previous run asked to start is gone with it
        }
        Field preferences = AppPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // The drawer's screens are made once per process (LeftMenuConstant); a fresh process makes new ones.
        Field screen = LeftMenuConstant.class.getDeclaredField("fragment");
        screen.setAccessible(true);
        for (LeftMenuConstant row : LeftMenuConstant.values()) {
            if (row.getFragment() != null) screen.set(row, row.getFragment().getClass().getConstructor().newInstance());
        }
        // A fresh process has no loyalty screen waiting to open (BaseActivity.loading).
        Field loading = com.brabebex.sodexo.BaseActivity.class.getDeclaredField("loading");
        loading.setAccessible(true);
        loading.set(null, false);
        // The file provider's roots are kept per process; a fresh process has its own files.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        CardServer.start();
        CardServer.reset();
        PlusStub.start();
        PlusStub.reset();
        panel().reset();
    }

    /** The push panel stand-in, started once for the whole run. */
    public static PushPanelServer panel() throws Exception {
        if (panel == null) {
            panel = PushPanelServer.start();
        }
        return panel;
    }

    /** Takes the push panel down (the next panel() starts it again). */
    public static void stopPanel() {
        panel.stop();
        panel = null;
    }

    /** Puts the device at this place, with location allowed. */
    public static void at(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Starts the activity the manifest marks MAIN/LAUNCHER, with extras the launch carries (and
     * its link, as the system hands a sodexomobil:// link to that activity), after
     * creating the manifest's content providers as Android does when the process starts.
     */
    public static Activity launch(Intent extras) throws Exception {
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
            if (extras.getData() != null) {
                intent.setAction(extras.getAction()).setData(extras.getData());
            }
        }
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Pauses and resumes a started activity, as when a screen started above it closes. */
    public static void resume(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        settle();
    }

    /** Waits until the app asks to start an activity, and returns that intent (not launched). */
    public static Intent awaitStarted() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /** The next activity the app asked to start (not launched), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Simulated time that passes on the main looper for each real wait. */
    private static final Duration STEP = Duration.ofMillis(50);

    /**
     * Runs the main looper until the condition holds, giving the servers' replies time to arrive.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            sleep();
        }
    }

    /** Runs the main looper until nothing has happened on it for a while. */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            quiet = idle ? quiet + 1 : 0;
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
