/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices
 * (play-services-location): the API token and the geofencing entry point.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }
}
