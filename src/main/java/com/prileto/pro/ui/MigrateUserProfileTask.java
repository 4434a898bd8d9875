/*
 * Runs the user profile migration on a worker thread, using the UserProfile that
 * DownloadImagesTask stored in the screen's locationTask. It then resumes the splash chain through
 * continueLoading.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

final class MigrateUserProfileTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - MigrateUserProfile (AsyncTask)");
        screen.locationTask.migrate();
        return true;
    }

    protected final void onPostExecute(Object result) {
        SplashScreen.continueLoading(screen);
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Migrating user profile...");
        super.onPreExecute();
    }

    MigrateUserProfileTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
