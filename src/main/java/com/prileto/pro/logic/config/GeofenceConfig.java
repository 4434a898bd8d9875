package com.prileto.pro.logic.config;

/**
 * Geofencing settings; GeofenceManager reads the mode when it registers geofences.
 */
public final class GeofenceConfig {
    public static int mode = 0;

    private GeofenceConfig() {
    }
}
