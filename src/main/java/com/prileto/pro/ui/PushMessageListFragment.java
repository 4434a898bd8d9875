/*
 * Shows the configured customer's stored push messages in a list, newest first. When the fragment
 * is created, PushMessageListDownloadTask fetches a fresh list if the last update is more than an
 * hour old or was never recorded. Otherwise the stored messages load at once. loadMessages reads,
 * filters, sorts and binds the messages, and onResume rebinds the current list. The options menu
 * offers a manual refresh and a link to notification settings. PushMessageLoadTask reads the view
 * fields and context set in onActivityCreated, so they must be assigned before it runs.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.data.xml.PushMessageStore;
import com.prileto.pro.logic.adapters.PushMessageAdapter;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;

public class PushMessageListFragment extends Fragment {
    PushMessageAdapter adapter;
    RelativeLayout loadingLayout;
    RelativeLayout emptyLayout;
    ListView listView;
    AppConfig customerInfo;
    ArrayList pushMessages;
    Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container there is nothing to attach the layout to, so no view is
        // returned.
        if (container == null) {
            return null;
        } else {
            // Without this, onCreateOptionsMenu is not called for this fragment.
            setHasOptionsMenu(true);
            return inflater.inflate(R.layout.pro_postboard_tab, container, false);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        ImageView bgImage = (ImageView) getActivity().findViewById(R.id.postBoardBgLayout);
        bgImage.setImageBitmap(BackgroundImages.getBackground(getActivity()));
        loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.ProPostBoardLoadingLayout);
        emptyLayout = (RelativeLayout) getActivity().findViewById(R.id.proPostBoardEmpty);
        listView = (ListView) getActivity().findViewById(R.id.proPostBoardListView);
        customerInfo = AppConfigStore.getConfig(getActivity());

        // The timestamp is in milliseconds and stored per customer id; 0 means no update was
        // recorded.
        long lastUpdate = ProfileStore.getLastUpdate(context, customerInfo.id);
        // This sets the time to check for an xml update... if it has been more than 1 hour since the last check
        long time = System.currentTimeMillis() - 3600000L;

        // Worked: at now = 10,000,000 ms, time is 6,400,000. A lastUpdate of 6,000,000 starts a
        // download, while 7,000,000 loads the stored messages.
        if (lastUpdate < time || lastUpdate == 0) {
            PushMessageListDownloadTask downloadTask = new PushMessageListDownloadTask(this);
            downloadTask.execute();
        } else {
            loadMessages();
        }
    }


    /**
     * Sets up the ListView adapter and click listener.
     */
    private void setupListView() {
        // The adapter needs a list, and onResume can run while a download is still pending and
        // pushMessages is unset.
        if (pushMessages == null) {
            pushMessages = new ArrayList();
        }

        // A new adapter is built on each call over whatever pushMessages references now.
        // loadMessages replaces that reference, so it must call this again.
        adapter = new PushMessageAdapter(getActivity(), pushMessages);
        listView.setAdapter(adapter);
        // Set Click Listener Here
        listView.setOnItemClickListener(new PushMessageListItemClickListener(this));
    }


    /**
     * Saves the position of the clicked ListView item, so that it can be focused
     * when the user re-enters the ListView.
     *
     * @param position the clicked position
     */
    final void savePosition(int position) {
        // PushMessageLoadTask reads the same key to restore the selection and then resets it to 0.
        ProfileStore.putInt(context, "pushMessageListPosition", position);
    }


    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(context, "Push Messages List");
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        // Each resume binds a fresh adapter to the current pushMessages.
        setupListView();
        super.onResume();
    }


    /**
     * Loads the stored messages, sorts them and shows them in the ListView.
     */
    final void loadMessages() {
        // Load, filter by the same customer id, then sort: each step replaces or reorders
        // pushMessages before it is bound.
        pushMessages = PushMessageStore.loadMessages(context, customerInfo.id);
        pushMessages = PushMessageStore.filterMessages(context, pushMessages, customerInfo.id);
        sortMessages();
        setupListView();
    }


    /**
     * Sorts the messages in the ListView.
     */
    private void sortMessages() {
        // Sorts in place, newest date first.
        PushMessageDateComparator pmdc = new PushMessageDateComparator(this);
        Collections.sort(pushMessages, pmdc);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.postboard_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_refresh:
                AnalyticsTracker.trackEvent(context, "push_messages_list", "button_press", "refresh");
                // Refresh downloads whatever the one hour rule in onActivityCreated would decide.
                PushMessageListDownloadTask downloadTask = new PushMessageListDownloadTask(this);
                downloadTask.execute();
                return true;
            case R.id.notification_settings:
                AnalyticsTracker.trackEvent(context, "push_messages_list", "button_press", "notification_settings");
                // Started without a result, so nothing in this list reloads when the user returns.
                Intent i = new Intent(context, NotificationSettingsActivity.class);
                getActivity().startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
