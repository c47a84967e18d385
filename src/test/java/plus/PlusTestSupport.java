package plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.brabebex.sodexo.plusapplication.home.HomeActivity;
import com.brabebex.sodexo.plusapplication.model.Region;
import com.brabebex.sodexo.plusapplication.splash.SplashActivity;

import base.BaseFragment;
import io.reactivex.plugins.RxJavaPlugins;
import navigation.Tab;
import session.AppSession;
import stub.plus.PlusStub;
import testutil.App;

/**
 * Starts the Plus stub around each test, opens the session, records what presenters tell a view,
 * and enters the Plus part as the card app does (its activities are destroyed after the test).
 */
public abstract class PlusTestSupport {

    /** Calls made on a recorded view, as "name" or "name:firstArgument". */
    protected final List<String> calls = new ArrayList<>();

    /** What a reply handler threw (RxJava hands it to its plugins rather than to the test). */
    private final List<Throwable> replyErrors = new ArrayList<>();

    @Before
    public void startStub() throws Exception {
        PlusStub.start();
        PlusStub.reset();
        AppSession.INSTANCE.init(RuntimeEnvironment.getApplication());
        RxJavaPlugins.setErrorHandler(replyErrors::add);
        // Each tab's screen is made once per process (navigation.Tab); a fresh process makes new ones,
        // rather than the home list of an earlier test.
        for (Tab tab : Tab.values()) {
            BaseFragment fresh = tab.getFragment().getClass().getConstructor().newInstance();
            fresh.setArguments(new Bundle(tab.getFragment().getArguments()));
            tab.setFragment(fresh);
        }
    }

    @After
    public void stopStub() {
        PlusStub.stop();
        RxJavaPlugins.reset();
        if (!replyErrors.isEmpty()) throw new AssertionError("a reply handler failed", replyErrors.get(0));
    }

    @SuppressWarnings("unchecked")
    protected <T> T view(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args != null && args.length > 0 ? ":" + args[0] : ""));
            return null;
        });
    }

    protected boolean called(String prefix) {
        return calls.stream().anyMatch(c -> c.startsWith(prefix));
    }

    /** Runs the main looper until the condition holds (replies arrive on the main thread). */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; calls: " + calls);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected void awaitCall(String prefix) throws InterruptedException {
        await(() -> called(prefix));
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    /**
     * The user is at Moda, in Kadıköy, the region picked on an earlier visit and kept in the session,
     * so the home list is Kadıköy's from the start; the region found for the location then only fills
     * it in (two list loads racing each other would leave either list on the screen).
     */
    protected static void inKadikoy() {
        Region kadikoy = new Region();
        kadikoy.setRegionId(1);
        kadikoy.setRegionName("Kadıköy");
        AppSession.INSTANCE.setRegion(kadikoy);
        PlusLocationTest.locatedAt(40.99, 29.029);
    }

    /** Waits until the region found for the location has filled in the kept one. */
    protected static void awaitRegion() {
        App.await(() -> AppSession.INSTANCE.getRegion().getProvince() != null);
    }

    /** The card app hands its Plus token to the Plus splash, which opens the home. */
    protected HomeActivity enterPlus() {
        if (PlusStub.user("ayse@example.com") == null) PlusStub.addUser("ayse@example.com", "Secret123", "Ayşe", "Kaya");
        start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("sodexoPlusToken", PlusStub.session("ayse@example.com")));
        Intent home = App.awaitStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = (HomeActivity) start(home);
        App.settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    protected <T> T start(Intent intent) {
        try {
            ActivityController<?> c = Robolectric.buildActivity(
                    (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            started.add(c);
            return (T) c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The system ends the process behind the home and starts it again from the state the home saved. */
    protected HomeActivity restoredInANewProcess(HomeActivity home) {
        ActivityController<?> old = started.stream().filter(c -> c.get() == home).findFirst().get();
        Bundle saved = new Bundle();
        old.pause().saveInstanceState(saved).stop().destroy();
        started.remove(old);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        restored.setClassLoader(home.getClassLoader());
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup(restored);
        started.add(again);
        App.settle();
        return again.get();
    }

    protected static Fragment top(HomeActivity home, int container) {
        return home.getSupportFragmentManager().findFragmentById(container);
    }

    protected static int rows(View root, int list) {
        RecyclerView view = root.findViewById(list);
        return view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    protected void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
