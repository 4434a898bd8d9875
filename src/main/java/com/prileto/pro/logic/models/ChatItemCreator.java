/*
 * Rebuilds ChatItem objects from a Parcel and allocates ChatItem arrays, as Android's
 * Parcelable.Creator contract requires.
 */
package com.prileto.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatItemCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(final int size) {
        return new ChatItem[size];
    }

    @Override
    public final Object createFromParcel(final Parcel source) {
        return new ChatItem(source);
    }
}
