/*
 * Checks connectivity off the main thread, then steers the splash screen: without access it hands
 * back to the screen's retry routine, otherwise it moves on to fetching app data. The screen's
 * retry counter goes up by one before each run.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

import com.prileto.pro.logic.util.ConnectivityChecker;

final class AccessNetworkTask extends AsyncTask {

    final SplashScreen screen;
    boolean accessGranted;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - AccessNetworkAttempt (AsyncTask)");
        // Set on the worker thread and read in onPostExecute, which AsyncTask runs after
        // doInBackground returns.
        accessGranted = ConnectivityChecker.isConnected(SplashScreen.appContext, false);
        return null;
    }

    protected final void onPostExecute(Object result) {
        if (screen.retryCount > 0 && !accessGranted)
            SplashScreen.retryAccessNetwork(screen);
        else
            screen.fetchAppData();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.retryCount++;
        super.onPreExecute();
    }

    AccessNetworkTask(SplashScreen splashScreen) {
       this.screen = splashScreen;
    }
}
