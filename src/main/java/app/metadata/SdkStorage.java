package app.metadata;

import android.content.Context;

import com.garvaren.wiapush.core.provider.StorageProvider;

/**
 * Each call opens storage through StorageProvider.createReader. Setters and getters must use the
 * same literal key, including the differing "app." prefix on force update.
 */
public class SdkStorage {

    public static void setToken(Context context, String value) {
        // Writes go through apply(), so nothing signals whether the value was stored.
        StorageProvider.createReader(context).edit().putString("sdk.token", value).apply();
    }

    public static void setPushToken(Context context, String value) {
        StorageProvider.createReader(context).edit().putString("sdk.push.token", value).apply();
    }

    public static void setLastLocationX(Context context, float value) {
        StorageProvider.createReader(context).edit().putFloat("sdk.last.location.x", value).apply();
    }

    public static void setLastLocationY(Context context, float value) {
        StorageProvider.createReader(context).edit().putFloat("sdk.last.location.y", value).apply();
    }

    public static void setState(Context context, int state) {
        StorageProvider.createReader(context).edit().putInt("sdk.state", state).apply();
    }

    public static void setForceUpdate(Context context, boolean forceUpdate) {
        StorageProvider.createReader(context).edit().putBoolean("app.force.update", forceUpdate).apply();
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        StorageProvider.createReader(context).edit().putString("sdk.refresh.token", refreshToken).apply();
    }

    public static void setStatus(Context context, boolean status) {
        StorageProvider.createReader(context).edit().putBoolean("sdk.status", status).apply();
    }

    public static String getToken(Context context) {
        // Returns "N/A", not null, when no token was stored.
        return StorageProvider.createReader(context).getString("sdk.token", "N/A");
    }

    public static String getPushToken(Context context) {
        return StorageProvider.createReader(context).getString("sdk.push.token", "N/A");
    }

    public static int getState(Context context) {
        // -1 means no state has been stored yet.
        return StorageProvider.createReader(context).getInt("sdk.state", -1);
    }

    public static float getLastLocationX(Context context) {
        // Returns 0 when unset, which looks the same as a stored 0.
        return StorageProvider.createReader(context).getFloat("sdk.last.location.x", 0);
    }

    public static float getLastLocationY(Context context) {
        return StorageProvider.createReader(context).getFloat("sdk.last.location.y", 0);
    }
}
