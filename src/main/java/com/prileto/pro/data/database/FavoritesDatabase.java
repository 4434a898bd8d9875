/*
 * Keeps favorite vehicles in favorites.db, with one TEXT column per entry of Inventory.FIELDS in
 * that order and vin as the primary key. open must run before the other methods, since they all
 * use the database it stores. getFavorites and addFavorite map columns to Inventory values by
 * position, so Inventory.values() must list fields in FIELDS order.
 */
package com.prileto.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prileto.pro.logic.models.Inventory;

import java.util.ArrayList;

/**
 * The vehicles the user marked as favorites, one row each (keyed by VIN) with every field of the
 * Inventory.
 */
public class FavoritesDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "favorites";
    private SQLiteDatabase db;

    public FavoritesDatabase(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (");
        for (int i = 0; i < Inventory.FIELDS.length; i++) {
            // For FIELDS {"vin", "make"} this builds CREATE TABLE favorites (vin TEXT, make TEXT,
            // PRIMARY KEY (vin)), so FIELDS must include vin.
            sql.append(i == 0 ? "" : ", ").append(Inventory.FIELDS[i]).append(" TEXT");
        }
        database.execSQL(sql.append(", PRIMARY KEY (vin))").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public ArrayList getFavorites() {
        ArrayList list = new ArrayList();
        // Sorted by rowid, that is by insertion order; because the projection is FIELDS, column i
        // is FIELDS[i].
        Cursor cursor = db.query(TABLE, Inventory.FIELDS, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            String[] values = new String[Inventory.FIELDS.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = cursor.getString(i);
            }
            Inventory vehicle = new Inventory();
            vehicle.setValues(values);
            list.add(vehicle);
        }
        cursor.close();
        return list;
    }

    public boolean isFavorite(Inventory vehicle) {
        Cursor cursor = db.query(TABLE, new String[] {"vin"}, "vin = ?", new String[] {vehicle.vin}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    // Adds the vehicle, or replaces the stored copy of it.
    public void addFavorite(Inventory vehicle) {
        ContentValues values = new ContentValues();
        String[] fields = vehicle.values();
        for (int i = 0; i < fields.length; i++) {
            values.put(Inventory.FIELDS[i], fields[i]);
        }
        // REPLACE deletes the row with the same vin and inserts a new one, so a re-added vehicle
        // moves to the end of getFavorites.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(Inventory vehicle) {
        db.delete(TABLE, "vin = ?", new String[] {vehicle.vin});
    }
}
