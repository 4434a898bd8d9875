/*
 * Opens or creates accidentGuide.db through SQLiteOpenHelper. onCreate builds both tables once,
 * and createAccident adds a dated row and returns its id. The save methods fill that row's
 * personnel columns through update, so createAccident must run before any save for that accident.
 * getAllAccidents lists the rows with only their id and date filled.
 */
package com.prileto.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prileto.pro.logic.models.AccidentRecord;
import com.prileto.pro.logic.models.KeyValue;
import com.prileto.pro.logic.models.Option;
import com.prileto.pro.logic.models.PoliceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The accident guide's database: one accidents row per accident (emergency personnel and notes)
 * and the witnesses table, which holds witnesses and other drivers. AccidentReporter reads the
 * witnesses columns by position, so their order is fixed.
 */
public final class AccidentDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "accidentGuide.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, not onCreate, on devices that already
     * have the file.
     */
    private static final int DATABASE_VERSION = 1;

    public AccidentDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accidents (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, policeDeptName TEXT, "
                + "officerName TEXT, badgeNumber TEXT, reportNumber TEXT, ambulanceName TEXT, ambulancePhone TEXT, "
                + "fireDeptName TEXT, fireDeptPhone TEXT, notes TEXT)");
        // New columns belong at the end, because AccidentReporter reads this table's columns by
        // position.
        db.execSQL("CREATE TABLE witnesses (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, address TEXT, phone TEXT, "
                + "email TEXT, accidentId TEXT, year TEXT, make TEXT, model TEXT, licenseNumber TEXT, licensePlate TEXT, "
                + "insuranceName TEXT, policyNumber TEXT, insurancePhone TEXT, otherDriver TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds an accident dated now (local time) and returns its id. */
    public final long createAccident() {
        ContentValues values = new ContentValues();
        // Locale.US keeps the digits and any month names of DATE_FORMAT the same whatever the
        // device language.
        values.put("date", new SimpleDateFormat(AccidentRecord.DATE_FORMAT, Locale.US).format(new Date()));
        // insert returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert("accidents", null, values);
    }

    public final void savePoliceInfo(PoliceInfo info) {
        ContentValues values = new ContentValues();
        values.put("policeDeptName", info.getPoliceDeptName());
        values.put("officerName", info.getOfficerName());
        values.put("badgeNumber", info.getBadgeNumber());
        values.put("reportNumber", info.getReportNumber());
        // The row is found through the id carried in the info; an id with no matching row changes
        // nothing.
        update(values, info.getId());
    }

    public final void saveAmbulanceInfo(KeyValue ambulance) {
        ContentValues values = new ContentValues();
        values.put("ambulanceName", ambulance.getName());
        values.put("ambulancePhone", ambulance.getValue());
        // The KeyValue's name and value fill the ambulance name and phone columns.
        update(values, ambulance.getAccidentId());
    }

    public final void saveFireDeptInfo(Option fireDept) {
        ContentValues values = new ContentValues();
        values.put("fireDeptName", fireDept.getName());
        values.put("fireDeptPhone", fireDept.getValue());
        update(values, fireDept.getAccidentId());
    }

    /** Every accident, oldest first. */
    public final List getAllAccidents() {
        List accidents = new ArrayList();
        // Ordering by the autoincrement id gives creation order.
        Cursor c = getReadableDatabase().query("accidents", new String[] { "id", "date" }, null, null, null, null, "id");
        while (c.moveToNext()) {
            AccidentRecord accident = new AccidentRecord();
            accident.setId(c.getLong(0));
            accident.setDate(c.getString(1));
            accidents.add(accident);
        }
        c.close();
        return accidents;
    }

    private void update(ContentValues values, long accidentId) {
        // The id is bound as text, and SQLite converts it to match the column's integer affinity.
        getWritableDatabase().update("accidents", values, "id = ?", new String[] { String.valueOf(accidentId) });
    }
}
