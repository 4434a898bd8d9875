package com.prileto.pro.ui;

import android.os.AsyncTask;

import com.prileto.pro.data.xml.AppConfig;

/**
 * Chain step after the toolkit; it always hands off to DownloadBackgroundsTask.
 */
final class DownloadMenuTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object aobj[]) {
        Thread.currentThread().setName("SplashScreen - DownloadMenuData (AsyncTask)");
        if (SplashScreen.firstLaunch.booleanValue() == false) {
            String s = AppConfig.getConfig(SplashScreen.appContext).menuData;

            // A null or empty menuData in the config means there is no menu to fetch, even when
            // downloads are otherwise due.
            if (s != null && s.length() > 0)
                SplashScreen.downloadMenuData(screen);
        }
        return Boolean.valueOf(true);
    }

    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean) obj;
        new DownloadBackgroundsTask(screen).execute();
        super.onPostExecute(boolean1);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Configuring Menu");
        super.onPreExecute();
    }

    DownloadMenuTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
