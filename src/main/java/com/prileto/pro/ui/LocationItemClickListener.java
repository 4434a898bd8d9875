package com.prileto.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfigXml;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.util.ArrayList;

/**
 * Handles a tap on a location in the selector list. It logs the choice, stores the position as the
 * selected location and clears the stored location data. It then starts the download chain (menu
 * data, then images, then the main menu) and saves the location's profile value. The items list
 * must follow the adapter's row order, so that position indexes the tapped AppConfig.
 */
final class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final LocationSelectorActivity activity;
    final ArrayList items;

    LocationItemClickListener(LocationSelectorActivity locationselectoractivity, ArrayList arraylist) {
        activity = locationselectoractivity;
        items = arraylist;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        AnalyticsTracker.trackEvent(activity.context, "location_selector" , "button_press", "location/id=" + ((AppConfig)items.get(position)).id + "/name=" + ((AppConfig)items.get(position)).name);
        // Must come before the download task starts, since the tasks read the selected location
        // back from AppConfigXml.
        AppConfigXml.setSelectedLocation(activity.context, position);
        ProfileStore.setLocationData(activity.context, null);
        MenuDataDownloadTask downloader = new MenuDataDownloadTask(activity);
        downloader.execute();
        // Runs as soon as execute returns, while the downloads continue in the background.
        ProfileStore.setProfileValue(activity.context, ((AppConfig) items.get(position)).profileValue);
    }
}
