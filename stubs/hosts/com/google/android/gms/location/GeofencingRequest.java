/*
 * Stand-in for Google Play services' com.google.android.gms.location.GeofencingRequest
 * (play-services-location): the geofences to add.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingRequest {

    public static final int INITIAL_TRIGGER_ENTER = 1;

    private final List<Geofence> geofences;

    GeofencingRequest(List<Geofence> geofences) {
        this.geofences = geofences;
    }

    public List<Geofence> getGeofences() {
        return geofences;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();

        public Builder setInitialTrigger(int initialTrigger) {
            return this;
        }

        public Builder addGeofences(List<Geofence> list) {
            geofences.addAll(list);
            return this;
        }

        public GeofencingRequest build() {
            // This builds even with no geofences and drops the initial trigger, whereas the real
            // builder throws when the request has no geofences.
            return new GeofencingRequest(new ArrayList<>(geofences));
        }
    }
}
