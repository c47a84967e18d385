/*
 * Stand-in for the Google Maps SDK (play-services-maps), which draws and calls back only through
 * the Play services app that Robolectric lacks. See GoogleMap.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
