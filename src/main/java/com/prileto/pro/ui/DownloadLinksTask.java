/*
 * Downloads link images on a worker thread unless firstLaunch is true. It then branches on the
 * liteOrPro string resource: "pro" in any letter case goes on to DownloadToolKitTask, and anything
 * else skips straight to SplashScreen.continueLoading.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

import com.prileto.R;

final class DownloadLinksTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadLinkImages (AsyncTask)");
        if (!SplashScreen.firstLaunch)
            SplashScreen.downloadLinkImages(screen);
        return true;
    }

    protected final void onPostExecute(Object result) {
        // On the lite path the toolkit, menu, background and image steps of the chain are never
        // started from here.
        if (screen.getResources().getString(R.string.liteOrPro).equalsIgnoreCase("pro"))
            new DownloadToolKitTask(screen).execute();
        else
            SplashScreen.continueLoading(screen);
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Configuring Links...");
        super.onPreExecute();
    }

    DownloadLinksTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
