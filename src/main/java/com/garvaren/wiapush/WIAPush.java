/*
 * Serves as the single shared entry point of a push SDK. Opt-in and opt-out record an SDK state in
 * SdkStorage and register the device. The server calls each build a JSON body holding a command,
 * the stored token and Constants.apiVersion, send it through ConnectionManager, and turn the reply
 * into a typed ResponseObject for a ResultCallback. Before getMyValues, getNotifications,
 * readPush, deletePush or getBadgeCount, optIn or optOut must have run once, because
 * registerControl throws while the stored state is DEFAULT; getVersion and getPermissionText skip
 * that check. The touch methods send timestamped TouchEvents to TouchTracker, labelled by alias or
 * class name.
 */
package com.garvaren.wiapush;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvaren.wiapush.core.connection.ApiCommands;
import com.garvaren.wiapush.core.connection.ApiRequest;
import com.garvaren.wiapush.core.connection.ConnectionManager;
import com.garvaren.wiapush.core.connection.ResponseObject;
import com.garvaren.wiapush.core.model.Device;
import com.garvaren.wiapush.core.model.host.Badge;
import com.garvaren.wiapush.core.model.host.Notification;
import com.garvaren.wiapush.core.model.host.Permission;
import com.garvaren.wiapush.core.model.host.Value;
import com.garvaren.wiapush.core.model.host.Version;
import com.garvaren.wiapush.core.model.type.SdkState;
import com.garvaren.wiapush.notification.NotificationFactory;

import app.metadata.SdkStorage;
import app.core.Constants;
import app.core.DeviceInfo;
import app.core.Logger;
import touch.TouchEvent;
import service.ResultCallback;
import service.TouchTracker;
import exception.NullArgumentException;
import exception.WIAPushException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Holds no per-call state of its own; tokens and the opt state come from SdkStorage on each call,
 * so every caller shares the same persisted values.
 */
public class WIAPush {
    /**
     * volatile makes a thread that reads a non-null reference also see the fully constructed
     * object, which the unlocked first check in getInstance relies on.
     */
    private static volatile WIAPush instance = null;

    /**
     * The constructor is private, so it only runs through getInstance or reflection; once the
     * instance exists, any further construction throws instead of creating a second object.
     */
    private WIAPush() {
        if (instance != null) {
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static WIAPush getInstance() {
        if (instance == null) {
            synchronized (WIAPush.class) {
                if (instance == null) {
                    instance = new WIAPush();
                }
            }
        }
        return instance;
    }

    /**
     * To opt-in a device.
     */
    public void optIn(Context context, Map<String, Object> userData) {
        Logger.printLong("optIn");
        Logger.logWithLevel(Logger.levelDebug, "optIn");
        // The state is persisted before registering; registerControl reads this value later, so
        // after this call the server methods no longer throw.
        SdkStorage.setState(context, SdkState.OPT_IN);
        Device.register(context, userData);
    }

    /**
     * To opt-out a device.
     */
    public void optOut(Context context, Map<String, Object> userData) {
        Logger.printLong("optOut");
        Logger.logWithLevel(Logger.levelDebug, "optOut");
        // Opting out also stores a non-DEFAULT state and registers, so the registerControl-guarded
        // methods work after optOut as well as after optIn.
        SdkStorage.setState(context, SdkState.OPT_OUT);
        Device.register(context, userData);
    }

    /**
     * This method called to register user data.
     */
    public void sendUserData(Context context, Map<String, Object> userData) {
        // Leaves the SDK state untouched, so calling only this method does not unlock the methods
        // guarded by registerControl.
        Device.register(context, userData);
    }

    /**
     * This method called to obtain current deviceID.
     */
    public String getDeviceId(Context context) {
        // The id comes straight from Device and is logged at debug level before it is returned.
        String deviceId = Device.getDeviceId(context);
        Logger.logWithLevel(Logger.levelDebug, "Device Id : " + deviceId);
        return deviceId;
    }

    /**
     * This method called to obtain user's stored values.
     */
    public void getMyValues(Context context, final ResultCallback<List<Value>> callback) throws WIAPushException {
        // Throws synchronously, before any request is built, when neither optIn nor optOut has
        // stored a state; the callback is then never called.
        registerControl(context);
        final JSONObject input = new JSONObject();
        input.put("command", ApiCommands.getMyValueCommand);
        // The token is read from storage at call time, so a token saved by an earlier registration
        // is the one sent.
        input.put("token", SdkStorage.getToken(context));
        input.put("version", Constants.apiVersion);
        ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, input, new ApiRequest.ResponseListener() {
            @Override
            public void onResponseReceived(Response retrofitResponse, ResponseObject<JSONObject> responseObject) {
                // Three outcomes: a success needs an HTTP success, a parsed body and a true status
                // flag; an HTTP success with a false status reports the server's code and message;
                // anything else reports the HTTP code and message.
                if (retrofitResponse.isSuccessful() && responseObject != null && responseObject.isStatus()) {
                    try {
                        List<Value> values = new ArrayList<>();
                        JSONObject data = responseObject.getData();
                        // If the reply has no "values" array the loop throws, and the catch below
                        // turns that into code 100.
                        List<Object> jsonArray = data.getJSONArray("values");
                        for (Object obj : jsonArray) {
                            // Entries that are not JSON objects are skipped, so a list of two
                            // objects and one number yields two Values.
                            if (obj instanceof JSONObject) {
                                JSONObject jsObj = (JSONObject) obj;
                                String type = jsObj.getString("type");
                                String value = jsObj.getString("value");
                                String key = jsObj.getString("key");
                                Value item = new Value(type, value, key);
                                values.add(item);
                            }
                        }
                        // The typed result keeps the server's status code, status flag and detail
                        // message alongside the parsed list.
                        ResponseObject<List<Value>> result = new ResponseObject<>(values, responseObject.getStatusCode(), responseObject.isStatus(), responseObject.getStatusDetailMessage());
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        // Any exception in this block, including one thrown by the caller's
                        // onSuccess, is reported as code 100 with "SystemError".
                        callback.onFailed(100, "SystemError");
                    }
                } else if (retrofitResponse.isSuccessful() && responseObject != null) {
                    callback.onFailed(responseObject.getStatusCode(), responseObject.getStatusDetailMessage());
                } else {
                    // This branch also covers an HTTP success whose body did not parse, so an HTTP
                    // 200 with a null responseObject reports code 200 and the HTTP message.
                    callback.onFailed(retrofitResponse.code(), retrofitResponse.message());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Failures from ConnectionManager are passed on unchanged, with its own code and
                // message.
                callback.onFailed(errorCode, errorMessage);
            }
        }, false));
    }

    /**
     * This method called to get notifications.
     */
    public void getNotifications(Context context, final ResultCallback<List<Notification>> callback) throws WIAPushException {
        Logger.logWithLevel(Logger.levelOff, "getNotifications");
        registerControl(context);
        final JSONObject input = new JSONObject();
        input.put("command", ApiCommands.getMyNotificationCommand);
        input.put("token", SdkStorage.getToken(context));
        input.put("version", Constants.apiVersion);
        ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, input, new ApiRequest.ResponseListener() {
            @Override
            public void onResponseReceived(Response retrofitResponse, ResponseObject<JSONObject> responseObject) {
                Logger.logWithLevel(Logger.levelOff, "getNotifications onResponseReceived");
                // Unlike getMyValues, a null data object is required here; a true status without
                // data falls to the next branch and reports the server's status code.
                if (retrofitResponse.isSuccessful() && responseObject != null && responseObject.isStatus() && responseObject.getData() != null) {
                    try {
                        Logger.logWithLevel(Logger.levelOff, "getNotifications onResponseReceived success");
                        List<Notification> notifications = new ArrayList<>();
                        JSONObject data = responseObject.getData();
                        List<Object> jsonArray = data.getJSONArray("notifications");
                        for (Object obj : jsonArray) {
                            if (obj instanceof JSONObject) {
                                // This inner try drops one malformed notification and keeps the
                                // rest; for example, three entries where one lacks "DATA" give a
                                // list of two.
                                try {
                                    JSONObject jsObj = (JSONObject) obj;
                                    String id = jsObj.getString("ID");
                                    String sendingDate = jsObj.getString("SENDING_DATE");
                                    // A missing IS_READ makes intValue() throw, so that entry is
                                    // dropped; any non-zero value means read, and 0 means unread.
                                    boolean isRead = jsObj.getInteger("IS_READ").intValue() != 0;
                                    // STATUS is unboxed to int, so a missing STATUS also drops the
                                    // entry through the inner catch.
                                    int status = jsObj.getInteger("STATUS");
                                    JSONObject messageObject = jsObj.getJSONObject("DATA");
                                    String title = messageObject.getString("title");
                                    String message = messageObject.getString("message");
                                    Notification item = new Notification(id, title, sendingDate, message, isRead, status);
                                    notifications.add(item);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Logs the raw data JSON at the off level before the callback is called.
                        Logger.logWithLevel(Logger.levelOff, responseObject.getData() != null ? responseObject.getData().toJSONString() : "notification list null");
                        ResponseObject<List<Notification>> result = new ResponseObject<>(notifications, responseObject.getStatusCode(), responseObject.isStatus(), responseObject.getStatusDetailMessage());
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        Logger.logWithLevel(Logger.levelOff, "getNotifications onResponseReceived " + e.getMessage());
                        // Only failures outside the per-entry loop reach here, such as a missing
                        // "notifications" array.
                        callback.onFailed(100, "SystemError");
                    }
                } else if (retrofitResponse.isSuccessful() && responseObject != null) {
                    Logger.logWithLevel(Logger.levelOff, "getNotifications onResponseReceived " + responseObject.getStatusCode());
                    callback.onFailed(responseObject.getStatusCode(), responseObject.getStatusDetailMessage());
                } else {
                    Logger.logWithLevel(Logger.levelOff, "getNotifications onResponseReceived " + retrofitResponse.message());
                    callback.onFailed(retrofitResponse.code(), retrofitResponse.message());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        }, false));
    }

    /**
     * This method called when user opens notification
     */
    public void readPush(Context context, final ResultCallback callback, String pushId) throws WIAPushException {
        registerControl(context);
        final JSONObject input = new JSONObject();
        input.put("command", ApiCommands.isReadPushCommand);
        // The push id is sent as given; a null id is put into the body unchecked here.
        input.put("pushId", pushId);
        input.put("token", SdkStorage.getToken(context));
        input.put("version", Constants.apiVersion);
        ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, input, new ApiRequest.ResponseListener() {
            @Override
            public void onResponseReceived(Response retrofitResponse, ResponseObject<JSONObject> responseObject) {
                if (retrofitResponse.isSuccessful() && responseObject != null && responseObject.isStatus()) {
                    try {
                        // A successful mark-as-read carries no payload, so the result's data is
                        // null and only the server's status fields are passed on.
                        ResponseObject<Object> result = new ResponseObject(null, responseObject.getStatusCode(), responseObject.isStatus(), responseObject.getStatusDetailMessage());
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        callback.onFailed(100, "SystemError");
                    }
                } else if (retrofitResponse.isSuccessful() && responseObject != null) {
                    callback.onFailed(responseObject.getStatusCode(), responseObject.getStatusDetailMessage());
                } else {
                    callback.onFailed(retrofitResponse.code(), retrofitResponse.message());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        }, false));
    }

    /**
     * This method called when user delete notification
     */
    public void deletePush(Context context, final ResultCallback callback, String pushId) throws WIAPushException {
        registerControl(context);
        final JSONObject input = new JSONObject();
        // The body has the same shape as readPush's; only the command differs.
        input.put("command", ApiCommands.deletedPushCommand);
        input.put("pushId", pushId);
        input.put("token", SdkStorage.getToken(context));
        input.put("version", Constants.apiVersion);
        ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, input, new ApiRequest.ResponseListener() {
            @Override
            public void onResponseReceived(Response retrofitResponse, ResponseObject<JSONObject> responseObject) {
                if (retrofitResponse.isSuccessful() && responseObject != null && responseObject.isStatus()) {
                    try {
                        // As with readPush, success returns a null-data result with the server's
                        // status fields.
                        ResponseObject<Object> result = new ResponseObject(null, responseObject.getStatusCode(), responseObject.isStatus(), responseObject.getStatusDetailMessage());
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        callback.onFailed(100, "SystemError");
                    }
                } else if (retrofitResponse.isSuccessful() && responseObject != null) {
                    callback.onFailed(responseObject.getStatusCode(), responseObject.getStatusDetailMessage());
                } else {
                    callback.onFailed(retrofitResponse.code(), retrofitResponse.message());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        }, false));
    }

    /**
     * This method called to get badge count.
     */
    public void getBadgeCount(Context context, final ResultCallback<Badge> callback) throws WIAPushException {
        registerControl(context);
        final JSONObject input = new JSONObject();
        input.put("command", ApiCommands.getBadgeCommand);
        input.put("token", SdkStorage.getToken(context));
        input.put("version", Constants.apiVersion);
        ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, input, new ApiRequest.ResponseListener() {
            @Override
            public void onResponseReceived(Response retrofitResponse, ResponseObject<JSONObject> responseObject) {
                if (retrofitResponse.isSuccessful() && responseObject != null && responseObject.isStatus()) {
                    try {
                        JSONObject data = responseObject.getData();
                        // getInteger returns an Integer that is unboxed here, so a missing "badge"
                        // throws and is reported as code 100.
                        int badge = data.getInteger("badge");
                        Badge badgeObj = new Badge(badge);
                        ResponseObject<Badge> result = new ResponseObject<>(badgeObj, responseObject.getStatusCode(), responseObject.isStatus(), responseObject.getStatusDetailMessage());
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        callback.onFailed(100, "SystemError");
                    }
                } else if (retrofitResponse.isSuccessful() && responseObject != null) {
                    callback.onFailed(responseObject.getStatusCode(), responseObject.getStatusDetailMessage());
                } else {
                    callback.onFailed(retrofitResponse.code(), retrofitResponse.message());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        }, false));
    }

    /**
     * This method called get version information.
     */
    public void getVersion(Context context, final ResultCallback<Version> callback) throws WIAPushException {
        // There is no registerControl call, so version information can be fetched before optIn or
        // optOut.
        final JSONObject input = new JSONObject();
        input.put("command", ApiCommands.getVersionCommand);
        input.put("token", SdkStorage.getToken(context));
        input.put("version", Constants.apiVersion);
        ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, input, new ApiRequest.ResponseListener() {
            @Override
            public void onResponseReceived(Response retrofitResponse, ResponseObject<JSONObject> responseObject) {
                if (retrofitResponse.isSuccessful() && responseObject != null && responseObject.isStatus()) {
                    try {
                        JSONObject data = responseObject.getData();
                        // getBooleanValue gives false when the key is absent, so missing flags
                        // read as false rather than failing.
                        boolean androidSdkStatus = data.getBooleanValue("androidSdkStatus");
                        boolean androidForceUpdate = data.getBooleanValue("androidForceUpdate");
                        String androidVersion = data.getString("androidVersion");
                        // The cancel button object is required: without "cancelBtn", reading its
                        // link throws and the caller gets code 100.
                        JSONObject cancelButtonObject = data.getJSONObject("cancelBtn");
                        String cancelBtnLink = cancelButtonObject.getString("link");
                        String cancelBtnText = cancelButtonObject.getString("text");
                        JSONObject marketBtnObject = data.getJSONObject("marketBtn");
                        // The market button is optional: when "marketBtn" is absent, its link and
                        // text are passed to Version as null.
                        String marketBtnLink = marketBtnObject != null ? marketBtnObject.getString("link") : null;
                        String marketBtnText = marketBtnObject != null ? marketBtnObject.getString("text") : null;
                        Version version = new Version(cancelBtnText, cancelBtnLink, marketBtnText, marketBtnLink, androidSdkStatus, androidVersion, androidForceUpdate);
                        ResponseObject<Version> result = new ResponseObject<>(version, responseObject.getStatusCode(), responseObject.isStatus(), responseObject.getStatusDetailMessage());
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        callback.onFailed(100, "SystemError");
                    }
                } else if (retrofitResponse.isSuccessful() && responseObject != null) {
                    callback.onFailed(responseObject.getStatusCode(), responseObject.getStatusDetailMessage());
                } else {
                    callback.onFailed(retrofitResponse.code(), retrofitResponse.message());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        }, false));
    }

    /**
     * This method called to show notification.
     */
    public void showNotification(Context context, String data) {
        // Parses the payload string, flattens it to a string map, builds the notification and
        // shows it with that same map; invalid JSON or any other exception means nothing is shown
        // and nothing is reported.
        try {
            JSONObject dataJson = JSON.parseObject(data);
            Map<String, String> map = DeviceInfo.toStringMap(dataJson);
            // The builder gets 0 as its third argument, and the same map goes to
            // showPushNotification for the displayed notification.
            NotificationFactory.showPushNotification(context, NotificationFactory.getNotification(context, map, 0), map);
        } catch (Exception e) {
        }
    }

    /**
     * This method called to get the permission text.
     */
    public void getPermissionText(Context context, final ResultCallback<Permission> callback) throws WIAPushException {
        // Like getVersion, this skips registerControl, so the permission text is available before
        // the user has opted in or out.
        final JSONObject input = new JSONObject();
        input.put("command", ApiCommands.getPermissionTextCommand);
        input.put("token", SdkStorage.getToken(context));
        input.put("version", Constants.apiVersion);
        ConnectionManager.getInstance2().sendRequest(context, new ApiRequest(context, input, new ApiRequest.ResponseListener() {
            @Override
            public void onResponseReceived(Response retrofitResponse, ResponseObject<JSONObject> responseObject) {
                if (retrofitResponse.isSuccessful() && responseObject != null && responseObject.isStatus()) {
                    try {

                        JSONObject data = responseObject.getData();
                        // Missing string fields come back as null from getString, so a partial
                        // reply still gives a Permission with null parts instead of failing.
                        String text = data.getString("text");
                        String message = data.getString("message");
                        String version = data.getString("version");
                        Permission permission = new Permission(text, message, version);
                        ResponseObject<Permission> result = new ResponseObject<>(permission, responseObject.getStatusCode(), responseObject.isStatus(), responseObject.getStatusDetailMessage());
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        callback.onFailed(100, "SystemError");
                    }
                } else if (retrofitResponse.isSuccessful() && responseObject != null) {
                    callback.onFailed(responseObject.getStatusCode(), responseObject.getStatusDetailMessage());
                } else {
                    callback.onFailed(retrofitResponse.code(), retrofitResponse.message());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        }, false));
    }

    /**
     * Public, so callers can check the precondition themselves; it logs at error level and then
     * throws while the stored state is still DEFAULT.
     */
    public void registerControl(Context context) throws WIAPushException {
        if (SdkStorage.getState(context) == SdkState.DEFAULT) {
            Logger.logWithLevel(Logger.levelError, "First call opt-in or opt-out method");
            throw new WIAPushException("First call opt-in or opt-out method");
        }
    }

    public void addActivityTouch(Activity activity, double longitude, double latitude) throws NullArgumentException {
        if (activity == null) {
            throw new NullArgumentException("activity should not be null");
        }

        // Aliases are keyed by fully qualified class name; when none is set, the class name itself
        // becomes the label.
        String name = TouchTracker.getInstance().getAlias(activity.getClass().getName());
        // The event records longitude first, then latitude, then the current wall-clock time in
        // milliseconds and the label.
        TouchTracker.getInstance().addTouch(new TouchEvent(longitude, latitude, System.currentTimeMillis(), name == null ? activity.getClass().getName() : name));
    }

    public void setActivityName(Activity activity, String name) throws NullArgumentException {
        if (activity == null) {
            throw new NullArgumentException("activity should not be null");
        }
        // The alias applies to every instance of this activity class, and later touches and
        // fragment labels use it.
        TouchTracker.getInstance().setAlias(activity.getClass().getName(), name);
    }

    public void addFragmentTouch(Activity activity, Fragment fragment, double longitude, double latitude) throws NullArgumentException {
        if (activity == null) {
            throw new NullArgumentException("activity should not be null");
        }

        // The activity is checked first, so when both arguments are null the message names the
        // activity.
        if (fragment == null) {
            throw new NullArgumentException("fragment should not be null");
        }

        // The label combines the activity and fragment names, each resolved through its own alias.
        TouchTracker.getInstance().addTouch(new TouchEvent(longitude, latitude, System.currentTimeMillis(), fragmentTouchLabel(activity, fragment)));
    }

    public void setFragmentName(Fragment fragment, String name) throws NullArgumentException {
        if (fragment == null) {
            throw new NullArgumentException("fragment should not be null");
        }
        // Framework fragments share the alias store with activities, keyed by class name, so one
        // setAlias map serves every label.
        TouchTracker.getInstance().setAlias(fragment.getClass().getName(), name);
    }

    public void addFragmentV4Touch(Activity activity, androidx.fragment.app.Fragment fragment, double longitude, double latitude) throws NullArgumentException {
        if (activity == null) {
            throw new NullArgumentException("activity should not be null");
        }

        if (fragment == null) {
            throw new NullArgumentException("fragment should not be null");
        }

        // androidx fragments get the same label format and the same null checks as framework
        // fragments.
        TouchTracker.getInstance().addTouch(new TouchEvent(longitude, latitude, System.currentTimeMillis(), fragmentTouchLabel(activity, fragment)));
    }

    /**
     * The label is "ActivityClass:FragmentClass", for either kind of fragment. Each half of the
     * label falls back to its class name independently. With an activity alias "Home" and no
     * fragment alias, the label is "Home:" followed by the fragment's class name.
     */
    private static String fragmentTouchLabel(Activity activity, Object fragment) {
        // Each lookup runs on its own, so an alias on only the fragment gives the activity's class
        // name, then ":", then that alias.
        String activityName = TouchTracker.getInstance().getAlias(activity.getClass().getName());
        String fragmentName = TouchTracker.getInstance().getAlias(fragment.getClass().getName());
        return (activityName == null ? activity.getClass().getName() : activityName) + ":" + (fragmentName == null ? fragment.getClass().getName() : fragmentName);
    }

    public void setFragmentV4Name(androidx.fragment.app.Fragment fragment, String name) throws NullArgumentException {
        if (fragment == null) {
            throw new NullArgumentException("fragment should not be null");
        }
        // Writes the same name-keyed alias store as setFragmentName; only the accepted fragment
        // type differs.
        TouchTracker.getInstance().setAlias(fragment.getClass().getName(), name);
    }
}
