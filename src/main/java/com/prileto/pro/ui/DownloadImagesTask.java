package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.util.UserProfile;

/**
 * Last download step of the "pro" chain; it also decides whether a profile migration runs before
 * loading continues.
 */
final class DownloadImagesTask extends AsyncTask {

    final SplashScreen screen;

    protected final Object doInBackground(Object aobj[]) {
        Thread.currentThread().setName("SplashScreen - DownloadAboutUsImages (AsyncTask)");
        // Downloads happen only when firstLaunch is false, as in the other download tasks.
        if (SplashScreen.firstLaunch.booleanValue() == false) {
            SplashScreen.downloadAboutUsImages(screen);
            SplashScreen.downloadRoadsideImages(screen);
        }
        return Boolean.valueOf(true);
    }

    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean) obj;
        // Must be set before MigrateUserProfileTask runs, because that task calls
        // locationTask.migrate().
        screen.locationTask = new UserProfile(SplashScreen.appContext);
        Context context = SplashScreen.appContext;
        String s = ProfileStore.getProfileStatus(context);
        String s1 = ProfileStore.getProfileData(context);
        boolean flag;
        // Migration is needed only when the status is "0" and some profile data exists.
        if (s.equals("0") && !s1.equalsIgnoreCase(""))
            flag = true;
        else
            flag = false;
        // A config version of 9999 skips migration even when it is needed.
        if (flag && AppConfig.getConfigVersion(SplashScreen.appContext) != 9999)
            (new MigrateUserProfileTask(screen, (byte) 0)).execute(new Void[0]);
        else
            SplashScreen.continueLoading(screen);
        super.onPostExecute(boolean1);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Downloading Images...");
        super.onPreExecute();
    }

    DownloadImagesTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }

    DownloadImagesTask(SplashScreen splashScreen, byte byte0) {
        this(splashScreen);
    }
}
