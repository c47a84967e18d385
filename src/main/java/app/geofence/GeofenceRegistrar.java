/*
 * Registers a batch of geofences with Google Play location services through a GoogleApiClient that
 * it creates and connects on demand. registerGeofences stores the list, marks the instance busy
 * and connects the client, or sends the request at once if the client is already connected. When
 * the connection succeeds, onConnected builds a GeofencingRequest and adds the fences with a
 * broadcast PendingIntent that delivers fence events. onResult clears busy and disconnects. A
 * failed connection also clears busy and only tries a resolution when the context is an Activity.
 * Each instance handles one batch at a time: a second call while busy throws.
 */
package app.geofence;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import app.core.Logger;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

public class GeofenceRegistrar implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {
  private final Context context;
  private PendingIntent pendingIntent;
  private GoogleApiClient client;
  private ArrayList<Geofence> geofences;
  /**
   * Set while a registration is in flight, and cleared by onResult or onConnectionFailed.
   */
  private boolean busy;

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  public GeofenceRegistrar(Context context) {
    this.context = context;
    this.pendingIntent = null;
    this.client = null;
    busy = false;
  }

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  private void requestGeofences() {
    // The intent is created once and reused, so later requests from this instance share the same
    // PendingIntent.
    pendingIntent = getPendingIntent();
    GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
    builder.addGeofences(geofences);
    Logger.log(Logger.levelVerbose, JSON.toJSONString(geofences));
    // With INITIAL_TRIGGER_ENTER, a fence that already contains the device sends an enter event as
    // soon as it is added.
    builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
    GeofencingRequest request = builder.build();
    PendingResult<Status> statusPendingResult = LocationServices.GeofencingApi.addGeofences(
        client,
        request,
        pendingIntent);
    // The result arrives in onResult, which ends the busy state and disconnects the client.
    statusPendingResult.setResultCallback(this);
  }

  private PendingIntent getPendingIntent() {
    if (pendingIntent != null) {
      return pendingIntent;
    }
    // Fence events arrive as this broadcast, delivered to this app only, with the app's package
    // name as an extra.
    Intent intent = new Intent("com.garvaren.wiapush.geofence");
    intent.setPackage(context.getPackageName());
    intent.putExtra("package", context.getPackageName());
    // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching PendingIntent is reused
    // with its extras replaced, not duplicated.
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private GoogleApiClient getClient() {
    if (client == null) {
      // The application context is used for the client so that it does not keep a shorter-lived
      // context alive.
      client = new GoogleApiClient.Builder(context.getApplicationContext())
          .addApi(LocationServices.API)
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .build();
    }
    return client;
  }

  public void registerGeofences(List<Geofence> geofenceList) throws UnsupportedOperationException {
    // Caller must pass an ArrayList or the cast throws; the list is stored only when the busy
    // check passes.
    if (busy)
      throw new UnsupportedOperationException();
    geofences = (ArrayList<Geofence>) geofenceList;
    busy = true;
    connectClient();
  }

  @Override
  public void onResult(@NonNull Status status) {
    Logger.log(Logger.levelVerbose, "onResult " + JSON.toJSONString(status));
    // busy is cleared whether or not the status is a success, so a failed add does not block the
    // next registration.
    busy = false;
    if (client != null)
      client.disconnect();
  }

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  @Override
  public void onConnected(@Nullable Bundle connectionHint) {
    Logger.log(Logger.levelVerbose, "onConnected");
    requestGeofences();
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult result) {
    Logger.log(Logger.levelVerbose, "onConnectionFailed");
    // busy is cleared here because onResult will never run for a connection that failed.
    busy = false;
    if (result.hasResolution()) {
      try {
        // A resolution dialog needs an Activity; with any other context the failure is only
        // logged. 9000 is the request code the Activity receives.
        if (context instanceof Activity)
          result.startResolutionForResult((Activity) context, 9000);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onConnectionSuspended(int cause) {
    // Nothing is re-requested on suspension; the pending request relies on the client
    // reconnecting.
    Logger.log(Logger.levelVerbose, "onConnectionSuspended");
  }

  private void connectClient() {
    GoogleApiClient apiClient = getClient();
    // A client that is already connected will not call onConnected again, so the request is sent
    // directly.
    if (apiClient.isConnected())
      requestGeofences();
    else
      apiClient.connect();
  }
}
