/*
 * Reads the cached profile data on a worker thread and tells the splash screen whether it is
 * missing or empty. The context comes from SplashScreen.appContext when the task is built.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.prileto.pro.data.ProfileStore;

final class CheckDataEmptyTask extends AsyncTask {

    final SplashScreen screen;
    Context context;

    protected final Object doInBackground(Object... params) {
        String cachedData = ProfileStore.readCachedData(context);

        // Null and zero length both count as empty and give TRUE.
        return Boolean.valueOf(cachedData == null || cachedData.length() == 0);
    }

    protected final void onPostExecute(Object result) {
        SplashScreen.handleDataEmpty(screen, (Boolean) result);
    }

    CheckDataEmptyTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
        context = SplashScreen.appContext;
    }
}
