/*
 * Downloads the config XML from the URL passed as the first execute argument. On the main thread
 * it then resets the XML state, parses the config and links, and starts DownloadIconsTask.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.prileto.pro.logic.util.ContextUtils;

final class DownloadXmlTask extends AsyncTask {

    final SplashScreen screen;
    Context context;
    Boolean cachedFlag;

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("SplashScreen - DownloadXML (AsyncTask)");
        // The download is skipped when firstLaunch was true, but the parse steps in onPostExecute
        // still run.
        if (!cachedFlag.booleanValue())
            ContextUtils.downloadXml((String) params[0], context);
        return true;
    }

    protected final void onPostExecute(Object result) {
        SplashScreen.resetXmlState();
        SplashScreen.parseXmlConfig(screen);
        SplashScreen.parseXmlLinks(screen);
        new DownloadIconsTask(screen).execute();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Loading Location Data...");
        super.onPreExecute();
    }

    DownloadXmlTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
        context = SplashScreen.appContext;
        // The flag is copied at construction, so a later change to firstLaunch does not affect
        // this run.
        cachedFlag = SplashScreen.firstLaunch;
    }
}
