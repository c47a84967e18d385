/*
 * Checks SDK start-up against a stub push panel: the init provider's opt-in and registration, the
 * stored settings, user-data tags, the guard before any opt choice, login with token expiry, and
 * errors passed back to callers. It uses the app, panel, await and call members of PanelTestBase.
 * registered() waits until the panel holds this device together with its device_type tag. badge()
 * makes a badge-count call and unwraps a Badge to its count, so a login result can be compared as
 * a plain value.
 */
package com.garvaren.wiapush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.garvaren.wiapush.core.model.host.Badge;
import com.garvaren.wiapush.core.model.type.SdkState;
import com.garvaren.wiapush.core.provider.InitProvider;
import com.garvaren.wiapush.notification.receiver.WiaPushFirebaseInstanceIDService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import app.metadata.SdkStorage;
import exception.WIAPushException;
import testutil.App;
import stub.push.PushPanelServer;

/** Start-up, registration, login and device identity. */
public class PushStartTest extends PanelTestBase {

    private PushPanelServer.Device registered() {
        String id = WIAPush.getInstance().getDeviceId(app);
        // The device key is checked first, so panel.device(id) is read only once the device
        // exists. Registration runs in the background, hence the wait.
        await(() -> panel.devices.containsKey(id) && panel.device(id).tags.containsKey("device_type"));
        return panel.device(id);
    }

    private Object badge() throws Exception {
        // A successful call yields a Badge, which is reduced to its count. Anything else, such as
        // the "-1 200;OK" string of a refused login, is returned as it is.
        Object badge = call((SdkCall<Badge>) callback -> WIAPush.getInstance().getBadgeCount(app, callback));
        return badge instanceof Badge ? ((Badge) badge).getBadge() : badge;
    }

    @Test
    public void initProviderOptsInAtStartAndRegisters() {
        // Creating the provider with its authority starts the SDK. With no stored state, this opts
        // in and registers with permission "1" and the Firebase token as the push key.
        Robolectric.buildContentProvider(InitProvider.class).create("com.brabebex.sodexo.wiapush.init");

        assertEquals(SdkState.OPT_IN, SdkStorage.getState(app));
        PushPanelServer.Device device = registered();
        assertEquals("1", device.tags.get("permission").get("value").getAsString());
        assertEquals("android", device.tags.get("device_type").get("value").getAsString());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.pushKey);
    }

    @Test
    public void initProviderKeepsAStoredOptOut() {
        // An opt-out stored before start-up survives it, and the device still registers, but with
        // permission "0".
        SdkStorage.setState(app, SdkState.OPT_OUT);
        Robolectric.buildContentProvider(InitProvider.class).create("com.brabebex.sodexo.wiapush.init");

        assertEquals(SdkState.OPT_OUT, SdkStorage.getState(app));
        assertEquals("0", registered().tags.get("permission").get("value").getAsString());
    }

    @Test
    public void storageKeepsSettingsInTheAppPreferencesThroughTheProvider() {
        // A fresh store gives "N/A" for the token and DEFAULT for the state.
        assertEquals("N/A", SdkStorage.getToken(app));
        assertEquals(SdkState.DEFAULT, SdkStorage.getState(app));
        SdkStorage.setToken(app, "t1");
        SdkStorage.setLastLocationX(app, 41.5f);
        SdkStorage.setState(app, SdkState.OPT_IN);

        assertEquals("t1", SdkStorage.getToken(app));
        assertEquals(41.5f, SdkStorage.getLastLocationX(app), 0);
        assertEquals(SdkState.OPT_IN, SdkStorage.getState(app));
        // The token is kept under "sdk.token" in the app's default shared preferences, where other
        // code can read it.
        assertEquals("t1", PreferenceManager.getDefaultSharedPreferences(app).getString("sdk.token", null));
    }

    @Test
    public void sendUserDataTagsTheDeviceWithoutChangingTheState() {
        Map<String, Object> profile = new HashMap<>();
        profile.put("email", "ayse@example.com");
        profile.put("is_loyality", 1);
        WIAPush.getInstance().sendUserData(app, profile);

        PushPanelServer.Device device = registered();
        // registered() only waits for device_type, so the profile tags need their own wait.
        await(() -> device.tags.containsKey("email"));
        assertEquals("ayse@example.com", device.tags.get("email").get("value").getAsString());
        assertEquals(1, device.tags.get("is_loyality").get("value").getAsInt());
        // User data adds tags, but no permission tag, and the state stays DEFAULT.
        assertFalse(device.tags.containsKey("permission"));
        assertEquals(SdkState.DEFAULT, SdkStorage.getState(app));
    }

    @Test
    public void callsBeforeOptInAreRefused() {
        try {
            // With the state still DEFAULT, the call throws before the null callback could be
            // used.
            WIAPush.getInstance().getBadgeCount(app, null);
            fail();
        } catch (WIAPushException e) {
            assertEquals("First call opt-in or opt-out method", e.getMessage());
        }
    }

    @Test
    public void logsInOnceAndAgainWhenTheTokenExpires() throws Exception {
        // The first call logs in and the second reuses the session, so the login count stays at 1.
        // After the panel expires its tokens, the next call logs in again, making 2.
        SdkStorage.setState(app, SdkState.OPT_IN);
        assertEquals(0, badge());
        assertEquals(1, panel.logins);
        assertEquals(0, badge());
        assertEquals(1, panel.logins);

        panel.expireTokens();
        assertEquals(0, badge());
        assertEquals(2, panel.logins);
    }

    @Test
    public void aRefusedLoginReachesTheCaller() throws Exception {
        SdkStorage.setState(app, SdkState.OPT_IN);
        // With no accounts on the panel, login is refused. The caller gets "-1 200;OK" instead of
        // a Badge, and no login is counted.
        panel.accounts.clear();
        assertEquals(-1 + " 200;OK", badge());
        assertEquals(0, panel.logins);
    }

    @Test
    public void deviceIdIsStableAndIsWhatTheLoginSends() throws Exception {
        String id = WIAPush.getInstance().getDeviceId(app);
        assertEquals(id, WIAPush.getInstance().getDeviceId(app));
        // 36 characters of uppercase hex digits and dashes, the length of a formatted UUID.
        assertTrue(id.matches("[0-9A-F-]{36}"));
        SdkStorage.setState(app, SdkState.OPT_IN);
        badge();
        assertEquals(1, panel.devices.size());
        assertTrue(panel.devices.containsKey(id));
    }

    @Test
    public void aNewFirebaseTokenReRegistersTheDevice() {
        // A Firebase token-refresh event sends the current token to the panel as the push key. The
        // locally stored push token is then updated, which can come later, hence the second wait.
        Robolectric.buildService(WiaPushFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);

        assertEquals(FirebaseInstanceId.getInstance().getToken(), registered().pushKey);
        await(() -> FirebaseInstanceId.getInstance().getToken().equals(SdkStorage.getPushToken(app)));
    }

    @Test
    public void anUnreachablePanelReachesTheCaller() throws Exception {
        // With the panel stopped, the call reports a string starting "-1 " to the caller, and no
        // device is created.
        App.stopPanel();
        SdkStorage.setState(app, SdkState.OPT_IN);
        SdkStorage.setToken(app, "kept");
        assertTrue(String.valueOf(badge()).startsWith("-1 "));
        assertNull(panel.devices.get(WIAPush.getInstance().getDeviceId(app)));
    }
}
