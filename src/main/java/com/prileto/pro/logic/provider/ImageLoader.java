/*
 * Each display call records which URL an ImageView should now show. It then either sets a cached
 * bitmap at once or starts a LoadTask on the thread pool. The task downloads in the background,
 * then calls loaded on the UI thread, which caches the bitmap and sets it only if the view still
 * wants that URL. The pending map is the shared state that keeps late results off views that were
 * reused for another URL.
 */
package com.prileto.pro.logic.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images from URLs in ImageViews: each one is downloaded once on a background thread
 * (HttpURLConnection), scaled down to about the loader's width, kept in its ImageStorage and set
 * on the view, unless the view was given another URL meanwhile (recycled list rows).
 */
public class ImageLoader {

    protected final Context context;
    /** The width images are decoded at (at least), 0 for full size. */
    protected final int imageSize;
    private ImageStorage storage = new ImageStorage(null);
    private boolean cacheEnabled = true;
    private boolean fadeIn;
    private ListProvider provider;
    /**
     * Holds the latest URL per view. Weak keys let views that are no longer referenced drop out of
     * the map without being removed explicitly.
     */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    public ImageLoader(Context context, int imageSize) {
        this.context = context;
        this.imageSize = imageSize;
    }

    public void setCacheDirectory(File directory) {
        // Replaces the storage object, so bitmaps held by the previous one are no longer looked
        // up.
        storage = new ImageStorage(directory);
    }

    public void setImageStorage(ImageStorage storage) {
        this.storage = storage;
    }

    public void setCacheEnabled(boolean enabled) {
        // When false, the storage is neither read in display nor written in loaded, so every
        // display downloads the image again.
        cacheEnabled = enabled;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /** The list that display(position, view) takes its URLs from. */
    public void setProvider(ListProvider provider) {
        this.provider = provider;
    }

    public ListProvider getProvider() {
        return provider;
    }

    /** Shows the image of the provider's item at position. */
    public void display(int position, ImageView imageView) {
        // Needs setProvider first. String.valueOf turns a null item into the text "null", which is
        // then used as the URL.
        display(String.valueOf(provider.getItem(position)), imageView);
    }

    public void display(String url, ImageView imageView) {
        Bitmap cached = cacheEnabled ? storage.get(url) : null;
        // Recorded even on a cache hit, so an older task still running for this view finds a
        // different URL and leaves the view alone.
        synchronized (pending) {
            pending.put(imageView, url);
        }
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // The thread pool lets several images download at the same time instead of one after
        // another.
        new LoadTask(this, imageView, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The image at url, scaled down to about imageSize wide; null when it can't be had. */
    protected Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 gives null, so loaded leaves the view unchanged and caches
            // nothing.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            byte[] data;
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads the whole body into memory because the bytes are decoded twice: once for
                // the size, once for the pixels.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Doubles the sample while halving again still leaves at least imageSize. For a width
            // of 2000 and an imageSize of 480, samples 2 and 4 pass (1000, 500) and 8 fails (250),
            // so the sample is 4 and the bitmap is 500 wide. An imageSize of 0 keeps full size,
            // and an undecodable header (outWidth -1) keeps a sample of 1.
            while (imageSize > 0 && options.outWidth / (sample * 2) >= imageSize) {
                sample *= 2;
            }
            // A fresh Options object, so inJustDecodeBounds from the first pass does not stop this
            // pass from returning pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // decodeByteArray returns null for bytes it cannot decode, and loaded treats that like
            // a failed download.
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            Log.w("ImageLoader", "Error while retrieving bitmap from " + url, e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return and the IOException.
                connection.disconnect();
            }
        }
    }

    void loaded(ImageView imageView, String url, Bitmap bitmap) {
        // A failed load changes nothing; the view keeps whatever it already showed.
        if (bitmap == null) {
            return;
        }
        if (cacheEnabled) {
            // Cached before the staleness check, so a result the view no longer wants can still
            // serve a later display of the same URL.
            storage.put(url, bitmap);
        }
        synchronized (pending) {
            // The view has been given another URL since this task began, so setting this bitmap
            // would show the wrong image.
            if (!url.equals(pending.get(imageView))) {
                return;
            }
            // Cleared once this view's current URL has its bitmap.
            pending.remove(imageView);
        }
        imageView.setImageBitmap(bitmap);
        if (fadeIn) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            // A 200 ms fade from fully transparent, applied only to downloaded images; cached ones
            // set in display appear at once.
            animation.setDuration(200);
            imageView.startAnimation(animation);
        }
    }

    /**
     * Holds strong references to the loader and the view until it finishes, so both stay in memory
     * for the length of the download.
     */
    static final class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        final ImageLoader loader;
        final ImageView imageView;
        final String url;

        LoadTask(ImageLoader loader, ImageView imageView, String url) {
            this.loader = loader;
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Names the pool thread after its URL; nothing resets the name when the task ends.
            Thread.currentThread().setName("ImageLoader - " + url);
            return loader.download(url);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread, where the ImageView may be touched.
            loader.loaded(imageView, url, bitmap);
        }
    }
}
