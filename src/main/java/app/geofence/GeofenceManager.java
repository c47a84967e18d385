/*
 * Syncs geofences fetched from the server with the ones registered in Google Play location
 * services. loadGeofences stores the application context, starts location tracking when coarse
 * location is granted, and sends a get-geofence request carrying the last stored location and
 * token. On a successful response, each entry in the "push" array is parsed and saved as a
 * TapFence. Stored fences whose ids are not in the response are loaded and deleted, and their ids
 * go to a GeofenceRemover with this manager as callback. Once removal is done, onRemoveDone
 * reloads every stored fence and registers it through a GeofenceRegistrar. The context field set
 * in loadGeofences is shared by both callbacks, so loadGeofences must run first.
 */
package app.geofence;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import app.core.Constants;
import app.core.Logger;
import app.geofence2.TapFence;
import app.metadata.SdkStorage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.garvaren.wiapush.core.connection.ApiCommands;
import com.garvaren.wiapush.core.connection.ApiRequest;
import com.garvaren.wiapush.core.connection.ConnectionManager;
import com.garvaren.wiapush.core.connection.ResponseObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import database.DatabaseHelper;
import exception.ParseException;

import retrofit2.Response;

public class GeofenceManager implements GeofenceRemover.RemoveCallback {
  private static GeofenceManager instance = null;
  private Context context;

  private GeofenceManager() {
  }

  public static GeofenceManager getInstance() {
    if (instance == null)
      instance = new GeofenceManager();
    return instance;
  }

  /**
   * Builds a parenthesised SQL value list, escaping each string as a quoted literal and writing
   * null as NULL. For example, ["a", null, "b"] gives ('a',NULL,'b'), and an empty list gives ().
   */
  private static String toSqlList(ArrayList<String> values) {
    StringBuilder sb = new StringBuilder("(");
    for (int i = 0; i < values.size(); i++) {
      if (i > 0)
        sb.append(',');
      String value = values.get(i);
      sb.append(value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value));
    }
    return sb.append(')').toString();
  }

  private void setupGeofences(ArrayList<TapFence> fences) {
    Logger.log(Logger.levelVerbose, "Fences setupGeofences");
    ArrayList<String> geofenceIds = new ArrayList<>();
    for (TapFence f : fences) {
      geofenceIds.add(String.valueOf(f.geofenceId));
    }
    // A fresh remover is made per call, so its busy flag never blocks a later sync.
    GeofenceRemover geofenceRemover = new GeofenceRemover(context, this);

    // If the list is empty, the remover calls onRemoveDone right away, so the remaining fences are
    // still re-registered.
    geofenceRemover.removeGeofences(geofenceIds);
  }

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  @Override
  public void onRemoveDone() {
    Logger.log(Logger.levelVerbose, "onGeofencesRemoved");
    // The fine-location check repeats at runtime what the annotation only declares; without the
    // grant, nothing is registered.
    if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      GeofenceRegistrar geofenceRegistrar = new GeofenceRegistrar(context);
      ArrayList<com.google.android.gms.location.Geofence> googleGeofences = new ArrayList<>();
      // Only fences still in storage are loaded, because stale rows were already deleted before
      // removal started.
      ArrayList<TapFence> fences = TapFence.loadAll(context);
      Logger.log(Logger.levelVerbose, "onGeofencesRemoved " + JSON.toJSONString(fences));
      for (TapFence f : fences) {
        // -1 means no expiry; used when there is no end date or it fails to parse. Fences whose
        // end has already passed are not registered.
        long duration = -1;
        if (f.endDate != null && !f.endDate.equals("")) {
          Logger.log(Logger.levelVerbose, "onGeofencesRemoved " + f.endDate);
          try {
            // The end date is read as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. For
            // example, an end two hours from now gives a duration of 7,200,000 ms, which becomes
            // the fence's expiry.
            Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(f.endDate);
            Date currentDate = Calendar.getInstance().getTime();
            duration = endDate.getTime() - currentDate.getTime();
            if (duration < 0)
              continue;
            Logger.log(Logger.levelVerbose, "onGeofencesRemoved " + duration);
          } catch (Exception e) {
            duration = -1;
          }

        }
        googleGeofences.add(new com.google.android.gms.location.Geofence.Builder()
            .setRequestId(f.geofenceId)
            .setTransitionTypes(com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER
                | com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL
                | com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT)
            .setCircularRegion(f.lat, f.lon, f.radius)
            .setLoiteringDelay(3000)
            .setExpirationDuration(duration)
            .build());
      }

      // Registration is skipped when every fence has expired or none are stored.
      if (googleGeofences.size() > 0) {
        geofenceRegistrar.registerGeofences(googleGeofences);
      }
    }
  }

  /**
   * When removal fails, nothing is re-registered for this sync.
   */
  @Override
  public void onRemoveFailed() {
  }

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  public void loadGeofences(Context context) {
    // The application context is kept, not the caller's, so the singleton does not hold on to an
    // Activity.
    this.context = context.getApplicationContext();
    // This check only controls location tracking; the geofence request below is sent whatever the
    // result.
    int coarseLocationPermissionValue = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    if (coarseLocationPermissionValue == PackageManager.PERMISSION_GRANTED) {
      LocationTracker tracker = new LocationTracker(context);
      GoogleApiClient client = new GoogleApiClient.Builder(context)
          .addConnectionCallbacks(tracker)
          .addOnConnectionFailedListener(tracker)
          .addApi(LocationServices.API)
          .build();
      // The client must be handed to the tracker before connect, because the tracker's onConnected
      // uses it to request location updates.
      tracker.setClient(client);
      client.connect();
    }
    try {
      JSONObject args = new JSONObject();
      args.put("command", ApiCommands.getGeofenceCommand);
      args.put("geoX", SdkStorage.getLastLocationX(context));
      args.put("geoY", SdkStorage.getLastLocationY(context));
      args.put("token", SdkStorage.getToken(context));
      args.put("version", Constants.apiVersion);
      ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, args, new ApiRequest.ResponseListener() {
        @Override
        public void onResponseReceived(Response response, ResponseObject<JSONObject> rawResponse) {
          if (response.isSuccessful()) {
            if ((rawResponse != null) && (rawResponse.getData() != null)) {
              Logger.log(Logger.levelVerbose, "get geofence " + rawResponse.getData().toJSONString());
              JSONArray pushes = rawResponse.getData().getJSONArray("push");
              ArrayList<String> geofenceIds = new ArrayList<>();
              for (Object o : pushes) {
                try {
                  TapFence tapFence = new TapFence((JSONObject) o);
                  // Each parsed fence is saved before stale rows are pruned, so the delete below
                  // keeps every fence the server returned.
                  tapFence.save(context);
                  geofenceIds.add(tapFence.geofenceId);
                  Logger.log(Logger.levelVerbose, tapFence.toString());
                } catch (ParseException ex) {
                  // An entry that fails to parse is skipped and its id is not added to
                  // geofenceIds.
                  Logger.log(Logger.levelVerbose, "GeoFence parsing : " + ex.getMessage());
                }
              }
              // The stale fences must be loaded before the delete below, or their rows would be
              // gone and their ids never removed from location services.
              ArrayList<TapFence> fences = TapFence.loadExcluding(context, toSqlList(geofenceIds));
              // Drop stored fences that the server no longer returns
              DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
              databaseHelper.delete("TapFences", "geofenceId NOT IN " + toSqlList(geofenceIds), null);
              setupGeofences(fences);
            }
          }
        }

        @Override
        public void onFailed(int statusCode, String data) {
          // On failure, stored fences and registrations are left unchanged.
          Logger.log(Logger.levelVerbose, "get geofence error");
        }
      }, true));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
