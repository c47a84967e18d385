/*
 * Stand-in for Google Play services' GoogleApiClient fused location API: see LocationServices. It
 * answers through FusedLocationProviderClient.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class FusedLocationProviderApi {

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationServices.getFusedLocationProviderClient(client.getContext()).requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                listener.onLocationChanged(result.getLastLocation());
            }
        }, client.getLooper());
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public Location getLastLocation(GoogleApiClient client) {
        // The fix comes from platform providers, not the fused provider; getResult works since
        // that stub task is complete.
        return LocationServices.getFusedLocationProviderClient(client.getContext()).getLastLocation().getResult();
    }
}
