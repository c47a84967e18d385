/*
 * Builds a Firebase ComponentRuntime holding only the application Context and the HeartBeatInfo
 * component, then reads checkHeartBeat as per-tag and global beats come due. The beats live in
 * shared preferences, and the test edits them to age the global beat.
 */
package app.heartbeat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import app.heartbeat.HeartBeatInfo.HeartBeatResult;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatInfoTest {

    @Test
    public void eachTagAndTheGlobalKeyBeatOncePerDay() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run is an executor that runs each task on the calling thread.
        ComponentRuntime components = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class), HeartBeatInfoImpl.getComponent());
        HeartBeatInfo info = components.get(HeartBeatInfo.class);

        // The first beat of the day for this tag is also the first global one, hence COMBINED; a
        // repeat on the same day gives NONE.
        assertEquals(HeartBeatResult.COMBINED, info.checkHeartBeat("fire-iid"));
        assertEquals(HeartBeatResult.NONE, info.checkHeartBeat("fire-iid"));
        // A new tag is due for its own beat, but the global beat has already happened today, which
        // gives SDK.
        assertEquals(HeartBeatResult.SDK, info.checkHeartBeat("fire-fcm"));

        // A global beat stored a day and a second ago is due again; the tag's own beat is not.
        context.getSharedPreferences("FirebaseAppHeartBeat", 0).edit()
                .putLong("fire-global", System.currentTimeMillis() - 86_401_000L).commit();
        assertEquals(HeartBeatResult.GLOBAL, info.checkHeartBeat("fire-iid"));
    }
}
