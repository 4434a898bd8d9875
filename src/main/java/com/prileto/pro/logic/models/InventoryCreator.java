/*
 * Rebuilds Inventory objects from a Parcel and allocates Inventory arrays, as Android's
 * Parcelable.Creator contract requires.
 */
package com.prileto.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class InventoryCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(final int size) {
        return new Inventory[size];
    }

    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Inventory(source);
    }
}
