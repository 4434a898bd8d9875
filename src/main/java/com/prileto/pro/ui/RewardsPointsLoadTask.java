/*
 * Checks for the cached image and downloads it if absent, both off the UI thread, then calls
 * showImage on the UI thread.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

/**
 * Shows the rewards program's image, downloading it first when it is not cached yet.
 */
final class RewardsPointsLoadTask extends AsyncTask {
    final NCompassTracActivity activity;

    RewardsPointsLoadTask(NCompassTracActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("NCompassTracActivity - LoadImage (AsyncTask)");
        // An image file that already exists is shown as it is, so this task never downloads over a
        // cached image.
        if (!NCompassTracActivity.imageFileExists(activity)) {
            NCompassTracActivity.downloadImage(activity);
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        NCompassTracActivity.showImage(activity);
    }
}
