/*
 * Runs in three steps on the list fragment. onPreExecute swaps the list for the loader and creates
 * the downloader on the UI thread. doInBackground checks connectivity and starts the download.
 * onPostExecute then either restores the offline view or records the update and starts
 * PushMessageLoadTask. The task uses the fragment's views and its pushMessages list directly
 * instead of holding data of its own, so it must finish while those views still exist.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.logic.util.ConnectivityChecker;

/**
 * Shows the loader, downloads the message XML when online, then either shows the offline message
 * or hands over to PushMessageLoadTask.
 */
final class PushMessageListDownloadTask extends AsyncTask {
    /**
     * Null until onPreExecute assigns it, and doInBackground only dereferences it after that.
     */
    PushMessageDownloader downloader;
    /**
     * Defaults to false, so onPostExecute takes the offline branch unless doInBackground found a
     * connection.
     */
    boolean connected;
    Context context;
    final PushMessageListFragment fragment;

    PushMessageListDownloadTask(PushMessageListFragment fragment) {
        this.fragment = fragment;
        // Copies the fragment's context at construction, so the fragment must already have passed
        // onActivityCreated.
        context = this.fragment.context;
    }


    protected final void onPostExecute(Object nothing) {
        // connected is written in doInBackground and read here, and AsyncTask runs those two steps
        // in that order.
        if (!connected) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            // The text view is found through getActivity(), so the fragment must still be attached
            // when the task finishes.
            TextView textView = (TextView) fragment.getActivity().findViewById(R.id.proPostBoardEmptyTextViewSmall);
            textView.setText("You must be connected to the internet to see messages.");
            fragment.loadingLayout.setVisibility(View.GONE);

            // show empty view if there are no message, else the messages onPreExecute hid
            if (fragment.pushMessages == null || fragment.pushMessages.size() == 0) {
                fragment.listView.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.listView.setVisibility(View.VISIBLE);
            }
        } else {
            // Store the time of this update
            ProfileStore.setLastUpdate(fragment.context, fragment.customerInfo.id, System.currentTimeMillis());
            // parseInt throws NumberFormatException if the customer id is not numeric.
            AppConfigStore.storeId(fragment.context, Integer.parseInt(fragment.customerInfo.id));


            // The last update time is stored only on this connected path. An offline attempt
            // therefore leaves the one-hour window untouched, and the next visit tries again.
            PushMessageLoadTask loadTask = new PushMessageLoadTask(fragment);
            // Passes the context, the value 1, the cached background bitmap and its file name, in
            // the order PushMessageLoadTask's doInBackground reads them.
            loadTask.execute(context, 1, BackgroundImages.getBitmap(context), ImageFileNames.getBackgroundFileName(context));
        }
        super.onPostExecute(nothing);
    }


    protected final void onPreExecute() {
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.listView.setVisibility(View.GONE);
        // Created on the UI thread before doInBackground uses it.
        downloader = new PushMessageDownloader(context);
        super.onPreExecute();
    }


    protected final Object doInBackground(Object[] nothing) {
        Thread.currentThread().setName("PushMessageFragment - initiatePushMessageDownload (AsyncTask)");
        // This runs off the UI thread, so the connectivity check may block without freezing the
        // screen.
        connected = ConnectivityChecker.isConnected(context, false);
        if (connected) {
            // startDownload only starts another AsyncTask and returns without waiting for the
            // file.
            downloader.startDownload();
        }
        // The return value carries nothing; onPostExecute decides from connected instead.
        return null;
    }
}
