/*
 * Checks the WIAPush inbox and account calls against the stub push panel. Before each test the
 * device is set to opted in and its id is read, so pushes the panel sends reach that device. Each
 * test then goes through PanelTestBase.call and checks the returned object or the "code message"
 * failure string.
 */
package com.garvaren.wiapush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvaren.wiapush.core.model.host.Badge;
import com.garvaren.wiapush.core.model.host.Notification;
import com.garvaren.wiapush.core.model.host.Permission;
import com.garvaren.wiapush.core.model.host.Value;
import com.garvaren.wiapush.core.model.host.Version;
import com.garvaren.wiapush.core.model.type.SdkState;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

import app.metadata.SdkStorage;

/** The inbox and the panel's other answers. */
public class PushInboxTest extends PanelTestBase {
    private String deviceId;

    @Before
    public void optedIn() {
        // The state is set to opted in before the device id is read.
        SdkStorage.setState(app, SdkState.OPT_IN);
        deviceId = WIAPush.getInstance().getDeviceId(app);
    }

    @SuppressWarnings("unchecked")
    private List<Notification> inbox() throws Exception {
        // call returns Object, so the result is cast back to the type the SDK call declares.
        return (List<Notification>) call((SdkCall<List<Notification>>) cb -> WIAPush.getInstance().getNotifications(app, cb));
    }

    private int badge() throws Exception {
        return ((Badge) call((SdkCall<Badge>) cb -> WIAPush.getInstance().getBadgeCount(app, cb))).getBadge();
    }

    @Test
    public void getNotificationsListsTheInboxNewestFirst() throws Exception {
        // Balance is sent first, so it ends up second in the newest-first inbox.
        panel.sendPush(deviceId, "Balance", "Your card was loaded");
        panel.sendPush(deviceId, "Offer", "Two for one");

        List<Notification> inbox = inbox();
        assertEquals(2, inbox.size());
        assertEquals("Offer", inbox.get(0).getTitle());
        assertEquals("Two for one", inbox.get(0).getMessage());
        assertEquals("Balance", inbox.get(1).getTitle());
        assertFalse(inbox.get(1).isRead());
    }

    @Test
    public void readPushMarksItReadAndLowersTheBadge() throws Exception {
        // Two unread pushes give a badge of 2; reading Balance lowers it to 1 and marks inbox
        // entry 1 read.
        String id = panel.sendPush(deviceId, "Balance", "Your card was loaded");
        panel.sendPush(deviceId, "Offer", "Two for one");
        assertEquals(2, badge());

        assertEquals("ok", call(cb -> WIAPush.getInstance().readPush(app, cb, id)));
        assertEquals(1, badge());
        assertTrue(inbox().get(1).isRead());
    }

    @Test
    public void deletePushTakesItOutOfTheInbox() throws Exception {
        String id = panel.sendPush(deviceId, "Balance", "Your card was loaded");

        assertEquals("ok", call(cb -> WIAPush.getInstance().deletePush(app, cb, id)));
        assertEquals(Collections.emptyList(), inbox());
        // Deleting the same id again fails with code 404.
        assertEquals("404 Push not found", call(cb -> WIAPush.getInstance().deletePush(app, cb, id)));
    }

    @Test
    public void getMyValuesReturnsTheUsersTags() throws Exception {
        // sendUserData takes no callback, so the test waits until the panel has the tag.
        WIAPush.getInstance().sendUserData(app, Collections.singletonMap("email", "ayse@example.com"));
        await(() -> panel.device(deviceId).tags.containsKey("email"));

        @SuppressWarnings("unchecked")
        List<Value> values = (List<Value>) call((SdkCall<List<Value>>) cb -> WIAPush.getInstance().getMyValues(app, cb));
        // get() throws if no email tag came back.
        Value email = values.stream().filter(v -> v.getKey().equals("email")).findFirst().get();
        assertEquals("ayse@example.com", email.getValue());
        assertEquals("string", email.getType());
    }

    @Test
    public void getVersionAndPermissionTextWorkBeforeOptIn() throws Exception {
        // The default state, rather than opted in, shows these two calls work before opt-in.
        SdkStorage.setState(app, SdkState.DEFAULT);
        panel.version.addProperty("androidForceUpdate", true);
        panel.version.addProperty("androidVersion", "2.5.0");

        Version version = (Version) call((SdkCall<Version>) cb -> WIAPush.getInstance().getVersion(app, cb));
        assertTrue(version.isForceUpdate());
        assertEquals("2.5.0", version.getLastVersion());
        // The button texts come from the panel's default version answer.
        assertEquals("Update", version.getMarketButtonText());
        assertEquals("Later", version.getCancelButtonText());

        Permission permission = (Permission) call((SdkCall<Permission>) cb -> WIAPush.getInstance().getPermissionText(app, cb));
        assertEquals("Allow notifications", permission.getPermissionText());
        assertEquals("1", permission.getPermissionVersion());
    }

    @Test
    public void aVersionWithoutCancelButtonIsASystemError() throws Exception {
        // Without the cancel button field, the version answer fails as "100 SystemError".
        panel.version.remove("cancelBtn");
        assertEquals("100 SystemError", call((SdkCall<Version>) cb -> WIAPush.getInstance().getVersion(app, cb)));
    }
}
