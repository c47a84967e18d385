/*
 * Abstracts where locations come from: callers request or stop periodic updates or ask once for
 * the last location, and LocationSourceFactory always returns the fused-provider implementation.
 */
package app.location;

import android.content.Context;

import geo.LocationCallback2;
import geo.LocationPriority;

// 定位源接口
public interface LocationSource {

    void requestUpdates(
            LocationPriority priority,
            int interval, int fastestInterval,
            LocationCallback2 callback
    );

    void getLastLocation(LocationCallback2 callback);

    void removeUpdates();

    class LocationSourceFactory {
        public static LocationSource create(Context context) {
            return new FusedLocationSource(context);
        }
    }
}
