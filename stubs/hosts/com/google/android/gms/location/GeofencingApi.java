/*
 * Stand-in for Google Play services' com.google.android.gms.location.GeofencingApi (play-services-location):
 * keeps the registered geofences by request id, with the PendingIntent each one would fire.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {

    /** The geofences registered now, by request id. */
    public final Map<String, Geofence> registered = Collections.synchronizedMap(new LinkedHashMap<String, Geofence>());
    /** The PendingIntent of each registered geofence, by request id. */
    public final Map<String, PendingIntent> intents = Collections.synchronizedMap(new LinkedHashMap<String, PendingIntent>());

    public void addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        for (Geofence geofence : request.getGeofences()) {
            // Stored only in this object, where the real API hands the geofences to Play services
            // and returns a PendingResult.
            registered.put(geofence.getRequestId(), geofence);
            intents.put(geofence.getRequestId(), pendingIntent);
        }
    }

    public void removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String id : requestIds) {
            registered.remove(id);
            intents.remove(id);
        }
    }
}
