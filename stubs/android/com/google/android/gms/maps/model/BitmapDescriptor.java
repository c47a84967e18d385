/*
 * Stand-in for the Google Maps SDK (play-services-maps): a marker image, by drawable resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
