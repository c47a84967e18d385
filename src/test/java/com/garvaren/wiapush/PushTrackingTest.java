/*
 * Checks two tracking paths against the stub panel: geofences fetched after opt-in and stored
 * through TapFence, and screen touches sent once an activity pauses. storedFences() gives the
 * stored fence ids sorted, so the comparisons do not depend on load order. fenceEntered() looks
 * for the SDK's geofence broadcast addressed to this app's package.
 */
package com.garvaren.wiapush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.garvaren.wiapush.core.application.WiaPushApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import app.geofence.GeofenceManager;
import app.geofence2.TapFence;

/** Geofences after registration and heat-map touches. */
public class PushTrackingTest extends PanelTestBase {

    private List<String> storedFences() {
        return TapFence.loadAll(app).stream().map(f -> f.geofenceId).sorted().collect(Collectors.toList());
    }

    private boolean fenceEntered() {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.garvaren.wiapush.geofence".equals(i.getAction())
                && app.getPackageName().equals(i.getPackage()));
    }

    @Test
    public void registrationSyncsTheNearbyGeofencesAndRegistersThem() {
        // Location permission and a simulated GPS fix in İstanbul let the SDK find nearby fences.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.0082);
        here.setLongitude(28.9784);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // "office" lies a few tens of metres from the fix, "canteen" a couple of kilometres off
        // with a far end date, and "ankara" hundreds of kilometres away. Only ankara is expected
        // to be left out.
        panel.addGeofence("office", 41.0085, 28.9780, 200, "");
        panel.addGeofence("canteen", 41.0300, 28.9900, 150, "2099-01-01 00:00:00");
        panel.addGeofence("ankara", 39.9334, 32.8597, 500, "");

        WIAPush.getInstance().optIn(app, null);
        // The fix lies inside the office fence's 200 m radius, so an entry broadcast is expected
        // alongside the two stored fences.
        await(() -> storedFences().size() == 2 && fenceEntered());
        assertEquals(List.of("canteen", "office"), storedFences());

        panel.removeGeofence("canteen");
        // Reloading after the panel drops canteen removes it from storage too.
        GeofenceManager.getInstance().loadGeofences(app);
        await(() -> storedFences().size() == 1);
        assertEquals(List.of("office"), storedFences());
    }

    /**
     * Runs under WiaPushApplication, which the test needs for the pause to send the screen's
     * touches.
     */
    @Test
    @Config(application = WiaPushApplication.class)
    public void touchesAreSentUnderTheScreensAliasWhenTheScreenIsLeft() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        WIAPush.getInstance().setActivityName(screen.get(), "Home");
        // The touch is recorded under the alias "Home" set just before, and it is sent to the
        // panel only when the screen pauses.
        WIAPush.getInstance().addActivityTouch(screen.get(), 120, 340);
        screen.pause();

        String id = WIAPush.getInstance().getDeviceId(app);
        await(() -> panel.devices.containsKey(id) && !panel.device(id).touches.isEmpty());
        JsonObject touch = panel.device(id).touches.get(0);
        assertEquals("Home", touch.get("screenName").getAsString());
        // The x coordinate of 120 is stored as longitude and the y of 340 as latitude.
        assertEquals(120, touch.get("longitude").getAsDouble(), 0);
        assertEquals(340, touch.get("latitude").getAsDouble(), 0);
        assertTrue(touch.get("time").getAsLong() > 0);
    }
}
