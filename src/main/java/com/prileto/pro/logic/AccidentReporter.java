/*
 * Stores the pieces of an accident report in a local SQLite database and turns them into a
 * plain-text report sent through an Android share chooser. Witnesses and other drivers share the
 * witnesses table and are told apart by an otherDriver flag of "0" or "1". Police, ambulance, fire
 * department and notes are columns on the accident's own row in accidents. Each save method
 * accepts -1 as its accident id, creates a new accident through AccidentDbHelper and returns the
 * id to use for every later save, load and update. getAccidentDates fills the accidents list that
 * getAccidentIdAt and findTodaysAccidentId read, so it must run first, and emailReport combines
 * the load methods into one report.
 */
package com.prileto.pro.logic;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileto.pro.data.database.AccidentDbHelper;
import com.prileto.pro.logic.models.AccidentRecord;
import com.prileto.pro.logic.models.FeedItem;
import com.prileto.pro.logic.models.KeyValue;
import com.prileto.pro.logic.models.Option;
import com.prileto.pro.logic.models.OtherDriver;
import com.prileto.pro.logic.models.PoliceInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each method that touches the database opens its own AccidentDbHelper and closes it before
 * returning, so no handle is held between calls; only the accidents list carries state from one
 * call to the next.
 */
public final class AccidentReporter {
    /**
     * Used to build every AccidentDbHelper and, in emailReport, to start the chooser activity.
     */
    Context context;
    /**
     * AccidentRecord objects from the last getAccidentDates call, in the order the helper returned
     * them; null until that call, so getAccidentIdAt and findTodaysAccidentId depend on it coming
     * first.
     */
    List accidents;

    public AccidentReporter(Context c) {
        context = c;
    }

    // Witness
    public final long saveWitness(FeedItem witness) {
        long accidentId;

        AccidentDbHelper h = new AccidentDbHelper(context);

        // An accidentId of -1 means no accident exists yet, so one is created first. Otherwise the
        // witness's accidentId is used. Callers must keep the returned id so that
        // later saves attach to the same accident instead of creating another.
        if(witness.getAccidentId() == -1)
            accidentId = h.createAccident();
        else
            accidentId = witness.getAccidentId();

        SQLiteDatabase db = h.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", witness.getName());
        values.put("address", witness.getAddress());
        values.put("phone", witness.getPhone());
        values.put("email", witness.getEmail());
        // Stored as text; loadWitnesses and loadOtherDrivers read it back with Long.parseLong.
        values.put("accidentId", String.valueOf(accidentId));
        // Flag "0" marks the row as a witness, so loadWitnesses keeps it and loadOtherDrivers
        // skips it.
        values.put("otherDriver", "0");

        db.insert("witnesses", null, values);
        db.close();
        h.close();

        return accidentId;
    }

    /**
     * Fetches every witnesses row of the accident, then filters in the loop instead of in the
     * query, so other drivers of the same accident are read but dropped; an accident with no rows
     * gives an empty list.
     */
    public final List loadWitnesses(long accidentId) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        List witnessList = new ArrayList();
        String selectQuery = "SELECT * FROM witnesses WHERE accidentId=" + String.valueOf(accidentId);

        SQLiteDatabase db = h.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, which skips the do-while entirely instead
        // of reading a missing row.
        if (c.moveToFirst()) {
            do {
                // only rows not flagged as other drivers
                if (c.getString(14).equalsIgnoreCase("0")) {
                    FeedItem witness = new FeedItem();
                    witness.setId(Long.parseLong(c.getString(0)));
                    witness.setName(c.getString(1));
                    witness.setPhone(c.getString(3));
                    witness.setAddress(c.getString(2));
                    witness.setEmail(c.getString(4));
                    witness.setAccidentId(Long.parseLong(c.getString(5)));
                    witnessList.add(witness);
                }
            } while (c.moveToNext());
        }

        c.close();
        h.close();
        return witnessList;
    }

    /**
     * Overwrites the row whose id equals witness.getId(). The otherDriver flag is not in values,
     * so the row stays a witness; accidentId is written too, so a changed accidentId moves the row
     * to another accident. An id that matches no row updates nothing.
     */
    public final void updateWitness(FeedItem witness) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        SQLiteDatabase db = h.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", witness.getName());
        values.put("address", witness.getAddress());
        values.put("phone", witness.getPhone());
        values.put("email", witness.getEmail());
        values.put("accidentId", witness.getAccidentId());
        // updating row
        db.update("witnesses", values, "id = ?",
                new String[] { String.valueOf(witness.getId()) });
        h.close();
    }

    // Other Driver
    public final long saveOtherDriver(OtherDriver driver) {
        long accidentId;

        AccidentDbHelper h = new AccidentDbHelper(context);

        // The new id is only returned, not written back into driver, unlike the ambulance and fire
        // department saves, so the caller must pass it along itself.
        if(driver.getAccidentId() == -1)
            accidentId = h.createAccident();
        else
            accidentId = driver.getAccidentId();

        SQLiteDatabase db = h.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", driver.getName());
        values.put("address", driver.getAddress());
        values.put("phone", driver.getPhone());
        values.put("email", driver.getEmail());
        values.put("accidentId", String.valueOf(accidentId));
        values.put("email", driver.getEmail());
        values.put("year", driver.getYear());
        values.put("make", driver.getMake());
        values.put("model", driver.getModel());
        values.put("licenseNumber", driver.getLicenseNumber());
        values.put("licensePlate", driver.getLicensePlate());
        values.put("insuranceName", driver.getInsuranceName());
        values.put("policyNumber", driver.getPolicyNumber());
        values.put("insurancePhone", driver.getInsurancePhone());
        // Flag "1" is what loadOtherDrivers filters on, and it keeps these rows out of
        // loadWitnesses.
        values.put("otherDriver", "1");

        db.insert("witnesses", null, values);
        db.close();
        h.close();

        return accidentId;
    }

    /**
     * Reads the same rows as loadWitnesses but keeps those with the other flag value, taking
     * columns 6 through 13 for vehicle, license and insurance data in the order the OtherDriver
     * constructor expects them.
     */
    public final List loadOtherDrivers(long accidentId) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        List otherDriverList = new ArrayList();
        String selectQuery = "SELECT * FROM witnesses WHERE accidentId=" + String.valueOf(accidentId);

        SQLiteDatabase db = h.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                // only rows flagged as other drivers
                if (c.getString(14).equalsIgnoreCase("1")) {

                    // Long.parseLong throws NumberFormatException if the id or accidentId column
                    // does not hold a decimal number.
                    long id = Long.parseLong(c.getString(0));
                    String name = c.getString(1);
                    String address = c.getString(2);
                    String phone = c.getString(3);
                    String email = c.getString(4);
                    long otherAccId = Long.parseLong(c.getString(5));
                    String year = c.getString(6);
                    String make = c.getString(7);
                    String model = c.getString(8);
                    String licenseNumber = c.getString(9);
                    String licensePlate = c.getString(10);
                    String insuranceName = c.getString(11);
                    String policyNumber = c.getString(12);
                    String insurancePhone = c.getString(13);

                    OtherDriver otherDriver = new OtherDriver(name, address,
                            phone, email, otherAccId, year, make, model,
                            licenseNumber, licensePlate, insuranceName,
                            policyNumber, insurancePhone);
                    // The constructor takes no row id, so it is set afterwards; updateOtherDriver
                    // needs it to find the row again.
                    otherDriver.setId(id);
                    otherDriverList.add(otherDriver);
                }
            } while (c.moveToNext());
        }

        c.close();
        h.close();
        return otherDriverList;
    }

    /**
     * Matches by row id like updateWitness and leaves the otherDriver flag out of values, so a
     * driver row stays a driver.
     */
    public final void updateOtherDriver(OtherDriver driver) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        SQLiteDatabase db = h.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", driver.getName());
        values.put("address", driver.getAddress());
        values.put("phone", driver.getPhone());
        values.put("email", driver.getEmail());
        values.put("accidentId", driver.getAccidentId());
        values.put("year", driver.getYear());
        values.put("make", driver.getMake());
        values.put("model", driver.getModel());
        values.put("licenseNumber", driver.getLicenseNumber());
        values.put("licensePlate", driver.getLicensePlate());
        values.put("insuranceName", driver.getInsuranceName());
        values.put("policyNumber", driver.getPolicyNumber());
        values.put("insurancePhone", driver.getInsurancePhone());

        db.update("witnesses", values, "id = ?",
                new String[] { String.valueOf(driver.getId()) });
        h.close();
    }

    // Police Info
    public final long savePoliceInfo(PoliceInfo info) {
        AccidentDbHelper h = new AccidentDbHelper(context);

        if (info.getId() == -1) {
            info.setId(h.createAccident());
        }
        h.savePoliceInfo(info);
        // Read after the possible write-back, so a newly created id is what gets returned.
        long accidentId = info.getId();
        h.close();
        return accidentId;
    }

    /**
     * Reads the four police columns of one accident row; values come back in projection order, so
     * index 0 is policeDeptName through index 3 reportNumber.
     */
    public final PoliceInfo loadPoliceInfo(long accidentId) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        PoliceInfo info;

        SQLiteDatabase db = h.getReadableDatabase();

        Cursor cursor = db.query("accidents", new String[] {
                        "policeDeptName", "officerName",
                        "badgeNumber", "reportNumber" }, "id=?",
                new String[] { String.valueOf(accidentId) }, null, null, null,
                null);

        if (cursor != null)
            cursor.moveToFirst();

        // Expects the accident row to exist: with an empty cursor, getString throws instead of
        // returning a PoliceInfo.
        info = new PoliceInfo(cursor.getString(0), cursor.getString(1),
                cursor.getString(2), cursor.getString(3), accidentId);
        cursor.close();
        h.close();

        return info;
    }

    /**
     * Uses the same helper call as savePoliceInfo but never creates an accident, so info must
     * already carry an existing accident id.
     */
    public final void updatePoliceInfo(PoliceInfo info) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        h.savePoliceInfo(info);
        h.close();
    }

    // Ambulance
    public final long saveAmbulanceInfo(KeyValue ambulance) {
        AccidentDbHelper h = new AccidentDbHelper(context);

        // An accidentId of -1 creates a new accident and
        // writes its id back into ambulance.
        if (ambulance.getAccidentId() == -1) {
            ambulance.setAccidentId(h.createAccident());
        }
        h.saveAmbulanceInfo(ambulance);
        // Read after the possible write-back, so the id of a newly created accident is returned.
        long accidentId = ambulance.getAccidentId();
        h.close();
        return accidentId;
    }

    /**
     * Reads ambulanceName and ambulancePhone of one accident row into a KeyValue whose name and
     * value emailReport prints as company and phone number; the row must exist, as in
     * loadPoliceInfo.
     */
    public final KeyValue loadAmbulanceInfo(long accidentId) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        KeyValue ambulance;

        SQLiteDatabase db = h.getReadableDatabase();

        Cursor cursor = db.query("accidents", new String[] {
                        "ambulanceName", "ambulancePhone" }, "id=?",
                new String[] { String.valueOf(accidentId) }, null, null, null,
                null);

        if (cursor != null)
            cursor.moveToFirst();

        ambulance = new KeyValue(cursor.getString(0), cursor.getString(1),
                accidentId);
        cursor.close();
        h.close();

        return ambulance;
    }

    /**
     * No -1 handling here: ambulance must already hold the id of an existing accident.
     */
    public final void updateAmbulanceInfo(KeyValue ambulance) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        h.saveAmbulanceInfo(ambulance);
        h.close();
    }

    // Fire Department
    public final long saveFireDeptInfo(Option fireDept) {
        AccidentDbHelper h = new AccidentDbHelper(context);

        // An accidentId of -1 creates a new accident and
        // writes its id back into fireDept.
        if (fireDept.getAccidentId() == -1) {
            fireDept.setAccidentId(h.createAccident());
        }
        h.saveFireDeptInfo(fireDept);
        long accidentId = fireDept.getAccidentId();
        h.close();
        return accidentId;
    }

    /**
     * The same single-row read as loadAmbulanceInfo, using fireDeptName and fireDeptPhone;
     * emailReport prints name and value as department and phone number.
     */
    public final Option loadFireDeptInfo(long accidentId) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        Option fireDept;

        SQLiteDatabase db = h.getReadableDatabase();

        Cursor cursor = db.query("accidents", new String[] {
                        "fireDeptName", "fireDeptPhone" }, "id=?",
                new String[] { String.valueOf(accidentId) }, null, null, null,
                null);

        if (cursor != null)
            cursor.moveToFirst();

        fireDept = new Option(cursor.getString(0), cursor.getString(1),
                accidentId);
        cursor.close();
        h.close();

        return fireDept;
    }

    /**
     * As with the other update methods, no accident is created, so fireDept must already name an
     * existing one.
     */
    public final void updateFireDeptInfo(Option fireDept) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        h.saveFireDeptInfo(fireDept);
        h.close();
    }

    // Notes
    public final long saveNotes(String notes, long accidentId) {
        AccidentDbHelper h = new AccidentDbHelper(context);

        if(accidentId == -1)
            accidentId = h.createAccident();

        SQLiteDatabase db = h.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("notes", notes);
        // If no row has this id the update changes zero rows, yet the id is still returned.
        db.update("accidents", values, "id = ?",
                new String[] { String.valueOf(accidentId) });

        h.close();
        return accidentId;
    }

    /**
     * Returns "" when no row matches, because getCount guards the read; a row whose notes column
     * is NULL yields null, which emailReport checks for.
     */
    public final String loadNotes(long accidentId) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        String notesString = "";

        SQLiteDatabase db = h.getReadableDatabase();

        Cursor cursor = db.query("accidents",
                new String[] { "notes" }, "id=?",
                new String[] { String.valueOf(accidentId) }, null, null, null,
                null);

        if (cursor != null)
            cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            notesString = cursor.getString(0);
        }

        cursor.close();
        h.close();

        return notesString;
    }

    //Misc
    public final List getAccidentDates() {
        List accidentDates = new ArrayList();
        AccidentDbHelper h = new AccidentDbHelper(context);
        accidents = h.getAllAccidents();

        for(int x = 0; x < accidents.size(); x++)
            accidentDates.add(((AccidentRecord)accidents.get(x)).getDate());

        h.close();

        return accidentDates;
    }

    /**
     * pos must be a valid index into the list from the last getAccidentDates call.
     */
    public final long getAccidentIdAt(int pos) {
        return ((AccidentRecord)accidents.get(pos)).getId();
    }

    /**
     * Scans the list from the last getAccidentDates call and returns the id of the first accident
     * dated today, or -1 if none is. That -1 is the value the save methods take to mean "create a
     * new accident", so the result can be passed straight to them.
     */
    public final long findTodaysAccidentId() {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());

        Calendar temp = Calendar.getInstance();

        for(int x=0; x < accidents.size(); x++) {
            temp.setTime(((AccidentRecord)accidents.get(x)).getDate());

            // Comparing year, month and day in the default time zone ignores time of day: a record
            // from this morning matches at night, while one from just before midnight yesterday
            // does not.
            if(temp.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    temp.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                    temp.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))
                return ((AccidentRecord)accidents.get(x)).getId();
        }

        return -1;
    }

    /**
     * Builds the report text section by section and passes it to a chooser for ACTION_SEND;
     * nothing is sent until the user picks an app.
     */
    public final void emailReport(long accidentId) {
        AccidentDbHelper h = new AccidentDbHelper(context);
        // MMMMM gives the full month name, dd a two-digit day and yyyy the year, in the device
        // locale; the result is uppercased for the heading.
        DateFormat df = new SimpleDateFormat("MMMMM dd, yyyy", Locale.getDefault());

        SQLiteDatabase db = h.getReadableDatabase();

        Cursor cursor = db.query("accidents",
                new String[] { "id", "date", }, "id=?",
                new String[] { String.valueOf(accidentId) }, null, null, null,
                null);

        AccidentRecord accident = new AccidentRecord();

        if (cursor != null) {
            cursor.moveToFirst();
            accident.setId(Long.parseLong(cursor.getString(0)));
            accident.setDate(cursor.getString(1));
        }
        cursor.close();
        h.close();

        // Sections follow a fixed order: heading, witnesses, other drivers, emergency personnel,
        // notes. Each format helper returns "" when it has nothing, so an empty section leaves no
        // header.
        String reportStr = "ACCIDENT REPORT FOR " + df.format(accident.getDate()).toUpperCase(Locale.getDefault()) + "\n";
        reportStr += formatWitnesses(accidentId);
        reportStr += formatOtherDrivers(accidentId);

        PoliceInfo police;
        KeyValue ambulance;
        Option fireDept;

        police = loadPoliceInfo(accidentId);
        ambulance = loadAmbulanceInfo(accidentId);
        fireDept = loadFireDeptInfo(accidentId);

        // The outer header is written when any of the three names is non-null, even if every block
        // below it turns out to be empty.
        if(police.getPoliceDeptName() != null || ambulance.getName() != null || fireDept.getName() != null) {
            reportStr += "\n" + "***Emergency Personnel***"
                    + "\n\n";
            // A police block needs a non-null department name and at least one non-empty field;
            // inside it, each line is written only for a non-empty value.
            if (police.getPoliceDeptName() != null && (!police.getOfficerName().equalsIgnoreCase("") ||
                    !police.getPoliceDeptName().equalsIgnoreCase("") ||
                    !police.getBadgeNumber().equalsIgnoreCase("") ||
                    !police.getReportNumber().equalsIgnoreCase(""))) {

                reportStr += "-Police Officer" + "\n";

                if (!police.getOfficerName().equalsIgnoreCase(""))
                    reportStr += "Officer Name: " + police.getOfficerName() + "\n";

                if (!police.getPoliceDeptName().equalsIgnoreCase(""))
                    reportStr += "Police Department: "
                            + police.getPoliceDeptName() + "\n";

                if (!police.getBadgeNumber().equalsIgnoreCase(""))
                    reportStr += "Badge Number: " + police.getBadgeNumber()
                            + "\n";

                if (!police.getReportNumber().equalsIgnoreCase(""))
                    reportStr += "Report Number: " + police.getReportNumber()
                            + "\n";

                reportStr += "\n";
            }

            // Same rule for the ambulance block: a non-null name and at least one of name or phone
            // non-empty.
            if (ambulance.getName() != null && (!ambulance.getName().equalsIgnoreCase("") || !ambulance.getValue().equalsIgnoreCase(""))) {

                reportStr += "-Ambulance" + "\n";

                if (!ambulance.getName().equalsIgnoreCase(""))
                    reportStr += "Ambulance Company: " + ambulance.getName()
                            + "\n";

                if (!ambulance.getValue().equalsIgnoreCase(""))
                    reportStr += "Phone Number: " + ambulance.getValue()
                            + "\n";

                reportStr += "\n";
            }

            if (fireDept.getName() != null && (!fireDept.getName().equalsIgnoreCase("") || !fireDept.getValue().equalsIgnoreCase(""))) {
                reportStr += "-Fire Department" + "\n";

                if (!fireDept.getName().equalsIgnoreCase(""))
                    reportStr += "Fire Department: " + fireDept.getName() + "\n";

                if (!fireDept.getValue().equalsIgnoreCase(""))
                    reportStr += "Phone Number: " + fireDept.getValue() + "\n";

                reportStr += "\n";
            }
        }

        // Notes come last and get no trailing newline.
        String notesStr = loadNotes(accidentId);

        if(notesStr != null && !notesStr.equalsIgnoreCase(""))
            reportStr += "\n" + "***Notes***"
                    + "\n\n" + notesStr;

        // A text/plain type with subject and body extras lets any app that accepts shared text
        // appear in the chooser, not only email apps.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Accident Report");
        i.putExtra(android.content.Intent.EXTRA_TEXT, reportStr);
        context.startActivity(Intent.createChooser(i,"Send Email"));
    }

    //HELPER METHODS
    private String formatWitnesses(long accidentId) {
        List witnesses = loadWitnesses(accidentId);
        String witnessStr = "";

        if(witnesses.size() > 0) {
            witnessStr += "\n" + "***Witnesses***"
                    + "\n\n";

            for (int x = 0; x < witnesses.size(); x++) {
                if(!((FeedItem)witnesses.get(x)).getName().equalsIgnoreCase(""))
                    witnessStr += "Name: "
                            + ((FeedItem)witnesses.get(x)).getName()
                            + "\n";

                if(!((FeedItem)witnesses.get(x)).getAddress().equalsIgnoreCase(""))
                    witnessStr += "Address: "
                            + ((FeedItem)witnesses.get(x)).getAddress()
                            + "\n";

                if(!((FeedItem)witnesses.get(x)).getPhone().equalsIgnoreCase(""))
                    witnessStr += "Phone: "
                            + ((FeedItem)witnesses.get(x)).getPhone()
                            + "\n";

                if(!((FeedItem)witnesses.get(x)).getEmail().equalsIgnoreCase(""))
                    witnessStr += "E-mail: "
                            + ((FeedItem)witnesses.get(x)).getEmail()
                            + "\n";

                witnessStr += "\n";
            }
        }

        return witnessStr;
    }

    /**
     * Same pattern as formatWitnesses for the driver fields. The printed order puts License Number
     * before vehicle year, make and model, unlike the column order in storage; a driver with only
     * a make and an insurance phone yields "Make of Vehicle" and then "Insurance Phone".
     */
    private String formatOtherDrivers(long accidentId) {
        List otherDrivers = loadOtherDrivers(accidentId);
        String otherDriverStr = "";

        if(otherDrivers.size() > 0) {
            otherDriverStr += "\n" + "***Other Drivers***"
                    + "\n\n";

            for (int x = 0; x < otherDrivers.size(); x++) {
                if(!((OtherDriver)otherDrivers.get(x)).getName().equalsIgnoreCase(""))
                    otherDriverStr += "Name: "
                            + ((OtherDriver)otherDrivers.get(x)).getName()
                            + "\n";

                if(!((OtherDriver)otherDrivers.get(x)).getAddress().equalsIgnoreCase(""))
                    otherDriverStr += "Address: "
                            + ((OtherDriver)otherDrivers.get(x)).getAddress()
                            + "\n";

                if(!((OtherDriver)otherDrivers.get(x)).getPhone().equalsIgnoreCase(""))
                    otherDriverStr += "Phone: "
                            + ((OtherDriver)otherDrivers.get(x)).getPhone()
                            + "\n";

                if(!((OtherDriver)otherDrivers.get(x)).getEmail().equalsIgnoreCase(""))
                    otherDriverStr += "E-mail: "
                            + ((OtherDriver)otherDrivers.get(x)).getEmail()
                            + "\n";

                if(!((OtherDriver)otherDrivers.get(x)).getLicenseNumber().equalsIgnoreCase(""))
                    otherDriverStr += "License Number: "
                            + ((OtherDriver)otherDrivers.get(x)).getLicenseNumber()
                            + "\n";

                if(!((OtherDriver)otherDrivers.get(x)).getYear().equalsIgnoreCase(""))
                    otherDriverStr += "Year of Vehicle: "
                            + ((OtherDriver)otherDrivers.get(x)).getYear()
                            + "\n";

                if(!((OtherDriver)otherDrivers.get(x)).getMake().equalsIgnoreCase(""))
                    otherDriverStr += "Make of Vehicle: "
                            + ((OtherDriver)otherDrivers.get(x)).getMake()
                            + "\n";

                if(!((OtherDriver)otherDrivers.get(x)).getModel().equalsIgnoreCase(""))
                    otherDriverStr += "Model of Vehicle: "
                            + ((OtherDriver)otherDrivers.get(x)).getModel()
                            + "\n";

                if(!((OtherDriver)otherDrivers.get(x)).getLicensePlate().equalsIgnoreCase(""))
                    otherDriverStr += "License Plate: "
                            + ((OtherDriver)otherDrivers.get(x)).getLicensePlate()
                            + "\n";

                if(!((OtherDriver)otherDrivers.get(x)).getInsuranceName().equalsIgnoreCase(""))
                    otherDriverStr += "Insurance Company: "
                            + ((OtherDriver)otherDrivers.get(x)).getInsuranceName()
                            + "\n";


                if(!((OtherDriver)otherDrivers.get(x)).getPolicyNumber().equalsIgnoreCase(""))
                    otherDriverStr += "Insurance Policy #: "
                            + ((OtherDriver)otherDrivers.get(x)).getPolicyNumber()
                            + "\n";


                if(!((OtherDriver)otherDrivers.get(x)).getInsurancePhone().equalsIgnoreCase(""))
                    otherDriverStr += "Insurance Phone: "
                            + ((OtherDriver)otherDrivers.get(x)).getInsurancePhone()
                            + "\n";

                otherDriverStr += "\n";
            }
        }

        return otherDriverStr;
    }
}
