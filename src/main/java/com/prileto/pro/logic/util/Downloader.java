/*
 * Fetches one image over HTTP and decodes it straight from the response stream, turning every
 * failure into null so callers need only a null check.
 */
package com.prileto.pro.logic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images with HttpURLConnection, on the caller's (background) thread.
 */
public final class Downloader {

    private Downloader() {
    }

    /** The image at url, or null when it can't be fetched or decoded. */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns null without reading the body; the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, which becomes the result.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w("Downloader", "Error while retrieving bitmap from " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
