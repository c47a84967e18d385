/*
 * Holds the command names that go into the "command" field of each JSON request body.
 * ConnectionManager puts loginCommand there when it logs in, and the other names are sent the same
 * way by callers of sendRequest.
 */
package com.garvaren.wiapush.core.connection;

public class ApiCommands {

    public static String loginCommand = "login";
    public static String registerCommand = "register";

    public static String getGeofenceCommand = "push.getGeofence";
    public static String clickPushBtnCommand = "push.clickPushBtn";
    public static String sendGeofencePushCommand = "push.sendGeofencePush";
    public static String getMyNotificationCommand = "push.getMyNotification";
    public static String getVersionCommand = "push.getVersion";


    public static String getBadgeCommand = "push.getBadge";
    public static String isReadPushCommand = "push.isReadPush";
    public static String deletedPushCommand = "push.deletedPush";
    public static String getMyValueCommand = "push.getMyValue";
    public static String getPermissionTextCommand = "push.getPermissionText";
    /**
     * The only command under the heatMap prefix; every other one except login and register starts
     * with push.
     */
    public static String sendTouchLocationCommand = "heatMap.sendTouchLocation";


}
