/*
 * Creates one WiaPushActivityTracker when the process starts and registers it to receive lifecycle
 * callbacks for the app's activities, then unregisters it in onTerminate.
 */
package com.garvaren.wiapush.core.application;

import android.app.Application;

import com.garvaren.wiapush.heatmap.WiaPushActivityTracker;

import app.core.Logger;

public class WiaPushApplication extends Application {

    private WiaPushActivityTracker activityTracker = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logWithLevel(Logger.levelError, "WiaPushApplication onCreate");

        activityTracker = new WiaPushActivityTracker();
        registerActivityLifecycleCallbacks(activityTracker);
    }

    @Override
    public void onTerminate() {
        Logger.logWithLevel(Logger.levelError, "WiaPushApplication onTerminate");

        // The field stays null until onCreate assigns it, so only a tracker that onCreate actually
        // registered is unregistered.
        if (activityTracker != null) {
            unregisterActivityLifecycleCallbacks(activityTracker);
        }
        super.onTerminate();
    }
}
