/*
 * Last download step of the splash chain. It fetches about-us and roadside images unless
 * firstLaunch is true, then decides whether a stored user profile must be migrated before loading
 * goes on.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.util.UserProfile;

final class DownloadImagesTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadAboutUsImages (AsyncTask)");
        if (!SplashScreen.firstLaunch) {
            SplashScreen.downloadAboutUsImages(screen);
            SplashScreen.downloadRoadsideImages(screen);
        }
        return true;
    }

    protected final void onPostExecute(Object result) {
        // The UserProfile is kept on the screen because MigrateUserProfileTask reads locationTask
        // when it runs.
        screen.locationTask = new UserProfile(SplashScreen.appContext);
        Context context = SplashScreen.appContext;
        String profileStatus = ProfileStore.getProfileStatus(context);
        String profileData = ProfileStore.getProfileData(context);
        boolean migrationNeeded;
        // Migration is needed only when the status is exactly "0" and some profile data is stored;
        // the case-insensitive compare with "" is just an emptiness test.
        if (profileStatus.equals("0") && !profileData.equalsIgnoreCase(""))
            migrationNeeded = true;
        else
            migrationNeeded = false;
        // A config version of 9999 skips migration even when it is needed. Either branch ends in
        // SplashScreen.continueLoading.
        if (migrationNeeded && AppConfig.getConfigVersion(SplashScreen.appContext) != 9999)
            new MigrateUserProfileTask(screen).execute();
        else
            SplashScreen.continueLoading(screen);
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Downloading Images...");
        super.onPreExecute();
    }

    DownloadImagesTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
