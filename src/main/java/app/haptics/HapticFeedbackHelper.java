/*
 * Plays a short vibration on demand, but only when the app holds the vibrate permission and the
 * system haptic-feedback setting is on. start() gets the vibrator service, reads the setting once
 * and registers a content observer that keeps the cached enabled flag in step with later changes.
 * stop() drops the vibrator and unregisters that observer. vibrate() does nothing before start()
 * or after stop(), and rate-limits pulses to at most one per 125 ms.
 */
package app.haptics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;

/**
 * Utility class to play haptic feedback when the system setting allows it.
 */
public class HapticFeedbackHelper {
    private final Context context;
    private final ContentObserver settingsObserver;
    private boolean enabled;

    private Vibrator vibrator;
    private long lastVibrateTime;

    public HapticFeedbackHelper(Context context) {

        this.context = context;

        // The observer is created with no handler, and its only job is to re-read the setting into
        // enabled whenever the system reports a change.
        settingsObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                enabled = isHapticEnabled(context);
            }
        };
    }

    private boolean hasVibratePermission(Context context) {
        int result = context.getPackageManager().checkPermission(
                Manifest.permission.VIBRATE,
                context.getPackageName());
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void start() {
        // Without the permission, vibrator stays null, so vibrate() silently does nothing.
        if (hasVibratePermission(context)) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        enabled = isHapticEnabled(context);
        Uri uri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
        context.getContentResolver()
               .registerContentObserver(uri, false, settingsObserver);
    }

    public void stop() {
        vibrator = null;
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    public void vibrate() {
        // Limit the number of vibrations.
        if (vibrator != null && enabled) {
            final long now = SystemClock.uptimeMillis();
            // Example: if the last pulse was at 900 ms, a call at 1000 ms is skipped (100 < 125),
            // while a call at 1025 ms vibrates for 50 ms and records 1025.
            if (now - lastVibrateTime >= 125) {
                vibrator.vibrate(50L);
                lastVibrateTime = now;
            }
        }
    }


    private static boolean isHapticEnabled(Context context) {
        // A missing setting defaults to 0, so haptics count as off unless the stored value is
        // exactly 1.
        return Settings.System.getInt(
                context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0)
                       == 1;
    }
}
