/*
 * Requests periodic location updates from the fused location provider once its GoogleApiClient
 * connects, and keeps the most recent fix in lastLocation. The client is supplied from outside
 * through setClient and must be set before it connects, since onConnected uses it right away.
 * Updates are requested with balanced power accuracy, a 45-second interval and a 200-metre minimum
 * displacement, and delivered to onLocationChanged. If neither fine nor coarse location is
 * granted, it only reads the last known location once. Errors inside the callbacks are caught and
 * ignored, so a failure leaves tracking off without notifying anyone.
 */
package app.geofence;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.core.Logger;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {
  private LocationRequest locationRequest;
  private GoogleApiClient client;
  private Context context;
  private Location lastLocation;

  public LocationTracker(Context context) {
    this.context = context;
    Logger.log(Logger.levelSilent, "LocationReceiver");
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    Logger.log(Logger.levelSilent, "LocationReceiver onConnected");
    try {
      locationRequest = LocationRequest.create();
      locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
      // Updates are held back until the device has moved at least 200 metres, even if the 45000 ms
      // interval has passed.
      locationRequest.setSmallestDisplacement(200);
      locationRequest.setInterval(45000);
      if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
          ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        // The tracker registers itself as the listener, so fixes arrive in onLocationChanged for
        // as long as the client stays connected.
        LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, this);
      } else {
        // This branch runs only when neither permission is granted; any exception it raises is
        // swallowed by the catch below.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(client);
        if (lastLocation != null) {
          Logger.log(Logger.levelSilent, "LocationReceiver Changed" + lastLocation.getLongitude() + " ; " + lastLocation.getLatitude() + " " + lastLocation.getProvider());
        }
      }
    } catch (Exception ignored) {}
  }

  @Override
  public void onConnectionSuspended(int i) {
    Logger.log(Logger.levelSilent, "LocationReceiver onConnectionSuspended");
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    Logger.log(Logger.levelSilent, "LocationReceiver onConnectionFailed");
  }

  public void setClient(GoogleApiClient client) {
    // Must be called before the client connects, because onConnected uses this field.
    this.client = client;
  }

  @Override
  public void onLocationChanged(Location location) {
    try {
      // The fix is stored before logging, so a failure while logging still keeps the latest
      // location.
      lastLocation = location;
      Logger.log(Logger.levelSilent, "LocationReceiver Changed" + location.getLongitude() + " ; " + location.getLatitude() + " " + location.getProvider());
    } catch (Exception ignored) {}
  }
}
