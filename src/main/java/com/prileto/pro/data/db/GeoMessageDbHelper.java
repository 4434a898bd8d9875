/*
 * Opens or creates the SQLite file geoMessages.db at schema version 1, whose one table holds a
 * latitude, longitude and radius per message id.
 */
package com.prileto.pro.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the messages that have a registered geofence (table geoMessages, one row per message
 * id).
 */
public final class GeoMessageDbHelper extends SQLiteOpenHelper {

    public GeoMessageDbHelper(Context context) {
        super(context, "geoMessages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // messageId is the primary key, so inserting an id that is already present fails.
        db.execSQL("CREATE TABLE geoMessages (messageId TEXT PRIMARY KEY, lat REAL, lng REAL, radius REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
