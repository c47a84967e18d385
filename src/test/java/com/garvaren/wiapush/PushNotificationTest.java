/*
 * Drives push payloads through the Firebase messaging service under Robolectric and checks what
 * reaches the notification manager, the host app's broadcast and the started activities. Each test
 * builds a data bundle with push() and hands it to deliver(). It then reads the posted
 * notification through posted() and the host broadcast through broadcastToHost(), and tap()
 * replays a notification's pending intent into the action receiver. The application and
 * notification manager shadows are shared state that keeps every broadcast and notification, so a
 * test that delivers twice clears broadcasts before it looks for the second one.
 */
package com.garvaren.wiapush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvaren.wiapush.notification.NotificationActionReceiver;
import com.garvaren.wiapush.notification.NotificationReceiver;
import com.garvaren.wiapush.notification.activity.InAppActivity;
import com.garvaren.wiapush.notification.activity.RichPushActivity;
import com.garvaren.wiapush.notification.receiver.WiaPushFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A push from delivery to the screen: service, factory, actions, in-app and rich views, host hook. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Two actions: a titled "button" entry with a web URL, and an untitled "click" entry with an
     * app-scheme URL. The interactive tests expect only the titled entry to become a notification
     * button, and the click entry's URL to ride on the content intent.
     */
    private static final String BUTTON = "[{\"name\":\"button\",\"actionType\":\"1\",\"type\":\"\",\"title\":\"See offer\",\"url\":\"https://example.com/offer\"},"
            + "{\"name\":\"click\",\"actionType\":\"2\",\"type\":\"\",\"title\":\"\",\"url\":\"sodexo://campaigns\"}]";
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The base payload's "id" of "7" is the notification id that posted() reads back, and its
     * packageName is the host's, so the push is accepted. Extra arguments are key/value pairs laid
     * over the defaults, since putString replaces an existing key; an odd count throws at more[i +
     * 1].
     */
    private static Bundle push(String type, String... more) {
        Bundle data = new Bundle();
        data.putString("packageName", "com.brabebex.sodexo");
        data.putString("id", "7");
        data.putString("title", "Lunch offer");
        data.putString("message", "Two for one today");
        data.putString("imageUrl", "");
        data.putString("visibility", "public");
        data.putString("priority", "high");
        data.putString("type", type);
        data.putString("autoCancel", "true");
        data.putString("notificationId", "n7");
        for (int i = 0; i < more.length; i += 2) {
            data.putString(more[i], more[i + 1]);
        }
        return data;
    }

    private void deliver(Bundle data) {
        // The intent carries the Firebase messaging action with the payload as extras. create()
        // followed by startCommand(0, 1) runs the service's start path once, with no flags and
        // start id 1.
        Robolectric.buildService(WiaPushFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data)).create().startCommand(0, 1);
    }

    /**
     * Returns the first broadcast with the host's "received" action, or null if there is none. The
     * shadow keeps every broadcast sent so far, so a later delivery's broadcast can only be found
     * after clearBroadcastIntents().
     */
    private Intent broadcastToHost() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.brabebex.sodexo.notification.received".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private Notification posted() {
        // Id 7 comes from the payload's "id", so every posted push is also checked for being on
        // the SDK's channel.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("com.brabebex.sodexo.wiapush", notification.getChannelId());
        return notification;
    }

    private void tap(android.app.PendingIntent pendingIntent) {
        // Calls the receiver directly with the intent saved inside the PendingIntent, which stands
        // in for the system firing it.
        new NotificationActionReceiver().onReceive(app, shadowOf(pendingIntent).getSavedIntent());
    }

    @Test
    public void aStandardPushIsPostedAndTheHostIsTold() {
        // "standart" is the type string the code checks for a plain notification.
        deliver(push("standart"));

        Notification notification = posted();
        assertEquals("Lunch offer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two for one today", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0xFF1A73E8, notification.color);
        Intent broadcast = broadcastToHost();
        assertEquals(NotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The default of true means a missing extra fails the check, so the false must come from
        // the broadcast itself.
        assertFalse(broadcast.getBooleanExtra("silentMode", true));
        assertEquals("7", broadcast.getBundleExtra("dataField").getString("id"));
    }

    @Test
    public void aCommandIsSilentAndAnotherAppsPushIsIgnored() {
        deliver(push("standart", "command", "refreshInbox"));
        // A "command" key turns the push into a silent one: the host is told with silentMode true,
        // but nothing is posted. The default of false makes a missing extra fail.
        assertTrue(broadcastToHost().getBooleanExtra("silentMode", false));
        assertEquals(0, shadowOf(manager).size());

        shadowOf(app).clearBroadcastIntents();
        // Overriding packageName with another app's name leads to neither a broadcast nor a
        // notification.
        deliver(push("standart", "packageName", "com.other.app"));
        assertNull(broadcastToHost());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void anUnknownTypeIsForwardedAsSilent() {
        // A type the factory does not handle still reaches the host, marked silent, with no
        // notification.
        deliver(push("carousel"));
        assertTrue(broadcastToHost().getBooleanExtra("silentMode", false));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void anInteractivePushGetsItsButtonsAndItsOwnClickAndDelete() {
        deliver(push("interactive", "actionList", BUTTON));

        Notification notification = posted();
        assertEquals(1, notification.actions.length);
        assertEquals("See offer", notification.actions[0].title.toString());
        // Both intents are read from the saved PendingIntents. The click carries actionId 1 and
        // the click entry's URL, and the delete carries actionId 3, although BUTTON has no delete
        // entry.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        Intent delete = shadowOf(notification.deleteIntent).getSavedIntent();
        assertEquals(1, click.getIntExtra("actionId", 0));
        assertEquals("sodexo://campaigns", click.getStringExtra("actionUrl"));
        assertEquals(3, delete.getIntExtra("actionId", 0));
    }

    @Test
    public void aRichPushIsPostedFromWIAPushShowNotification() {
        // Same id "7" as the bundle pushes, so posted() finds it. Here the payload arrives as a
        // JSON string through the public API instead of through the service.
        WIAPush.getInstance().showNotification(app, "{\"id\":\"7\",\"title\":\"Menu\",\"message\":\"New menu\",\"imageUrl\":\"\","
                + "\"visibility\":\"private\",\"priority\":\"default\",\"type\":\"rich\",\"mediaType\":\"html\",\"url\":\"https://example.com/menu\"}");

        assertEquals("Menu", posted().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aButtonOpensItsUrlAndClosesTheNotification() {
        deliver(push("interactive", "actionList", BUTTON));
        // Firing the only button opens its URL with ACTION_VIEW and cancels the notification,
        // leaving the manager empty.
        tap(posted().actions[0].actionIntent);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offer", opened.getDataString());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void tappingAPushOpensTheAppWithItsDataAndDismissingOpensNothing() {
        // The list holds only a "delete" entry with actionType 5, so no button is added.
        // Dismissing starts nothing, and the content tap opens the host's splash screen with the
        // push fields as extras.
        deliver(push("interactive", "actionList", "[{\"name\":\"delete\",\"actionType\":\"5\",\"type\":\"\",\"title\":\"\",\"url\":\"\"}]"));
        Notification notification = posted();
        tap(notification.deleteIntent);
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(notification.contentIntent);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brabebex.sodexo.splash.SplashActivity", opened.getComponent().getClassName());
        assertEquals("Lunch offer", opened.getStringExtra("title"));
    }

    @Test
    public void tappingARichPushShowsItsPageOrVideo() {
        deliver(push("rich", "mediaType", "html", "url", "https://example.com/menu"));
        tap(posted().contentIntent);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RichPushActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is built from the intent the tap started, so it gets the payload's
        // mediaType and url. The loaded page is then read from the first WebView in its window.
        RichPushActivity activity = Robolectric.buildActivity(RichPushActivity.class, opened).create().get();
        WebView page = findView(activity.getWindow().getDecorView(), WebView.class);
        assertEquals("https://example.com/menu", shadowOf(page).getLastLoadedUrl());

        // A hand-made intent with mediaType "video" is enough to get exactly one VideoView instead
        // of a page.
        RichPushActivity video = Robolectric.buildActivity(RichPushActivity.class, new Intent()
                .putExtra("mediaType", "video").putExtra("url", "https://example.com/clip.mp4")).create().get();
        assertEquals(1, findAll(video.getWindow().getDecorView(), android.widget.VideoView.class).size());
    }

    @Test
    public void anInAppPushShowsTheDialogAndItsButtonsAct() {
        // An "InApp" push starts InAppActivity instead of posting a notification. The activity
        // shows the message in a dialog, with the titled action as its positive button.
        deliver(push("InApp", "actionList", BUTTON));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InAppActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(InAppActivity.class, started).create().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Two for one today", ((TextView) dialog.findViewById(com.garvaren.wiapush.R.id.offerText)).getText().toString());
        assertEquals("See offer", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the click before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("https://example.com/offer", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHostHookTellsShownFromSilentPushes() {
        List<String> calls = new ArrayList<>();
        // The anonymous subclass records which hook each broadcast reaches, so the order and the
        // silent command can be compared at the end.
        NotificationReceiver host = new NotificationReceiver() {
            @Override
            public void onWiaPushReceived(Context context, Intent intent) {
                calls.add("shown");
            }

            @Override
            public void onSlientPushReceived(Context context, Intent intent, Bundle data) {
                calls.add("silent " + data.getString("command"));
            }
        };
        deliver(push("standart"));
        host.onReceive(app, broadcastToHost());
        shadowOf(app).clearBroadcastIntents();
        deliver(push("standart", "command", "refreshInbox"));
        host.onReceive(app, broadcastToHost());
        // An intent naming another app's packageKey and carrying no push data reaches neither
        // hook, which is why calls ends up with two entries.
        host.onReceive(app, new Intent().putExtra("packageKey", "com.other.app"));

        assertEquals(List.of("shown", "silent refreshInbox"), calls);
    }

    /**
     * Depth-first, in preorder, including the starting view itself. Children of every ViewGroup
     * are visited in index order.
     */
    private static <T> List<T> findAll(android.view.View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((android.view.ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Throws IndexOutOfBoundsException when no view of the type is found.
     */
    private static <T> T findView(android.view.View view, Class<T> type) {
        return findAll(view, type).get(0);
    }
}
