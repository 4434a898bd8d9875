package com.prileto;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public final class Styleables {

    /** ImageGalleryAdapter: the background of a gallery item. */
    public static final int[] galleryAttrs = { android.R.attr.galleryItemBackground };

    private Styleables() {
    }
}
