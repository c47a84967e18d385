/*
 * Receives Firebase data messages, keeps only those addressed to this app's package and relays
 * each one to the host app as a broadcast. Payloads with a "command" key are relayed as silent
 * without display. Others are parsed into a Notification, shown through NotificationFactory and
 * relayed as non-silent, falling back to silent when parsing fails. Relaying copies the data into
 * a Bundle and sends one explicit broadcast to every receiver that matches the action.
 */
package com.garvaren.wiapush.notification.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvaren.wiapush.notification.Notification;
import com.garvaren.wiapush.notification.NotificationFactory;
import com.garvaren.wiapush.notification.exception.NotificationParseException;

import app.core.Constants;
import app.core.Logger;

import java.util.List;
import java.util.Map;

public class WiaPushFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Manifest-declared receivers no longer get implicit broadcasts on newer Android versions, so
     * the intent is resolved to its receivers and an explicit copy goes to each; with no match,
     * nothing is sent.
     */
    public static void sendImplicitBroadcast(Context ctxt, Intent i) {
        PackageManager pm=ctxt.getPackageManager();
        List<ResolveInfo> matches= pm.queryBroadcastReceivers(i, 0);

        for (ResolveInfo resolveInfo : matches) {
            Intent explicit=new Intent(i);
            ComponentName cn=
                    new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                            resolveInfo.activityInfo.name);

            explicit.setComponent(cn);
            ctxt.sendBroadcast(explicit);
        }
    }

    private void sendNotificationReceiveToHost(Context context, Map<String, String> data, boolean silentMode) {
        Bundle dataBundle = new Bundle();

        for (Map.Entry<String, String> entry : data.entrySet()) {
            dataBundle.putString(entry.getKey(), entry.getValue());
        }

        // The action is this app's package name plus ".notification.received", so each app gets
        // its own action; FLAG_INCLUDE_STOPPED_PACKAGES lets apps in the stopped state receive it
        // too.
        Intent intent = new Intent(context.getPackageName() + ".notification.received");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra(Constants.packageKey, context.getApplicationContext().getPackageName());
        intent.putExtra(Constants.silentMode, silentMode);
        intent.putExtra(Constants.dataField, dataBundle);
        sendImplicitBroadcast(context ,intent);


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Any exception from parsing, display or broadcasting is caught at the end and dropped.
        try {
            // Messages whose packageName is missing or names another app are only logged.
            if (remoteMessage.getData().get("packageName") != null
                    && ((String) remoteMessage.getData().get("packageName")).equals(getApplicationContext().getPackageName()) ) {

                Notification notification = null;


                Logger.logWithLevel(Logger.levelOff,"From: " + remoteMessage.getFrom());
                Logger.logWithLevel(Logger.levelOff,"PNid: " + remoteMessage.getMessageId());

                Logger.logWithLevel(Logger.levelOff, "PNid: " + remoteMessage.getData().toString());

                if (remoteMessage.getData().get("command") != null) {
                    //It's a silentPayload
                    sendNotificationReceiveToHost(getApplicationContext(), remoteMessage.getData(), true);
                }
                else {
                    //Check if it's a push notification or not
                    new NotificationFactory();

                    try {

                        notification = NotificationFactory.getNotification(getApplicationContext(), remoteMessage, NotificationFactory.FCM);
                        NotificationFactory.showPushNotification(getApplicationContext(), notification, remoteMessage.getData());
                        // Relayed only after the notification has been shown, flagged as not
                        // silent.
                        sendNotificationReceiveToHost(getApplicationContext(), remoteMessage.getData(), false);
                    } catch (NotificationParseException e) {
                        sendNotificationReceiveToHost(getApplicationContext(), remoteMessage.getData(), true);
                    }
                }
            }
            else {
                Logger.logWithLevel(Logger.levelOff, "onMessageReceived packageName not equal");
            }
        } catch (Exception e) {}

    }

}
