package com.prileto.pro.ui;

import android.os.AsyncTask;

import com.prileto.pro.logic.util.Downloader;

final class ThumbnailLoadTask extends AsyncTask {

    final PushMessageDetailActivity activity;

    private ThumbnailLoadTask(PushMessageDetailActivity pushmessagedetailactivity) {
        activity = pushmessagedetailactivity;
    }

    ThumbnailLoadTask(PushMessageDetailActivity pushmessagedetailactivity, byte byte0) {
        this(pushmessagedetailactivity);
    }

    protected final Object doInBackground(Object aobj[]) {
        // The parameters must be a String array. Only the first element, the image address, is
        // read.
        String as[] = (String[])aobj;
        Thread.currentThread().setName("PushMessageDetailActivity - GetThumbNail (AsyncTask)");
        return Downloader.downloadBitmap(as[0]);
    }
}
