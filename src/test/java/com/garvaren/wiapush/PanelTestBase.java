/*
 * Base for the push SDK tests. Before each test it takes the shared stub push panel from App,
 * resets it and stores the application. call runs one asynchronous WIAPush method with a callback
 * that records the outcome. It then pumps the main looper through await until an outcome arrives,
 * so the SDK's asynchronous callbacks can be tested in a straight line.
 */
package com.garvaren.wiapush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garvaren.wiapush.core.connection.ResponseObject;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import service.ResultCallback;

import stub.push.PushPanelServer;
import testutil.App;

/** Resets the push panel stand-in for each test and waits on the SDK's callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class PanelTestBase {
    protected PushPanelServer panel;
    protected Application app;

    @Before
    public void startPanel() throws Exception {
        panel = App.panel();
        // The panel object is shared across tests, so it is reset to drop earlier devices and
        // pushes.
        panel.reset();
        app = RuntimeEnvironment.getApplication();
    }


    /**
     * Lets a test pass any SDK method as a lambda that takes the callback.
     */
    protected interface SdkCall<T> {
        void run(ResultCallback<T> callback) throws Exception;
    }

    /** Makes a WIAPush call and returns the data it answers with ("ok" for none) or "code message". */
    protected static <T> Object call(SdkCall<T> sdkCall) throws Exception {
        // Stays null until either callback fires, which is the condition await waits on.
        AtomicReference<Object> result = new AtomicReference<>();
        sdkCall.run(new ResultCallback<T>() {
            @Override
            public void onSuccess(ResponseObject<T> responseObject) {
                // A success with no data is recorded as "ok"; a failure becomes "code message",
                // for example "404 Push not found".
                result.set(responseObject.getData() == null ? "ok" : responseObject.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                result.set(errorCode + " " + errorMessage);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper (where Retrofit answers, and retries wait) until done. */
    protected static void await(BooleanSupplier done) {
        // Gives up after 20 s of wall time; each pass advances the main looper 100 ms and sleeps
        // 10 ms, so work on other threads can post back.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
