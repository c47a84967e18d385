/*
 * Static helpers with no shared state. Several read one device fact each from the platform,
 * buildParameter shapes one JSON entry, downloadBitmap fetches an image over HTTP and toStringMap
 * flattens a JSON object to strings. The Firebase token lookup and the download answer null
 * instead of throwing, while getAppVersion leaves its exception to the caller.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device facts sent at registration, and helpers for push payloads.
 */
public class DeviceInfo {

    /**
     * One entry of the register request's "user" list; a location is sent as "latitude,longitude".
     */
    public static JSONObject buildParameter(String key, Object value, String type) {
        JSONObject parameter = new JSONObject();
        parameter.put("key", key);
        // Latitude 41.5 and longitude 29.0 become the string "41.5,29.0"; values of other types
        // are stored unchanged.
        if (value instanceof Location) {
            value = ((Location) value).getLatitude() + "," + ((Location) value).getLongitude();
        }
        parameter.put("value", value);
        // The type entry is left out, rather than stored as null.
        if (type != null) {
            parameter.put("type", type);
        }
        return parameter;
    }

    public static String getFirebaseToken(Context context) {
        try {
            // Any exception from Firebase is turned into null, so callers must accept a missing
            // token.
            return FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The newest last-known fix of any provider; throws SecurityException without a location
     * permission.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked, and the fix with the largest time wins. For example,
        // gps at 1000 ms and network at 2000 ms give the network fix; no fixes at all give null.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * MCC+MNC of the registered network, or null when there is none.
     */
    public static String getMobileNetworkCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getNetworkOperator();
        // An empty operator string is mapped to null as well.
        return operator == null || operator.isEmpty() ? null : operator;
    }

    /**
     * Blocking download; null when the url can't be read or isn't an image.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // try-with-resources closes the stream, then finally disconnects the connection,
            // whether decoding succeeds or throws.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure ends here as null, including NetworkOnMainThreadException when the
            // method is called on the main thread.
            return null;
        }
    }

    public static Map<String, String> toStringMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            // Each value becomes its toString text, and a null value stays null. For example,
            // {"a":1,"b":null} gives a="1" and b=null.
            map.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        return map;
    }
}
