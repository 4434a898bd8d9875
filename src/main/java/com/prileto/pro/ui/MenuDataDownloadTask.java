/*
 * First step of the chain a location tap starts. onPreExecute shows the selector's progress
 * overlay on the main thread, doInBackground downloads the selected location's menu list, and
 * onPostExecute starts LocationImageDownloadTask. downloadMenuData returns TRUE on every path, so
 * the image step follows whether or not the menu download worked.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfigXml;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.util.ContextUtils;

import java.io.IOException;

final class MenuDataDownloadTask extends AsyncTask {
    final LocationSelectorActivity activity;
    
    RelativeLayout progressLayout;
    
    MenuDataDownloadTask(LocationSelectorActivity locationselectoractivity) {
        activity = locationselectoractivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // downloadMenuData's result becomes the task result, though onPostExecute starts the next
        // step without reading it.
        return Boolean.valueOf(downloadMenuData());
    }

    @Override
    protected final void onPostExecute(Object result) {
        LocationImageDownloadTask imageDownloader = new LocationImageDownloadTask(activity);
        imageDownloader.execute();
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressLayout = (RelativeLayout) activity.findViewById(R.id.locationSelectorProgressBarLayout);
        // The overlay stays visible until ShowMainMenuTask hides it at the end of the chain.
        progressLayout.setVisibility(View.VISIBLE);
    }
    
    private Boolean downloadMenuData() {
        Thread.currentThread().setName("LocationSelectionActivity - DownloadMenuData (AsyncTask)");
        String listPath = AppConfigXml.getSelectedLocation(activity.context).menuItemsUrl;
        // A null or empty menu URL skips the download, and the task still returns TRUE.
        if((listPath != null) && (listPath.length() > 0)) {
            AppConfig config = AppConfigXml.getSelectedLocation(activity.context);
            String filename = config.menuItemsUrl;
            String id = config.id;
            try {
                if (filename != null) {
                    if (!filename.equalsIgnoreCase("")) {
                        // Saved as "MainMenuItems" + id + ".plist"; for example id 12 gives
                        // MainMenuItems12.plist, so each location keeps its own file.
                        ContextUtils.downloadFile("MainMenuItems" + id + ".plist", filename, activity.context);
                    }
                }
            } catch (IOException e) {
                // An IOException is only printed, and the chain goes on to the image download.
                e.printStackTrace();
            }
        }
        
        return Boolean.TRUE;
    }
}
