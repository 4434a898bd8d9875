/*
 * Runs the connectivity and date checks for the splash screen on a worker thread. Back on the main
 * thread it decides whether this start counts as a first launch and starts the config download.
 * The results pass from doInBackground to onPostExecute through the connected and
 * devCenterDateValid fields. The static hasNetwork and firstLaunch flags on SplashScreen are set
 * here and saved through ProfileStore, so later tasks in the chain read them. With no connection
 * nothing further is started.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.util.Callback;
import com.prileto.pro.logic.util.ConnectivityChecker;
import com.prileto.pro.logic.util.ContextUtils;

final class CheckDevCenterDateTask extends AsyncTask {

    final SplashScreen screen;
    Boolean devCenterDateValid;
    boolean connected;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - CheckDevCenterDate (AsyncTask)");
        // Gives this worker thread a Looper; the connectivity check runs here, off the main
        // thread. A pool thread reused by a retry already has one.
        if (Looper.myLooper() == null)
            Looper.prepare();
        // The app context is cast to Callback, so the object in SplashScreen.appContext must
        // implement it or this cast throws ClassCastException.
        ConnectivityChecker.callback = (Callback) SplashScreen.appContext;
        connected = ConnectivityChecker.checkConnection(SplashScreen.appContext, "The Device doesn't seem to be connected to the internet.");
        // When not connected, devCenterDateValid stays null; it is read only on the connected
        // path.
        if (connected)
            devCenterDateValid = ContextUtils.checkDevCenterDate(SplashScreen.appContext, true);
        return true;
    }

    protected final void onPostExecute(Object result) {
        if (connected) {
            SplashScreen.hasNetwork = true;
            SplashScreen.firstLaunch = devCenterDateValid;
            // firstLaunch stays true only if the version is unchanged, the date check passed and,
            // when the apps file exists, the background image is on disk.
            if (SplashScreen.versionChanged)
                SplashScreen.firstLaunch = false;
            if (!screen.appsFileMissing()) {
                Context context = SplashScreen.appContext;
                // The name joins the configured background id. For example, id 3 gives
                // Background3.png in the app's private files directory.
                if (!context.getFileStreamPath("Background" + AppConfig.getConfig(context).backgroundId + ".png").exists())
                    SplashScreen.firstLaunch = false;
            }
            ProfileStore.saveFirstLaunch(SplashScreen.appContext, SplashScreen.firstLaunch);
            if (!SplashScreen.firstLaunch)
                screen.progressText.setText("Loading");
            // The query URL is built only from string resources, and the values are appended as
            // they are, without URL encoding.
            String url = screen.getString(R.string.appcenter) + screen.getString(R.string.api_path)
                    + "api_key=" + screen.getString(R.string.api_key)
                    + "&app_type=" + screen.getString(R.string.liteOrPro)
                    + "&bundle_id=" + screen.getString(R.string.bundle_id)
                    + "&testing=" + screen.getString(R.string.testing)
                    + "&version=" + screen.getString(R.string.version);
            // DownloadXmlTask copies firstLaunch in its constructor, so the flag must be settled
            // and saved before this line. The thread pool executor lets it run without queuing
            // behind tasks on the serial default executor.
            new DownloadXmlTask(screen).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            SplashScreen.hasNetwork = false;
        }
        // hasNetwork is saved on both paths.
        ProfileStore.saveHasNetwork(SplashScreen.appContext, SplashScreen.hasNetwork);
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Loading Location Data...");
        super.onPreExecute();
    }

    CheckDevCenterDateTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
    }
}
