package plus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import session.AppSession;
import stub.plus.PlusStub;

/** Starts the Plus stub around each test, opens the session, and records what presenters tell a view. */
public abstract class PlusTestSupport {

    /** Calls made on a recorded view, as "name" or "name:firstArgument". */
    protected final List<String> calls = new ArrayList<>();

    @Before
    public void startStub() throws Exception {
        PlusStub.start();
        PlusStub.reset();
        AppSession.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStub() {
        PlusStub.stop();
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

    protected void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
