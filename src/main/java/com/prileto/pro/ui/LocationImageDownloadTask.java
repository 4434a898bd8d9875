/*
 * Second step of the chain a location tap starts: MenuDataDownloadTask runs this once menu data is
 * fetched. doInBackground reads the selected AppConfig and downloads its images. onPostExecute
 * then runs on the main thread and starts ShowMainMenuTask with the background bitmap and file
 * name when the download reports success, or only logs when it does not.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.prileto.pro.data.ImageDownloader;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.xml.AppConfigXml;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.logic.models.AppConfig;

/**
 * Download the image for a persons selected location in a background task
 */
final class LocationImageDownloadTask extends AsyncTask {
    final LocationSelectorActivity activity;
 
    LocationImageDownloadTask(LocationSelectorActivity locationselectoractivity) {
        activity = locationselectoractivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("LocationSelectionActivity - DownloadLocationImage (AsyncTask)");
        AppConfig config = AppConfigXml.getSelectedLocation(activity.context);
        return ImageDownloader.downloadLocationImages(config, activity.context);
    }

    @Override
    protected final void onPostExecute(Object result) {
        
        // The background result is unboxed as a Boolean, so the value from downloadLocationImages
        // decides whether the main menu opens.
        if((Boolean) result) {
            // ShowMainMenuTask hides the progress overlay, opens ActionBarTabs and finishes the
            // selector.
            new ShowMainMenuTask(activity).execute(activity.context,
                                                    1,
                                                    BackgroundImages.getBitmap(activity.context),
                                                    ImageFileNames.getBackgroundFileName(activity.context));
        } else {
            // Failure only logs; the selector screen stays where it is.
            Log.d("TEST", "Couldn't find images!");
        }
        super.onPostExecute(result);
    }

}
