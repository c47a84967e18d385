/*
 * Stand-in for the Facebook SDK's AppEventsLogger: app events go to Facebook's analytics service
 * under the app's Facebook app id, neither of which can be had here, so a logged event goes
 * nowhere.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
