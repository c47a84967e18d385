/*
 * Stand-in, on the Robolectric host, for the Play services fused location service, which needs the
 * Play services app that this host lacks (the served play-services-location library itself is
 * used). It answers from the platform's LocationManager, so the location the test or the start sets
 * there (through Robolectric's LocationManager) is the one the app gets. Registered in
 * src/test/resources/robolectric.properties.
 */
package testhost;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    private LocationManager locationManager;

    @Implementation
    protected void __constructor__(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Implementation
    protected void __constructor__(Activity activity) {
        __constructor__((Context) activity);
    }

    /** The newest fix any provider holds, or null when the device has none. */
    @Implementation
    protected Task<Location> getLastLocation() {
        Location best = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return Tasks.forResult(best);
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, listener, looper);
        return Tasks.forResult(null);
    }
}
