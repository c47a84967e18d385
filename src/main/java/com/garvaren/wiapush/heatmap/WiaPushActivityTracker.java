/*
 * As Application lifecycle callbacks, it asks the shared TouchTracker to send its collected
 * touches each time any activity pauses. Every other lifecycle hook is left empty.
 */
package com.garvaren.wiapush.heatmap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import service.TouchTracker;

/**
 * Sends the heat-map touches of a screen when the screen is left.
 */
public class WiaPushActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityPaused(Activity activity) {
        // Pause runs whenever a screen loses focus, before stop or destroy. The application
        // context is passed so the send is not tied to the activity that is going away.
        TouchTracker.getInstance().sendTouches(activity.getApplicationContext());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
