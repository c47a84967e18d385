/*
 * Stand-in for Google Play services' fused location API (com.google.android.gms:play-services-location),
 * which needs the Play services app on the device. It answers from the platform's LocationManager,
 * so the location the device (or a test, through Robolectric's LocationManager) reports is used.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
