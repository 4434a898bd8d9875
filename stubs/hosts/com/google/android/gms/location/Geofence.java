/*
 * Stand-in for Google Play services' com.google.android.gms.location.Geofence (play-services-location):
 * a circular region with an id, built by its Builder; only the id is kept, as nothing reads the rest.
 */
package com.google.android.gms.location;

public final class Geofence {

    public static final long NEVER_EXPIRE = -1L;
    public static final int GEOFENCE_TRANSITION_ENTER = 1;

    private final String requestId;

    Geofence(Builder b) {
        requestId = b.requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final class Builder {
        String requestId;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            return this;
        }

        public Builder setExpirationDuration(long millis) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            return this;
        }

        /**
         * The real builder throws when the request id or region is unset, but this one always
         * builds.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
