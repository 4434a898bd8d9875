/*
 * Carries one inventory vehicle as fifteen strings that move as a single string array. values()
 * builds the array in FIELDS order, setValues reads it back by the same positions, and the parcel
 * is exactly that array. Adding a field means changing FIELDS, values() and setValues together, or
 * every later position shifts.
 */
package com.prileto.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One vehicle of the dealer's inventory, as the inventory feed gives it. Every field is text;
 * FIELDS names them in the order of values(), which the parcel, the feed and the favorites
 * table share.
 */
public class Inventory implements Parcelable {

    public static final String[] FIELDS = {"stockNumber", "vin", "year", "make", "model", "body", "condition",
            "mileage", "price", "dealerId", "locationCode", "phone", "description", "options", "photos"};

    public static final Parcelable.Creator CREATOR = new InventoryCreator();

    public String stockNumber = "", vin = "", year = "", make = "", model = "", body = "", condition = "",
            mileage = "", price = "", dealerId = "", locationCode = "", phone = "", description = "", options = "",
            photos = "";
    // The photo lists that InventoryMakeProvider and InventoryNumberProvider read.
    public String makes = "", numbers = "";

    public Inventory() {
    }

    Inventory(Parcel in) {
        // Reads back the array that writeToParcel wrote, so both sides agree on the fifteen
        // positions.
        setValues(in.createStringArray());
    }

    public final String[] values() {
        return new String[] {stockNumber, vin, year, make, model, body, condition, mileage, price, dealerId,
                locationCode, phone, description, options, photos};
    }

    /**
     * Needs at least fifteen entries, and extra ones are ignored. A shorter array throws
     * ArrayIndexOutOfBoundsException after the fields before the missing index have already been
     * overwritten.
     */
    public final void setValues(String[] v) {
        stockNumber = v[0]; vin = v[1]; year = v[2]; make = v[3]; model = v[4]; body = v[5]; condition = v[6];
        mileage = v[7]; price = v[8]; dealerId = v[9]; locationCode = v[10]; phone = v[11]; description = v[12];
        options = v[13]; photos = v[14];
        // makes and numbers are not parcelled. They are set from photos here each time, so after a
        // parcel round trip both equal the photo list.
        makes = photos;
        numbers = photos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values());
    }
}
