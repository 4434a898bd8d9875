/*
 * Walks every source in a fixed order, setting fields on the shared RssFeedLoader that RssParser
 * reads while each item is added. Its manufacturer, item and useAppConfig state must be right
 * before every parseFeed call. The results are then saved, the time and feed key recorded, and the
 * feed shown on the main thread.
 */
package com.prileto.pro.logic;

import android.os.AsyncTask;

import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.logic.models.ManufacturerInfo;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads every news source again: the items of each manufacturer, then the dealer's own sources of
 * the app config. The items replace the stored feed, which is then reused for ten minutes.
 */
final class FeedLoadTask extends AsyncTask<String, String, Void> {
    final RssFeedLoader loader;

    FeedLoadTask(RssFeedLoader loader) {
        this.loader = loader;
    }

    @Override
    protected final Void doInBackground(String... params) {
        // Names the worker thread so it can be recognised in thread dumps.
        Thread.currentThread().setName("RssFeedLoader - FeedLoadTask (AsyncTask)");
        // Clearing first keeps items of the earlier load from mixing with the new ones.
        loader.feedStore.clear();
        // While this is false, RssParser takes each item's type from
        // manufacturers[manufacturerIndex].items[itemIndex].
        loader.useAppConfig = false;
        for (int m = 0; m < loader.manufacturers.size(); m++) {
            loader.manufacturerIndex = m;
            ManufacturerInfo manufacturer = (ManufacturerInfo) loader.manufacturers.get(m);
            for (int i = 0; i < manufacturer.items.length; i++) {
                loader.itemIndex = i;
                load(manufacturer.items[i].url, manufacturer.items[i].name);
            }
        }
        // From here on, items take their type from appConfig.sources[itemIndex] instead.
        loader.useAppConfig = true;
        for (int i = 0; i < loader.appConfig.sources.length; i++) {
            loader.itemIndex = i;
            load(loader.appConfig.sources[i].url, loader.appConfig.sources[i].name);
        }
        // The save, time and key are written only after every source has run.
        loader.feedStore.save();
        ProfileStore.setLastFeedTime(loader.context, System.currentTimeMillis());
        ProfileStore.setFeedKey(loader.context, loader.appConfig.feedKey);
        return null;
    }

    private void load(String url, String type) {
        // publishProgress hands the source name to onProgressUpdate on the main thread.
        publishProgress(type);
        try {
            loader.parseFeed(new URL(url), type);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onProgressUpdate(String... type) {
        loader.titleView.setText("Loading " + type[0] + " news...");
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Runs on the main thread once every source is done.
        loader.splitFeed();
        loader.displayFeed();
    }
}
