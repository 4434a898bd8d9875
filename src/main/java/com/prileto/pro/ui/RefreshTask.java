/*
 * Fetches the dealer configuration again on a background thread. Then, on the UI thread, it stores
 * the current app version, reloads the cached configuration and recreates the ActionBarTabs
 * activity.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.util.ContextUtils;

/**
 * Runs when the app's version differs from the one the dealer data was loaded with: downloads the
 * dealer's apps.xml again as the start does, records the version and builds the main screen anew
 * from the fresh data.
 */
final class RefreshTask extends AsyncTask<Void, Void, Void> {

    final ActionBarTabs tabs;

    RefreshTask(ActionBarTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Thread.currentThread().setName("ActionBarTabs - Refresh (AsyncTask)");
        // The query is assembled from string resources in a fixed order: api_key, app_type,
        // bundle_id, testing, version. The values are appended as they stand.
        String apiUrl = tabs.getString(R.string.appcenter) + tabs.getString(R.string.api_path) + "api_key=" + tabs.getString(R.string.api_key) + "&app_type=" + tabs.getString(R.string.liteOrPro) + "&bundle_id=" + tabs.getString(R.string.bundle_id) + "&testing=" + tabs.getString(R.string.testing) + "&version=" + tabs.getString(R.string.version);
        ContextUtils.downloadXml(apiUrl, tabs);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Recording the current version marks the reloaded data as belonging to this app version.
        ProfileStore.setStoredAppVersion(tabs, ProfileStore.getAppVersion(tabs));
        AppConfig.loadCachedData(tabs);
        // recreate comes last because the rebuilt activity should use the data loadCachedData has
        // just loaded.
        tabs.recreate();
    }
}
