package com.prileto.pro.ui;

import android.os.AsyncTask;

/**
 * Reached only in "pro" builds, after links; it always hands off to DownloadMenuTask.
 */
final class DownloadToolKitTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object aobj[]) {
        Thread.currentThread().setName("SplashScreen - DownoadToolKitIcons (AsyncTask)");
        if (SplashScreen.firstLaunch.booleanValue() == false)
            SplashScreen.downloadToolkitIcons(screen);
        return Boolean.valueOf(true);
    }

    /**
     * The next step starts regardless of whether icons were downloaded.
     */
    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean) obj;
        new DownloadMenuTask(screen).execute();
        super.onPostExecute(boolean1);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Configuring Toolkit");
        super.onPreExecute();
    }

    DownloadToolKitTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
