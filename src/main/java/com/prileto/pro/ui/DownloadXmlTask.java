package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.prileto.pro.logic.util.ContextUtils;

/**
 * Downloads the config XML from the URL in params[0], then parses it and starts the icon step.
 */
final class DownloadXmlTask extends AsyncTask {

    final SplashScreen screen;
    Context context;
    Boolean cachedFlag;

    protected final Object doInBackground(Object aobj[]) {
        String as[] = (String[]) aobj;
        Thread.currentThread().setName("SplashScreen - DownloadXML (AsyncTask)");
        // Download is skipped when firstLaunch was true; parsing below still runs on whatever XML
        // is stored.
        if (!cachedFlag.booleanValue())
            ContextUtils.downloadXml(as[0], context);
        return Boolean.valueOf(true);
    }

    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean)obj;
        // State is reset before parsing; config is parsed before links.
        SplashScreen.resetXmlState();
        SplashScreen.parseXmlConfig(screen);
        SplashScreen.parseXmlLinks(screen);
        new DownloadIconsTask(screen).execute();
        super.onPostExecute(boolean1);
    }

    protected final void onPreExecute() {
        screen.progressText.setText("Loading Location Data...");
        super.onPreExecute();
    }

    DownloadXmlTask(SplashScreen splashScreen) {
        this.screen = splashScreen;
        context = SplashScreen.appContext;
        // A snapshot of firstLaunch taken at construction; later changes to the static field do
        // not affect this task.
        cachedFlag = SplashScreen.firstLaunch;
    }
}
