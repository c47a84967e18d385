/*
 * Stand-in for Google Play services' Geofence: see GeofencingApi.
 */
package com.google.android.gms.location;

import android.location.Location;

public class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;

    final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;

    private Geofence(Builder builder) {
        requestId = builder.requestId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
    }

    boolean contains(Location location) {
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), metres);
        return metres[0] <= radius;
    }

    public static class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * Ignored, where the real builder keeps the transition types.
         */
        public Builder setTransitionTypes(int transitionTypes) {
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setLoiteringDelay(int millis) {
            return this;
        }

        public Builder setExpirationDuration(long millis) {
            return this;
        }

        /**
         * No checks; the real build throws IllegalArgumentException when request id, region,
         * transitions or expiration are unset.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
