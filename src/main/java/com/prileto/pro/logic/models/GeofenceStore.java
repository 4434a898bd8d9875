/*
 * Writes one geofence row per call, opening a fresh writable database each time and closing it
 * afterwards.
 */
package com.prileto.pro.logic.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prileto.pro.data.db.GeoMessageDbHelper;

/**
 * Records the registered geofences in the geoMessages table.
 */
public final class GeofenceStore {
    final Context context;

    public GeofenceStore(Context context) {
        this.context = context;
    }

    public void put(String messageId, GeofenceEntry entry) {
        ContentValues values = new ContentValues();
        // Only the messageId argument is stored as the id; the entry's own id isn't written.
        values.put("messageId", messageId);
        values.put("lat", entry.lat);
        values.put("lng", entry.lng);
        values.put("radius", entry.radius);
        SQLiteDatabase database = new GeoMessageDbHelper(context).getWritableDatabase();
        // With CONFLICT_REPLACE, a row that clashes with this one under the table's unique
        // constraints is deleted before the insert, so a clash replaces the old row instead of
        // making the insert fail.
        database.insertWithOnConflict("geoMessages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
    }
}
