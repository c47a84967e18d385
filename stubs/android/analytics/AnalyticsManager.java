/*
 * Stand-in for the analytics SDK the login calls (an outside tracking service that can't be had
 * here). It keeps the identified user and whether it was started; nothing leaves the device.
 */
package analytics;

import android.content.Context;

public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();
    private String userId;
    private boolean started;

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void identify(String userId, Context context) {
        this.userId = userId;
    }

    public void init(Context context) {
        started = true;
    }
}
