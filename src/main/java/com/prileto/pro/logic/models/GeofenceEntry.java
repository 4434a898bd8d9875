/*
 * Holds a circle's centre, radius and id, and builds a Play services Geofence from them.
 * GeofenceStore reads the package-private fields directly.
 */
package com.prileto.pro.logic.models;

import com.google.android.gms.location.Geofence;

/**
 * The circle of a geofenced message, named by the message id.
 */
public final class GeofenceEntry {
    final String id;
    final double lat;
    final double lng;
    final float radius;

    public GeofenceEntry(String id, double lat, double lng, float radius) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }

    /**
     * A geofence that never expires and reports entering the circle.
     */
    public Geofence getGeofence() {
        // Builds a new Geofence on each call. The id becomes the request id reported back on a
        // transition, and the radius is in metres.
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(lat, lng, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build();
    }
}
