/*
 * Keeps fetched bitmaps in a memory LRU cache keyed by URL and, when a directory is set, also as
 * PNG files named from the URL's hash. get looks in memory first, then decodes the file and moves
 * it into memory; put writes to both. A null directory makes the storage memory-only.
 */
package com.prileto.pro.logic.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The images an ImageLoader fetched, by URL: in memory, and as PNG files in a folder of the app's
 * cache directory when it has one.
 */
public final class ImageStorage {

    private final File directory;
    /**
     * The budget is 4 * 1024 * 1024 = 4,194,304 bytes, counted by sizeOf as each bitmap's byte
     * count, so a 500 x 400 ARGB_8888 bitmap (800,000 bytes) fills about a fifth; past the budget
     * the least recently used entries are dropped.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ImageStorage(File directory) {
        this.directory = directory;
    }

    /** The folder name in the app's cache directory, created when missing. */
    public static File getDirectory(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static ImageStorage create(Context context, String name) {
        return new ImageStorage(getDirectory(context, name));
    }

    private File file(String url) {
        // The name is the hex of url.hashCode(), e.g. a hash of 255 gives "ff.png", so the same
        // URL always maps to the same file.
        return new File(directory, Integer.toHexString(url.hashCode()) + ".png");
    }

    /** The stored image of url, or null. */
    public Bitmap get(String url) {
        Bitmap bitmap = memory.get(url);
        // A memory miss goes to disk only with a directory; a file that fails to decode yields
        // null and is not cached.
        if (bitmap == null && directory != null && file(url).exists()) {
            bitmap = BitmapFactory.decodeFile(file(url).getAbsolutePath());
            if (bitmap != null) {
                memory.put(url, bitmap);
            }
        }
        return bitmap;
    }

    public void put(String url, Bitmap bitmap) {
        memory.put(url, bitmap);
        if (directory == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file(url));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // An IOException from opening, writing or closing deletes the file, so get does not
            // later decode a partly written PNG.
            file(url).delete();
        }
    }
}
