/*
 * Splash step that DownloadLinksTask starts for the pro build. It downloads toolkit icons on a
 * worker thread unless firstLaunch is true, then starts DownloadMenuTask.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

final class DownloadToolKitTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownoadToolKitIcons (AsyncTask)");
        if (!SplashScreen.firstLaunch)
            SplashScreen.downloadToolkitIcons(screen);
        return true;
    }

    protected final void onPostExecute(Object result) {
        new DownloadMenuTask(screen).execute();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Configuring Toolkit");
        super.onPreExecute();
    }

    DownloadToolKitTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
