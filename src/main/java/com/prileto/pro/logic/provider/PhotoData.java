package com.prileto.pro.logic.provider;

/**
 * Holds the comma-separated photo string for the current item, which photoProvider splits into
 * list entries.
 */
public final class PhotoData {

    /**
     * Static reference to a String holding the gallery for an inventory item
     */
    public static String photoList;

    /**
     * Static reference to a ListProvider that handles the image gallery for inventory items
     */
    public static final ListProvider photoProvider = new PhotoListProvider();
}
