/*
 * Reads the action's id, type, url and data bundle from the intent extras and drops delete
 * actions. For every other action it cancels the posted notification, then picks one target intent
 * and starts it in a new task.
 */
package com.garvaren.wiapush.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.garvaren.wiapush.notification.activity.RichPushActivity;

import app.core.Constants;
import app.core.Logger;

/**
 * Receives the tap, button and dismissal intents of the notifications that NotificationFactory
 * posts, and opens what the action asks for: the url, the app with the url, a rich push's media,
 * or the app with the push's data.
 */
public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to a click (1) with type 5, so a bare intent ends in the data
        // checks below and normally just launches the app.
        int actionId = intent.getIntExtra(Constants.actionId, 1);
        int actionType = intent.getIntExtra(Constants.actionType, 5);
        String url = intent.getStringExtra(Constants.actionUrl);
        Bundle data = intent.getBundleExtra(Constants.dataKey);
        Logger.logWithLevel(Logger.levelDebug, "NotificationActionReceiver " + intent.getStringExtra(Constants.actionName));
        // Delete actions (3) stop here: the notification is left alone and nothing is opened.
        if (actionId == 3) {
            return;
        }
        // The id comes from the intent, so whoever posts the notification must put the same id
        // into this extra.
        NotificationManagerCompat.from(context).cancel(intent.getIntExtra(Constants.notificationId, -1));
        Intent target;
        if (actionType == 0 || actionType == 1) {
            target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (actionType == 2) {
            target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            target.setData(Uri.parse(url));
        } else if (data != null && data.getString("mediaType") != null) {
            target = new Intent(context, RichPushActivity.class);
            target.putExtras(data);
        } else {
            target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (data != null) {
                target.putExtras(data);
            }
        }
        // A receiver's context is not an activity, and starting an activity from it needs a new
        // task.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }
}
