/*
 * Identifies the device and registers it with the push backend. getDeviceId derives an uppercase
 * UUID string from build properties plus the serial or Android ID. register does its work on the
 * AsyncTask executor. It reads the Firebase token and saves it and the last known location to
 * SdkStorage. It then builds a command JSON whose "user" array holds device fields, the stored opt
 * state and the caller's map, and sends it through ConnectionManager. Only a successful response
 * leads to geofence loading and the topic subscription.
 */
package com.garvaren.wiapush.core.model;

import app.core.Constants;
import app.core.DeviceInfo;
import app.core.Logger;
import app.geofence.GeofenceManager;
import app.metadata.MetaDataReader;
import app.metadata.SdkStorage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garvaren.wiapush.core.connection.ApiCommands;
import com.garvaren.wiapush.core.connection.ApiRequest;
import com.garvaren.wiapush.core.connection.ConnectionManager;
import com.garvaren.wiapush.core.connection.ResponseObject;
import com.garvaren.wiapush.core.model.type.SdkState;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

public class Device {

    /**
     * The result depends only on build constants and the serial or Android ID, so repeated calls
     * on one device agree. Each hashCode is an int widened to long with sign extension, so a hash
     * of -1 fills all 64 bits and that half prints as FFFFFFFF-FFFF-FFFF.
     */
    public static String getDeviceId(Context context) {
        String uniqueID = "WIAPUSH" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        String serialNumber = "";
        try {
            // Reading SERIAL by reflection: a missing field, a denied read or a null value
            // (toString throws) all land in the catch, which uses the Android ID instead.
            serialNumber = Build.class.getField("SERIAL").get(null).toString();
            return new UUID((long) uniqueID.hashCode(), (long) serialNumber.hashCode()).toString().toUpperCase();
        } catch (Exception ex) {
            try {
                // Fallback source; if this lookup throws, serialNumber keeps its earlier value.
                serialNumber = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Exception e) {
            }
            return new UUID((long) uniqueID.hashCode(), (long) serialNumber.hashCode()).toString().toUpperCase();
        }
    }

    private static void initFirebase(Context context) {
        FirebaseApp.initializeApp(context,
                new FirebaseOptions.Builder()
                        .setApiKey(MetaDataReader.getServerUrl(context))
                        .setApplicationId(MetaDataReader.getAppSecret(context))
                        .setDatabaseUrl(MetaDataReader.getChannelId(context))
                        .setGcmSenderId(MetaDataReader.getVersionCode(context))
                        .build(),"WIAPUSH");
    }

    /**
     * Returns at once; the work runs on AsyncTask's serial executor, so context must stay usable
     * after the caller returns. map may be null, but its keys must be Strings because the cast
     * sits outside the per-entry try.
     */
    public static void register(Context context, Map<String, Object> map) {
        AsyncTask.execute(new Runnable() {
            @Override  // java.lang.Runnable
            public void run() {
                String token = DeviceInfo.getFirebaseToken(context);
                // A null token is normalized to an empty string so it can be stored and sent.
                if (token == null || token.equals(""))
                    token = "";
                // The push token is saved before the request, so it is kept even if registration
                // fails.
                SdkStorage.setPushToken(context, token);

                JSONObject json = new JSONObject();
                json.put("command", ApiCommands.registerCommand);
                json.put("version", Constants.apiVersion);
                // The value from getToken travels at top level, while the Firebase token goes into
                // the push_key entry below.
                json.put("token", SdkStorage.getToken(context));
                JSONArray jSONArray = new JSONArray();
                try {
                    jSONArray.add(DeviceInfo.buildParameter("push_key", token, null));
                } catch (Exception e) {
                }
                // These five share one try, so an exception partway through keeps the entries
                // already added and drops the rest.
                try {
                    jSONArray.add(DeviceInfo.buildParameter("app_version", DeviceInfo.getAppVersion(context), null));
                    jSONArray.add(DeviceInfo.buildParameter("device_brand", DeviceInfo.getBrand(), null));
                    jSONArray.add(DeviceInfo.buildParameter("device_os_version", DeviceInfo.getOsVersion(), null));
                    jSONArray.add(DeviceInfo.buildParameter("device_type", "android", null));
                    jSONArray.add(DeviceInfo.buildParameter("device_language", DeviceInfo.getLanguage(), null));
                } catch (Exception e) {
                }
                try {
                    // Screen size is only logged, never added to the request.
                    Logger.logWithLevel(Logger.currentLevel, "Device width : " + DeviceInfo.getScreenWidth(context) + ":" + DeviceInfo.getScreenHeight(context));
                } catch (Exception e) {
                }
                try {
                    // When a location is known it is both sent and cached as float latitude and
                    // longitude, losing double precision.
                    Location lastKnownLocation = DeviceInfo.getLastKnownLocation(context);
                    if (lastKnownLocation != null) {
                        jSONArray.add(DeviceInfo.buildParameter("last_location", lastKnownLocation, null));
                        SdkStorage.setLastLocationX(context, (float) lastKnownLocation.getLatitude());
                        SdkStorage.setLastLocationY(context, (float) lastKnownLocation.getLongitude());
                    }
                } catch (Exception e) {
                }
                try {
                    String mobileNetworkCode = DeviceInfo.getMobileNetworkCode(context);
                    if (mobileNetworkCode != null) {
                        jSONArray.add(DeviceInfo.buildParameter("operator", mobileNetworkCode, null));
                    }
                } catch (Exception e) {
                }
                // The opt state is sent only once it differs from DEFAULT, e.g. OPT_IN sends
                // permission 1 and OPT_OUT sends 0.
                if (SdkStorage.getState(context) != SdkState.DEFAULT) {
                    jSONArray.add(DeviceInfo.buildParameter("permission", Integer.valueOf(SdkStorage.getState(context)), null));
                }
                // Caller entries follow the built-in ones; a key equal to a built-in name adds a
                // second entry rather than replacing the first.
                if (map != null) {
                    Iterator it = map.keySet().iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        try {
                            jSONArray.add(DeviceInfo.buildParameter(str, map.get(str), null));
                        } catch (Exception e) {
                        }
                    }
                }
                json.put("user", jSONArray);
                Logger.logWithLevel(Logger.currentLevel, "register request " + json.toJSONString());
                ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, json, new ApiRequest.ResponseListener() {
                    @Override  // com.garvaren.wiapush.core.connection.ApiRequest.ResponseListener
                    public void onResponseReceived(Response retrofitResponse, ResponseObject<JSONObject> responseObject) {
                        // Any failure (HTTP error, missing body or status false) stops here; the
                        // body is logged only when it exists.
                        if (!retrofitResponse.isSuccessful() || responseObject == null || !responseObject.isStatus()) {
                            if (responseObject != null) {
                                Logger.logWithLevel(Logger.currentLevel, "register response " + responseObject.toString());
                                return;
                            }
                            return;
                        }
                        Logger.logWithLevel(Logger.currentLevel, "register response " + responseObject.toString());
                        // Geofences load only when fine location is granted.
                        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                            GeofenceManager.getInstance().loadGeofences(context);
                        }
                        try {
                            {
                                // The default FirebaseApp is initialized before
                                // FirebaseMessaging.getInstance, which needs it. Errors are
                                // swallowed, so a failed subscription leaves registration
                                // otherwise done. Using the package name as the topic puts every
                                // install of this app on one topic.
                                FirebaseApp.initializeApp(context);
                                FirebaseMessaging.getInstance().subscribeToTopic(context.getPackageName());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override  // com.garvaren.wiapush.core.connection.ApiRequest.ResponseListener
                    public void onFailed(int i, String str) {
                    }
                }, true));
            }
        });
    }
}
