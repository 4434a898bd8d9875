/*
 * One step of the splash loading chain. It shows a progress message, downloads background images
 * on a worker thread unless firstLaunch is true, and then starts DownloadImagesTask whichever way
 * the flag is set.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

final class DownloadBackgroundsTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadBackGroundImages (AsyncTask)");
        if (!SplashScreen.firstLaunch)
            SplashScreen.downloadBackgroundImages();
        return null;
    }

    protected final void onPostExecute(Object result) {
        new DownloadImagesTask(screen).execute();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Downloading Backgrounds...");
        super.onPreExecute();
    }

    DownloadBackgroundsTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
