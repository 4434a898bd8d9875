/*
 * Stand-in for Google Play services' com.google.android.gms.location.Geofence (play-services-location):
 * a circular region with an id, built by its Builder.
 */
package com.google.android.gms.location;

public final class Geofence {

    public static final long NEVER_EXPIRE = -1L;
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;

    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expiration;
    private final int transitionTypes;

    Geofence(Builder b) {
        requestId = b.requestId;
        latitude = b.latitude;
        longitude = b.longitude;
        radius = b.radius;
        expiration = b.expiration;
        transitionTypes = b.transitionTypes;
    }

    public String getRequestId() {
        return requestId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public long getExpirationDuration() {
        return expiration;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    public static final class Builder {
        String requestId;
        double latitude;
        double longitude;
        float radius;
        long expiration = NEVER_EXPIRE;
        int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long millis) {
            this.expiration = millis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            return new Geofence(this);
        }
    }
}
