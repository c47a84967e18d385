/*
 * Removes geofences by request id from Google Play location services and reports the outcome
 * through a RemoveCallback. removeGeofences reports done at once for a null or empty list;
 * otherwise it marks the instance busy, stores the ids and connects a lazily built
 * GoogleApiClient. onConnected sends the removal request and onResult disconnects and reports
 * success or failure. A failed connection clears busy and reports failure. Only one removal may be
 * in flight per instance.
 */
package app.geofence;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;

import app.core.Logger;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class GeofenceRemover implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {
  private Context context;
  private List<String> geofenceIds;
  private GoogleApiClient client;
  private boolean busy;
  private RemoveCallback callback;

  public GeofenceRemover(Context context, RemoveCallback callback) {
    this.context = context;
    geofenceIds = null;
    client = null;
    busy = false;
    this.callback = callback;
  }

  private void continueRemoval() {
    Logger.log(Logger.levelVerbose, "GeofenceRemover continueRemoveGeofences " + JSON.toJSONString(geofenceIds));
    // The ids stored by removeGeofences are read here, so they must be set before the client
    // connects.
    PendingResult<Status> pendingResult = LocationServices.GeofencingApi.removeGeofences(
        client,
        geofenceIds);
    // When no pending result comes back, no callback is reported and busy stays set.
    if (pendingResult != null) {
      pendingResult.setResultCallback(this);
    }
  }

  private GoogleApiClient getClient() {
    if (client == null) {
      client = new GoogleApiClient.Builder(context.getApplicationContext())
          .addApi(LocationServices.API)
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .build();
    }
    return client;
  }

  @Override
  public void onConnected(Bundle connectionHint) {
    Logger.log(Logger.levelVerbose, "GeofenceRemover onConnected");
    continueRemoval();
  }

  @Override
  public void onConnectionSuspended(int cause) {
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // busy is cleared before reporting, so the callback may start another removal on this
    // instance.
    busy = false;
    if (connectionResult.hasResolution()) {
      try {
        // Resolution needs an Activity; request code 0 is passed to it.
        if (context instanceof Activity)
          connectionResult.startResolutionForResult((Activity) context, 0);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    }
    callback.onRemoveFailed();
  }

  @Override
  public void onResult(Status status) {
    busy = false;
    // Runs on every result, success or not; the status decides which callback is reported.
    getClient().disconnect();
    if (status.isSuccess())
      callback.onRemoveDone();
    else
      callback.onRemoveFailed();
  }

  public interface RemoveCallback {
    void onRemoveDone();
    void onRemoveFailed();
  }

  public void removeGeofences(List<String> geofenceIds) throws IllegalArgumentException, UnsupportedOperationException {
    // Null or empty input counts as success and calls onRemoveDone at once, without connecting.
    if (geofenceIds == null || geofenceIds.size() == 0) {
      callback.onRemoveDone();
      return;
    }
    // This check comes after the empty-list case, so an empty call never throws, even while busy.
    if (busy)
      throw new UnsupportedOperationException();
    busy = true;
    this.geofenceIds = geofenceIds;
    connectClient();
  }

  private void connectClient() {
    getClient().connect();
  }
}
