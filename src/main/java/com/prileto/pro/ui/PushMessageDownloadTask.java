/*
 * Refreshes a push message screen from the server. onPreExecute swaps the message and button
 * layouts for a loading layout and builds the download address. doInBackground saves the feed as
 * pushmsgs.xml when connected, and onPostExecute looks the current message up again in
 * PushMessageStore. The url, connected and loadingLayout fields carry state between these phases,
 * so they rely on AsyncTask calling onPreExecute first and onPostExecute last, each on the UI
 * thread.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.PushMessageStore;
import com.prileto.pro.logic.util.ConnectivityChecker;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.models.PushMessage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;

final class PushMessageDownloadTask extends AsyncTask {

    boolean connected;
    Context context;
    RelativeLayout loadingLayout;
    String url;
    final PushMessageDetailActivity activity;

    PushMessageDownloadTask(PushMessageDetailActivity pushmessagedetailactivity) {
        activity = pushmessagedetailactivity;
        context = pushmessagedetailactivity.context;
    }

    protected final Object doInBackground(Object... params) {
        return downloadMessages();
    }

    private Void downloadMessages() {
        Thread.currentThread().setName("PushMessageDetailActivity - initiatePushMessageDownload (AsyncTask)");
        // When offline nothing is downloaded, and onPostExecute only restores the layouts, keeping
        // the message already shown.
        connected = ConnectivityChecker.isConnected(context, false);
        if (connected) {
            try {
                ContextUtils.downloadFile("pushmsgs.xml", url, context);
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        if (connected) {
            // Looks for the stored message with the same id and replaces the activity's copy. The
            // messageGone stays true if none matches.
            Iterator iterator = PushMessageStore.loadMessages(activity.context, AppConfig.getSettings(activity.context).accountId).iterator();
            boolean messageGone = true;
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                PushMessage pushmessage = (PushMessage)iterator.next();
                // Ids are compared with equals, so each stored message needs a non-null id.
                if (!pushmessage.id.equals(activity.message.id)) {
                    continue;
                }
                activity.message = pushmessage;
                messageGone = false;
                break;
            } while (true);
            if (messageGone) {
                // A message that is gone closes the screen and shows a long toast.
                activity.finish();
                Toast.makeText(activity.context, "Message no longer exists.", Toast.LENGTH_LONG).show();
            } else {
                activity.displayMessage();
            }
        }
        // The layouts are restored on every path, online or offline.
        loadingLayout.setVisibility(View.GONE);
        activity.messageLayout.setVisibility(View.VISIBLE);
        activity.buttonLayout.setVisibility(View.VISIBLE);
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        loadingLayout = (RelativeLayout)activity.findViewById(R.id.ProPostBoardLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        activity.messageLayout.setVisibility(View.GONE);
        activity.buttonLayout.setVisibility(View.GONE);
        // The address is the appcenter and push resources followed by api_key, bundle_id and a
        // fixed version parameter.
        url = context.getString(R.string.appcenter) + context.getString(R.string.api_push) + "api_key=" + context.getString(R.string.api_key) + "&bundle_id=" + context.getString(R.string.bundle_id) + "&version=2.1";
        // The customer id is added only when the stored profile id, with "none" as the fallback
        // passed in, differs from "none" ignoring case.
        if (!ProfileStore.getProfileId(context, "none").equalsIgnoreCase("none")) {
            url = url + "&customer_id=" + ProfileStore.getCustomerId(context);
        }
        super.onPreExecute();
    }
}
