package app.core;

/**
 * The SDK's intent-extra keys, manifest meta-data keys (read as appPackage + "." + key) and request
 * settings.
 */
public class Constants {
    public static String dataKey = "data";
    public static String notificationId = "notificationId";
    public static String actionId = "actionId";
    public static String actionType = "actionType";
    public static String actionUrl = "actionUrl";
    public static String actionName = "actionName";
    public static String dataField = "dataField";
    public static String packageKey = "packageKey";
    public static String silentMode = "silentMode";

    public static String appPackage = "com.garvaren.wiapush";
    public static String autoStart = "autoStart";
    public static String apiUsername = "apiUsername";
    public static String apiPassword = "apiPassword";
    public static String panelUrl = "panelUrl";
    public static String firebaseApiKey = "firebaseApiKey";
    public static String firebaseAppId = "firebaseAppId";
    public static String firebaseDatabaseUrl = "firebaseDatabaseUrl";
    public static String firebaseSenderId = "firebaseSenderId";
    public static String defaultLargeIcon = "defaultLargeIcon";
    public static String defaultSmallIcon = "defaultSmallIcon";
    public static String defaultSmallIconWhite = "defaultSmallIconWhite";
    public static String defaultColor = "defaultColor";

    public static String jsonContentType = "application/json";
    /**
     * The panel's HTTP gate, the same for every app; the app's own login comes from meta-data.
     */
    public static String basicAuthHeader = "Basic " + android.util.Base64.encodeToString("wiapush:sdk".getBytes(), android.util.Base64.NO_WRAP);
    public static String apiVersion = "1.0";
    /**
     * Status code of a reply whose token has expired.
     */
    public static int versionCode = 401;
}
