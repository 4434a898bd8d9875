package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prileto.R;
import com.prileto.pro.logic.BaseAsyncTask;

/**
 * Displays the main menu page in the Location Selection Activity
 */
final class ShowMainMenuTask extends BaseAsyncTask {

    /**
     * Found in onPreExecute so onPostExecute can hide it without another lookup.
     */
    RelativeLayout progressLayout;
    
    final LocationSelectorActivity activity;

    /**
     * Constructor for when the images have been downloaded
     * @param activity context to attach to
     */
    ShowMainMenuTask(LocationSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressLayout = (RelativeLayout) activity.findViewById(R.id.locationSelectorProgressBarLayout);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        // Hides the overlay that MenuDataDownloadTask made visible, then opens ActionBarTabs for
        // the new location. CLEAR_TOP replaces a main screen that opened the selector instead of
        // stacking a second one, and the selector itself closes.
        progressLayout.setVisibility(View.GONE);
        Intent intent = new Intent(activity, ActionBarTabs.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
