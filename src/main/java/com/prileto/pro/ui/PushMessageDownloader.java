/*
 * Holds a context and a url, and starts a PushXmlDownloadTask that builds the url and then fetches
 * the file.
 */
package com.prileto.pro.ui;

import android.content.Context;

public final class PushMessageDownloader {
    /**
     * Filled in by the task's onPreExecute, not by this class.
     */
    String url;
    Context context;

    public PushMessageDownloader(Context context) {
        this.context = context;
    }

    public final void startDownload() {
        PushXmlDownloadTask xmlDownload = new PushXmlDownloadTask(this);
        xmlDownload.execute();
    }
}
