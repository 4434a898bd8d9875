/*
 * AsyncTask work that runs off the main thread. doInBackground unpacks four positional parameters,
 * may shrink and blur the bitmap, writes the PNG, and returns a Boolean that the subclass's
 * onPostExecute gets on the main thread.
 */
package com.prileto.pro.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a screen background in the background: executed with (Context, Integer mode, Bitmap,
 * String fileName), it writes the bitmap as the private PNG file fileName. Mode 0 blurs it first
 * (a quarter-size copy, box-blurred); any other mode saves it as it is, so that a background saved
 * again is not blurred twice. Without a bitmap nothing is written. The result is Boolean.TRUE when
 * the file was written. Subclasses show the result in onPostExecute.
 */
public class BaseAsyncTask extends AsyncTask<Object, Void, Object> {

    /**
     * A radius of 3 averages up to 7 pixels (3 each side plus the pixel itself) per pass.
     */
    static final int BLUR_RADIUS = 3;

    @Override
    protected Object doInBackground(Object... params) {
        // The casts depend on the parameter order; passing the parameters in another order throws
        // ClassCastException.
        Context context = (Context) params[0];
        int mode = ((Integer) params[1]).intValue();
        Bitmap bitmap = (Bitmap) params[2];
        String fileName = (String) params[3];
        if (bitmap == null) {
            return Boolean.FALSE;
        }
        Bitmap result = mode == 0 ? blur(bitmap) : bitmap;
        try {
            // MODE_PRIVATE replaces any existing file of that name.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed even if compress throws.
                out.close();
            }
            return Boolean.TRUE;
        } catch (IOException e) {
            // Only IOException is turned into FALSE; any other exception still fails the task.
            Log.w("BaseAsyncTask", "could not save " + fileName, e);
            return Boolean.FALSE;
        }
    }

    /** A quarter-size copy of the bitmap, box-blurred twice across and down. */
    static Bitmap blur(Bitmap bitmap) {
        // A 1080×1920 image becomes 270×480; a side under 4 pixels still keeps 1.
        int w = Math.max(1, bitmap.getWidth() / 4);
        int h = Math.max(1, bitmap.getHeight() / 4);
        // setPixels needs a mutable bitmap, so the scaled image is copied as mutable (true)
        // ARGB_8888.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two box passes in each direction give a smoother, triangle-shaped falloff than a single
        // pass.
        for (int pass = 0; pass < 2; pass++) {
            // Across: each of the h rows has w pixels one apart, and rows start w apart.
            boxBlur(pixels, w, h, 1, w);
            // Down: each of the w columns has h pixels w apart, and columns start one apart.
            boxBlur(pixels, h, w, w, 1);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /**
     * Averages each pixel with its BLUR_RADIUS neighbours along one direction: count pixels per
     * line, step apart, lines lineStep apart.
     */
    private static void boxBlur(int[] pixels, int count, int lines, int step, int lineStep) {
        // The line is copied first so every average uses the pixels as they were before this line
        // was changed.
        int[] line = new int[count];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < count; i++) {
                line[i] = pixels[base + i * step];
            }
            for (int i = 0; i < count; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges: i = 0 averages pixels 0..3 (n = 4), while a
                // middle pixel averages 7.
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(count - 1, i + BLUR_RADIUS); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha in 0..255; >> would sign-extend an alpha of
                    // 128 or more to a negative value.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates, so an average of 254.9 gives 254; each channel stays
                // at most 255, so the shifted values never overlap.
                pixels[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
