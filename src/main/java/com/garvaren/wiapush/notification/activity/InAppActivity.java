/*
 * Shows a pushed notification as a modal in-app dialog and turns the user's choice into an intent.
 * onCreate reads the nested notification bundle from the launching intent, parses it with
 * NotificationFactory and passes it to showInAppNotifcation. showInAppNotifcation builds up to
 * three buttons from the actions and stores a separate back-key action in deleteAction. When an
 * image URL is present, the dialog appears only after ImageLoader reports success or failure;
 * otherwise it appears at once. doAction is the common exit: it starts the chosen intent,
 * dismisses the dialog if one was passed and finishes the activity.
 */
package com.garvaren.wiapush.notification.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvaren.wiapush.R;
import com.garvaren.wiapush.notification.Notification;
import com.garvaren.wiapush.notification.NotificationAction;
import com.garvaren.wiapush.notification.NotificationFactory;
import com.garvaren.wiapush.notification.exception.NotificationParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.core.Constants;
import app.core.Logger;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class InAppActivity extends Activity {
    private Bundle bundle = null;
    private Notification notification = null;
    /**
     * Set by showInAppNotifcation from the last action whose id is 3; it stays null when there is
     * none, and onKeyDown then falls back to a plain back press.
     */
    private NotificationAction deleteAction = null;

    /**
     * Every branch, the catch included, ends by dismissing the dialog when one is given and
     * finishing the activity, so the screen closes whether or not the intent could be started. The
     * back-key path passes null for the dialog.
     */
    private void doAction(Context context, Notification notification, NotificationAction action, DialogInterface dialog){

        try {
            // action types 0 and 1 open the url in a viewer, 2 opens it in this app
            if ((action.getActionType() == 0) || (action.getActionType() == 1)) {
                Logger.logWithLevel(Logger.levelOff,"NotificationActionReceiver DEEPLINK goes to " + action.getUrl());
                Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW);
                deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                deepLinkIntent.setData(Uri.parse(action.getUrl()));
                context.startActivity(deepLinkIntent);

                if (dialog != null)
                    dialog.dismiss();
                finish();
            }
            else if (action.getActionType() == 2) {
                // getLaunchIntentForPackage returns null when the app has no launcher entry; the
                // resulting exception lands in the catch below, which still closes the screen.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName() );
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setData(Uri.parse(action.getUrl()));

                context.startActivity(launchIntent);

                if (dialog != null)
                    dialog.dismiss();
                finish();
            }
            else {
                // Unknown action types start nothing and only close the screen.
                if (dialog != null)
                    dialog.dismiss();
                finish();
            }

        } catch (Exception e) {
            if (dialog != null)
                dialog.dismiss();
            finish();
        }

    }

    /**
     * Reports every key-down as handled even when no view consumed it; the super call still runs
     * first, so onKeyDown below is reached.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        Logger.logWithLevel(Logger.levelOff, "dispatchKeyEvent " + event.getAction());

        boolean action = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            action = true;
        }

        return super.dispatchKeyEvent(event) || action;
    }

    /**
     * The extras must hold a bundle under Constants.dataKey; a parse failure finishes the activity
     * without showing anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inappnotification);
        Logger.logWithLevel(Logger.levelOff, "InAppActivity onCreate");

        bundle = getIntent().getExtras();
        bundle = bundle.getBundle(Constants.dataKey);

        try {

            notification = NotificationFactory.getNotification(InAppActivity.this, bundle);
            Logger.logWithLevel(Logger.levelOff, "NOTIFICATION" + notification.toString());

            if (notification.getImageUrl().isEmpty())
                showInAppNotifcation(notification);
            else {
                // The global ImageLoader is initialised only when an image will be fetched, and
                // displayImage in showInAppNotifcation needs it ready.
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(InAppActivity.this));

                showInAppNotifcation(notification);
            }

        } catch (NotificationParseException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Left empty so the default back handling, which would finish the activity, does not run from
     * here; back is handled in onKeyDown instead.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Consumes every key. Back runs the stored delete action when there is one, closing the screen
     * through doAction; otherwise it calls the framework back behaviour directly, bypassing the
     * empty override above.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Logger.logWithLevel(Logger.levelOff, "onKeyDown "+ keyCode);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (deleteAction != null)
                doAction(InAppActivity.this, notification, deleteAction, null);
            else
                super.onBackPressed();
        }

        return true;
    }

    /**
     * deleteAction is set only here, so the back key can run it only after this has run. Example:
     * actions with ids 4, 3, 4, 4, 4 give positive, negative and neutral buttons from the first
     * three id-4 actions. The last id-4 action is counted but gets no button, and the id-3 action
     * becomes deleteAction.
     */
    void showInAppNotifcation(final Notification notification) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(InAppActivity.this, R.style.AppCompatAlertDialogStyle);

        int buttonAdded = 0;

        if (notification.getNotificationActions().size() != 0) {
            for (final NotificationAction action : notification.getNotificationActions()) {

                if (action.getActionId() == 4) {

                    if (buttonAdded == 0)
                        alert.setPositiveButton(action.getTitle(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                doAction(InAppActivity.this, notification, action, dialog);
                            }
                        });
                    else if (buttonAdded == 1)
                        alert.setNegativeButton(action.getTitle(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                doAction(InAppActivity.this, notification, action, dialog);
                            }
                        });
                    else if (buttonAdded == 2)
                        alert.setNeutralButton(action.getTitle(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                doAction(InAppActivity.this, notification, action, dialog);
                            }
                        });

                    buttonAdded++;
                }
                else if (action.getActionId() == 3)
                    deleteAction = action;
            }
        }
        // Created before the custom view is attached; setView and requestWindowFeature are applied
        // later but before show, since window features cannot be requested once content is set.
        final AlertDialog dialog = alert.create();

        LayoutInflater inflater = getLayoutInflater();
        // Inflates the same layout the activity uses as its content, giving the dialog its own
        // copy of offerImage and offerText.
        final View dialogLayout = inflater.inflate(R.layout.activity_inappnotification, null);
        ImageView offerImageView = dialogLayout.findViewById(R.id.offerImage);
        TextView offerTextView = dialogLayout.findViewById(R.id.offerText);
        offerTextView.setText(notification.getMessage());

        if (notification.getImageUrl().isEmpty()) {
            offerImageView.setVisibility(View.INVISIBLE);
            dialog.setView(dialogLayout);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setTitle(notification.getTitle());
            // Non-cancelable, so back or an outside tap does not dismiss the dialog on its own.
            dialog.setCancelable(false);
            dialog.show();
        }
        else {
            // The dialog is shown from these callbacks, so nothing appears until the download ends
            // one way or the other.
            ImageLoader.getInstance().displayImage(notification.getImageUrl(), offerImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    try {

                        // Skips showing when the activity is already finishing, because a dialog
                        // cannot be shown on a closing window; any exception from show is dropped.
                        if (!InAppActivity.this.isFinishing()) {
                            Logger.logWithLevel(Logger.levelOff, "ImageLoading Completed: " + imageUri);
                            dialog.setView(dialogLayout);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setTitle(notification.getTitle());
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    Logger.logWithLevel(Logger.levelOff, "ImageLoading Failed: " + imageUri);
                    try {

                        if (!InAppActivity.this.isFinishing()) {
                            Logger.logWithLevel(Logger.levelOff, "ImageLoading Not Completed: " + imageUri);
                            // view is offerImageView; hiding it leaves only the message text in
                            // the dialog.
                            view.setVisibility(View.INVISIBLE);
                            dialog.setView(dialogLayout);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setTitle(notification.getTitle());
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

    }
}
