/*
 * Downloads menu data on a worker thread when firstLaunch is false and the config holds a
 * non-empty menuData value, then starts DownloadBackgroundsTask. Null or empty menuData skips only
 * the download, not the next step.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

import com.prileto.pro.data.xml.AppConfig;

final class DownloadMenuTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadMenuData (AsyncTask)");
        if (!SplashScreen.firstLaunch) {
            String menuData = AppConfig.getConfig(SplashScreen.appContext).menuData;

            // The null check comes first, so length is never called on null.
            if (menuData != null && menuData.length() > 0)
                SplashScreen.downloadMenuData(screen);
        }
        return true;
    }

    protected final void onPostExecute(Object result) {
        new DownloadBackgroundsTask(screen).execute();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Configuring Menu");
        super.onPreExecute();
    }

    DownloadMenuTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
