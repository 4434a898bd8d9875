/*
 * Downloads one bitmap on a background thread with Downloader.downloadBitmap and returns it as the
 * task result.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

import com.prileto.pro.logic.util.Downloader;

final class ThumbnailLoadTask extends AsyncTask {

    final PushMessageDetailActivity activity;

    ThumbnailLoadTask(PushMessageDetailActivity pushmessagedetailactivity) {
        activity = pushmessagedetailactivity;
    }

    protected final Object doInBackground(Object... params) {
        // Only the first parameter, the image address, is read.
        Thread.currentThread().setName("PushMessageDetailActivity - GetThumbNail (AsyncTask)");
        // params[0] must be a String, or the cast throws.
        return Downloader.downloadBitmap((String) params[0]);
    }
}
