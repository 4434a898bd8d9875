package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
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

    private PushMessageDownloadTask(PushMessageDetailActivity pushmessagedetailactivity) {
        activity = pushmessagedetailactivity;
        context = pushmessagedetailactivity.context;
    }

    PushMessageDownloadTask(PushMessageDetailActivity pushmessagedetailactivity, byte byte0) {
        this(pushmessagedetailactivity);
    }

    protected final Object doInBackground(Object aobj[]) {
        return downloadMessages();
    }

    private Void downloadMessages() {
        Thread.currentThread().setName("PushMessageDetailActivity - initiatePushMessageDownload (AsyncTask)");
        // Connectivity is stored so onPostExecute skips the reload when offline.
        connected = ConnectivityChecker.isConnected(context, false);
        if (connected) {
            try {
                // Download errors are only logged, and onPostExecute still reloads the stored
                // messages.
                ContextUtils.downloadFile("pushmsgs.xml", url, context);
            }
            catch (MalformedURLException malformedurlexception) {
                malformedurlexception.printStackTrace();
            }
            catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        return null;
    }

    protected final void onPostExecute(Object obj) {
        onPostExecute((Void)obj);
    }

    protected final void onPostExecute(Void void1) {
        if (connected) {
            // Looks for the stored message with the same id and replaces the activity's copy. The
            // flag stays true if none matches.
            Iterator iterator = PushMessageStore.loadMessages(activity.context, AppConfig.getSettings(activity.context).accountId).iterator();
            boolean flag = true;
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                PushMessage pushmessage = (PushMessage)iterator.next();
                if (!pushmessage.id.equals(activity.message.id)) {
                    continue;
                }
                activity.message = pushmessage;
                flag = false;
                break;
            } while (true);
            if (flag) {
                // A message that is gone calls access$600 and shows a long toast (1 is
                // LENGTH_LONG).
                PushMessageDetailActivity.access$600(activity);
                Toast.makeText(activity.context, "Message no longer exists.", 1).show();
            } else {
                activity.displayMessage();
            }
        }
        // The layouts are restored whether or not a download or reload happened.
        loadingLayout.setVisibility(8);
        activity.messageLayout.setVisibility(0);
        activity.buttonLayout.setVisibility(0);
        super.onPostExecute(void1);
    }

    protected final void onPreExecute() {
        // Looked up on the UI thread here, then hidden again in onPostExecute.
        loadingLayout = (RelativeLayout)activity.findViewById(R.id.ProPostBoardLoadingLayout);
        loadingLayout.setVisibility(0);
        activity.messageLayout.setVisibility(8);
        activity.buttonLayout.setVisibility(8);
        // The url is built here, before doInBackground reads it.
        url = (new StringBuilder()).append(context.getString(R.string.appcenter)).append(context.getString(R.string.api_push)).append("api_key=").append(context.getString(R.string.api_key)).append("&bundle_id=").append(context.getString(R.string.bundle_id)).append("&version=2.1").toString();
        // customer_id is added only when the login status is not "none", which is also the default
        // when no status is stored.
        if (!ProfileStore.getProfileId(context, "none").equalsIgnoreCase("none")) {
            url = (new StringBuilder()).append(url).append("&customer_id=").append(ProfileStore.getCustomerId(context)).toString();
        }
        super.onPreExecute();
    }
}
