/*
 * Stand-in for Google Play services' com.google.android.gms.location.GeofencingEvent (play-services-location):
 * the transition that the registered PendingIntent delivers. Here it travels in two extras of that intent,
 * which whoever plays the location service (a test) puts there: EXTRA_TRANSITION (an int, e.g.
 * Geofence.GEOFENCE_TRANSITION_ENTER) and EXTRA_GEOFENCE_IDS (the request ids, a String[]); the ids are
 * looked up among the geofences registered with LocationServices.GeofencingApi.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {

    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    public static final String EXTRA_GEOFENCE_IDS = "com.google.android.gms.location.EXTRA_GEOFENCE_IDS";

    private final int transition;
    private final List<Geofence> geofences = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        String[] ids = intent.getStringArrayExtra(EXTRA_GEOFENCE_IDS);
        if (ids != null) {
            for (String id : ids) {
                // Ids absent from the stub's registry are skipped without notice.
                Geofence geofence = LocationServices.GeofencingApi.registered.get(id);
                if (geofence != null) {
                    geofences.add(geofence);
                }
            }
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    /** True when the intent carries no transition. */
    public boolean hasError() {
        // The real hasError reports an error code that the intent carries. Here only a missing
        // transition counts as an error.
        return transition == -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }
}
