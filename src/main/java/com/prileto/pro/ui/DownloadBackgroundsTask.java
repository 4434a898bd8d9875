package com.prileto.pro.ui;

import android.os.AsyncTask;

/**
 * Chain step after the menu; it always hands off to DownloadImagesTask, whether or not anything
 * was downloaded.
 */
final class DownloadBackgroundsTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object aobj[]) {
        Thread.currentThread().setName("SplashScreen - DownloadBackGroundImages (AsyncTask)");
        if (SplashScreen.firstLaunch.booleanValue() == false)
            SplashScreen.downloadBackgroundImages();
        return null;
    }

    /**
     * Chaining from onPostExecute keeps each step from starting before the previous one finishes.
     */
    protected final void onPostExecute(Object obj) {
        Void void1 = (Void) obj;
        new DownloadImagesTask(screen).execute();
        super.onPostExecute(void1);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Downloading Backgrounds...");
        super.onPreExecute();
    }

    DownloadBackgroundsTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
