/*
 * Splash loading step that downloads icon assets, header images and logos, in that order, on a
 * worker thread when firstLaunch is false. It then hands on to DownloadLinksTask; with firstLaunch
 * true it skips the downloads but still continues the chain.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

final class DownloadIconsTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadIcons (AsyncTask)");
        if (!SplashScreen.firstLaunch) {
            SplashScreen.downloadIconAssets(screen);
            SplashScreen.downloadHeaderImages(screen);
            SplashScreen.downloadLogos(screen);
        }
        return true;
    }

    protected final void onPostExecute(Object result) {
        new DownloadLinksTask(screen).execute();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Downloading Icons");
        super.onPreExecute();
    }

    DownloadIconsTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
