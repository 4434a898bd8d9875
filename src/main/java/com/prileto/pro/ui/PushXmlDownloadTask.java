package com.prileto.pro.ui;

import android.os.AsyncTask;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.logic.util.ContextUtils;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Downloads the push message XML as pushmsgs.xml. The customer id is added to the URL only when
 * the stored identity is not "none".
 */
public final class PushXmlDownloadTask extends AsyncTask {
    final PushMessageDownloader downloader;

    public PushXmlDownloadTask(PushMessageDownloader downloader) {
        this.downloader = downloader;
    }


    /**
     * Always returns null, whether or not the download succeeded.
     */
    protected final Object doInBackground(Object[] nothing) {
        return downloadXml();
    }


    /**
     * Build the proper url from variables and string resources
     */
    protected final void onPreExecute() {
        // Building the url to pull the file from
        downloader.url = downloader.context.getString(R.string.appcenter) + downloader.context.getString(R.string.api_push) + "api_key=" + downloader.context.getString(R.string.api_key) + "&bundle_id=" + downloader.context.getString(R.string.bundle_id) + "&version=2.1";

        // Checking if an identity has been stored
        if (!ProfileStore.getProfileId(downloader.context, "none").equalsIgnoreCase("none")) {
            // If it has been, add the customer id to the end of the url to be downloaded
            downloader.url = downloader.url + "&customer_id=" + ProfileStore.getCustomerId(downloader.context);
        }

        super.onPreExecute();
    }


    /**
     * Downloads the xml file pointed to by downloader.url.
     */
    private Void downloadXml() {
        Thread.currentThread().setName("PushXMLDownload DownloadXMLAsync(AsyncTask)");

        String xml = "pushmsgs.xml";
        try {
            // On a malformed URL or an I/O error the stack trace is printed and null is returned,
            // just as on success.
            ContextUtils.downloadFile(xml, downloader.url, downloader.context);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
