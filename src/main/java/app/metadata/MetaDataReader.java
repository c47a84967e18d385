package app.metadata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.core.Constants;

/**
 * Every getter returns null if the meta-data lookup fails. The meta-data key each one reads is the
 * Constants field named in its body.
 */
public class MetaDataReader {
    public static boolean isFeatureOn(Context context) {
        String autostart = getMetaString(context, Constants.autoStart);
        // A missing entry counts as off. The match is case-sensitive, so only exactly "on" turns
        // the feature on.
        if (autostart != null) {
            return autostart.equals("on");
        }
        return false;
    }

    public static String getApiKey(Context context) {
        String apiKey = getMetaString(context, Constants.apiPassword);
        return apiKey;
    }

    public static String getSenderId(Context context) {
        String senderId = getMetaString(context, Constants.apiUsername);
        return senderId;
    }

    public static String getPanelUrl(Context context) {
        return getMetaString(context, Constants.panelUrl);
    }

    public static String getServerUrl(Context context) {
        String serverUrl = getMetaString(context, Constants.firebaseApiKey);
        return serverUrl;
    }

    public static String getAppSecret(Context context) {
        String appSecret = getMetaString(context, Constants.firebaseAppId);
        return appSecret;
    }

    public static String getChannelId(Context context) {
        String channelId = getMetaString(context, Constants.firebaseDatabaseUrl);
        return channelId;
    }

    public static String getVersionCode(Context context) {
        // Reads a float entry and rounds it to whole-number text, for example 12.6 becomes "13".
        String versionCode = getMetaFloat(context, Constants.firebaseSenderId);
        return versionCode;
    }

    // Reads a float meta-data entry and returns it rounded, as text; null if it cannot be read.
    private static String getMetaFloat(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA
            ).metaData;

            // A missing or non-float entry gives 0.0 and so "0". Only a failed lookup or an absent
            // meta-data bundle gives null.
            return "" + Math.round(metaData.getFloat(Constants.appPackage + "." + key));
        } catch (Exception ex) {
            return null;
        }
    }

    // Reads a string meta-data entry; null if it cannot be read.
    private static String getMetaString(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA
            ).metaData;

            // Keys are Constants.appPackage plus "." plus the key. A missing bundle throws and is
            // caught as null.
            return metaData.getString(Constants.appPackage + "." + key);
        } catch (Exception ex) {
            return null;
        }
    }
}
