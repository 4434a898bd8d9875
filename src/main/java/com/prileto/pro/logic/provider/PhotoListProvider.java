package com.prileto.pro.logic.provider;

import android.util.Log;

/**
 * Presents each comma-separated entry of PhotoData.photoList as one list item.
 */
final class PhotoListProvider extends ListProvider {

    /**
     * Method to return a the 'photo' of a car for a given index.
     *
     * @param index The index reference for which item the photo is required.
     * @return Object
     */
    @Override
    public final Object getItem(int index) {

        String photoList = PhotoData.photoList;
        String[] gallery = photoList.split("[,]");
        Log.d("TEST", "Value of String in InventoryPhotosContentProvider = " + gallery[index]);

        return gallery[index];

    }

    /**
     * Returns the count of 'photos' of a car in the list.
     *
     * @return int
     */
    @Override
    public final int getCount() {
        String photoList = PhotoData.photoList;
        // The string is split on every call, so a new photoList takes effect at once; "a,b,c"
        // counts 3, and "a,b," counts 2 because split drops trailing empty entries.
        String[] gallery = photoList.split("[,]");

        return gallery.length;

    }

}
