/*
 * Stand-in for Google Play services' geofencing (GoogleApiClient API), a device service: it keeps
 * the app's fences and, as INITIAL_TRIGGER_ENTER asks, fires a fence's PendingIntent at once when the
 * device's last known location (see LocationServices) is inside it.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {
    private final Map<String, Geofence> fences = new LinkedHashMap<>();

    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        Location here = LocationServices.FusedLocationApi.getLastLocation(client);
        for (Geofence fence : request.geofences) {
            fences.put(fence.requestId, fence);
            // Only this initial enter is ever sent, judged from the last known fix; later movement
            // fires no enter, exit or dwell, unlike the real service.
            if (here != null && request.initialTrigger == GeofencingRequest.INITIAL_TRIGGER_ENTER && fence.contains(here)) {
                try {
                    pendingIntent.send(client.getContext(), 0, new Intent()
                            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                            .putExtra("com.google.android.location.intent.extra.geofence_id", fence.requestId));
                } catch (PendingIntent.CanceledException ignored) {
                }
            }
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String id : requestIds) {
            fences.remove(id);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
