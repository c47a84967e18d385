/*
 * Supplies device locations through the Google Play services fused location client behind the
 * LocationSource interface. requestUpdates creates one LocationCallback, registers it on the main
 * looper and forwards each result to the caller's LocationCallback2; removeUpdates unregisters
 * that callback and clears the field, which is what allows a later requestUpdates to subscribe
 * again. getLastLocation is a one-shot query that does not touch the subscription.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import geo.LocationCallback2;
import geo.LocationPriority;

// 实现该接口，注册 location 监听
public class FusedLocationSource implements LocationSource {

    private final FusedLocationProviderClient client;
    /**
     * Set when updates are requested and cleared by removeUpdates; doubles as the guard against
     * subscribing twice.
     */
    private LocationCallback callback;

    public FusedLocationSource(Context context) {
        this.client = LocationServices.getFusedLocationProviderClient(context);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void requestUpdates(
            LocationPriority priority,
            int interval,
            int fastestInterval,
            LocationCallback2 callback) {

        // Both intervals are in milliseconds, as LocationRequest expects.
        LocationRequest request = new LocationRequest();
        request.setInterval(interval);
        request.setFastestInterval(fastestInterval);
        request.setPriority(toGmsPriority(priority));

        // While a callback is registered, a second call only logs an error: its priority,
        // intervals and callback are ignored until removeUpdates runs.
        if (this.callback == null) {
            this.callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Only the most recent location in a batch is forwarded; the callback used
                    // here is the LocationCallback2 passed to this call, not the field.
                    if (locationResult != null) {
                        callback.onLocation(locationResult.getLastLocation());
                    } else {
                        callback.onError(new Exception("Location Result is null"));
                    }
                }
            };

            // Updates arrive on the main thread; the success and failure listeners only log, so
            // the caller is not told if subscribing fails.
            client
                    .requestLocationUpdates(request, this.callback, Looper.getMainLooper())
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i(
                                    "GoogleLocationService",
                                    "Subscribed location updates with Google Services"
                            );
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(
                                    "GoogleLocationService",
                                    "Subscribe Location updates with Google Services: " + e.getMessage()
                            );
                        }
                    });

        } else {
            Log.e(
                    "GoogleLocationService",
                    "requestLocationUpdates: you have already subscribed location updates"
            );
        }
    }

    @Override
    public void removeUpdates() {
        if (callback != null) {
            // Clearing the field after unregistering lets the next requestUpdates build a fresh
            // callback.
            client.removeLocationUpdates(callback);
            callback = null;
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void getLastLocation(final LocationCallback2 callback) {
        client
                .getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The location may be null when no fix is known; it is passed on
                        // unchanged.
                        callback.onLocation(location);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        callback.onError(e);
                    }
                });
    }

    // 映射 Location 优先级
    private int toGmsPriority(LocationPriority priority) {
        // Any priority without its own case, including high accuracy, maps to
        // PRIORITY_HIGH_ACCURACY; a null priority throws NullPointerException on the switch.
        switch (priority) {
            case PRIORITY_NO_POWER:
                return LocationRequest.PRIORITY_NO_POWER;
            case PRIORITY_LOW_POWER:
                return LocationRequest.PRIORITY_LOW_POWER;
            case PRIORITY_BALANCED_POWER_ACCURACY:
                return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            default:
                return LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
    }
}
