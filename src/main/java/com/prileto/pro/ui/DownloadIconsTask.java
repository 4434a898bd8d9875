package com.prileto.pro.ui;

import android.os.AsyncTask;

/**
 * First download step after the XML is parsed; it always proceeds to DownloadLinksTask.
 */
final class DownloadIconsTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object aobj[]) {
        Thread.currentThread().setName("SplashScreen - DownloadIcons (AsyncTask)");
        // The three icon sets are fetched in sequence on this one worker thread.
        if (SplashScreen.firstLaunch.booleanValue() == false) {
            SplashScreen.downloadIconAssets(screen);
            SplashScreen.downloadHeaderImages(screen);
            SplashScreen.downloadLogos(screen);
        }
        return Boolean.valueOf(true);
    }

    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean) obj;
        (new DownloadLinksTask(screen, (byte) 0)).execute(new Void[0]);
        super.onPostExecute(boolean1);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Downloading Icons");
        super.onPreExecute();
    }

    private DownloadIconsTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }

    DownloadIconsTask(SplashScreen splashScreen, byte byte0) {
        this(splashScreen);
    }
}
