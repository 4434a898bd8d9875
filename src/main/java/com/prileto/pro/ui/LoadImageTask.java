/*
 * Fetches a bitmap with Downloader.downloadBitmap on a worker thread and hands it to
 * ImageActivity, which keeps it in its bitmap field. Callers must pass the image address as the
 * first argument to execute.
 */
package com.prileto.pro.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.prileto.pro.logic.util.Downloader;

/**
 * Downloads ImageActivity's image and shows it in place of the progress bar.
 */
final class LoadImageTask extends AsyncTask {

    final ImageActivity activity;

    LoadImageTask(ImageActivity imageActivity) {
        activity = imageActivity;
    }

    protected final Object doInBackground(Object... params) {
        // Only the first parameter, the image address, is read.
        Thread.currentThread().setName("ImageActivity - LoadImage (AsyncTask)");
        return Downloader.downloadBitmap((String)params[0]);
    }

    protected final void onPostExecute(Object result) {
        // The bitmap is kept on the activity as well as shown. A null result clears the image view
        // and still hides the progress bar.
        activity.bitmap = (Bitmap)result;
        activity.imageView.setImageBitmap(activity.bitmap);
        activity.progressBar.setVisibility(View.GONE);
    }
}
