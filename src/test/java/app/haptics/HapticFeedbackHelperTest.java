/*
 * Drives HapticFeedbackHelper on Robolectric's main looper, with haptic feedback switched on in
 * system settings, and watches a shadow vibrator. It checks the 50 ms pulse length and that calls
 * inside the 125 ms throttle window are dropped. It also checks that stop leaves later calls with
 * no effect.
 */
package app.haptics;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class HapticFeedbackHelperTest {

    @Test
    public void vibratesFiftyMillisAtMostEvery125AndNotAfterStop() {
        Context context = RuntimeEnvironment.getApplication();
        // The setting is switched on before the helper is built and started, so the helper finds
        // feedback enabled.
        Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        HapticFeedbackHelper helper = new HapticFeedbackHelper(context);
        helper.start();
        // A second of idle time lets anything start posted to the main looper run before the first
        // vibrate.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);

        helper.vibrate();
        assertTrue(vibrator.isVibrating());
        assertEquals(50, vibrator.getMilliseconds());
        // After 60 ms the 50 ms pulse has ended, but only 60 ms have passed since it began, so the
        // next call is ignored.
        ShadowLooper.idleMainLooper(60, MILLISECONDS);
        assertFalse(vibrator.isVibrating());
        helper.vibrate();
        assertFalse(vibrator.isVibrating());
        // Another 70 ms makes 130 since the first pulse, past the 125 ms gap, so this call
        // vibrates again.
        ShadowLooper.idleMainLooper(70, MILLISECONDS);
        helper.vibrate();
        assertTrue(vibrator.isVibrating());

        // The looper runs out the pulse before stop, so a false isVibrating afterwards shows that
        // vibrate did nothing.
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        helper.stop();
        helper.vibrate();
        assertFalse(vibrator.isVibrating());
    }
}
