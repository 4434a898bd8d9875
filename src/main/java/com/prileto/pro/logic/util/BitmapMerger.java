/*
 * Decodes and combines bitmaps. merge paints the overlay onto a mutable ARGB_8888 copy, so the
 * background passed in is never drawn on. decodeScaled reads only the bounds first to pick a
 * power-of-two sample size, then decodes the pixels.
 */
package com.prileto.pro.logic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;

/**
 * Bitmap helpers for the screen backgrounds and vehicle photos.
 */
public final class BitmapMerger {

    private BitmapMerger() {
    }

    /** The overlay drawn over the background, stretched to the background's size. */
    public static Bitmap merge(Context context, Bitmap background, Bitmap overlay) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        // The null source rectangle takes the whole overlay and scales it into the destination
        // rectangle, so a smaller overlay is stretched.
        new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }

    /**
     * The image file decoded at about the given width (halved while still at least twice as
     * wide), or null when it can't be read.
     */
    public static Bitmap decodeScaled(File file, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // With outWidth 2000 and width 480: 2000/2 = 1000 >= 480 gives 2, 2000/4 = 500 >= 480
        // gives 4, 2000/8 = 250 stops, so the image decodes 500 wide. A width of 0 or less keeps
        // sample 1.
        while (width > 0 && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        // Fresh options leave inJustDecodeBounds off, so this decode returns pixels rather than
        // only bounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
