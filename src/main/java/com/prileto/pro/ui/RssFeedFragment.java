/*
 * Shows a news list chosen by the "feed" argument: "dealer" in any letter case picks dealer news,
 * and any other value picks manufacturer news. onActivityCreated finds the views and starts an
 * RssFeedLoader. onResume then either replaces a loader that has not loaded or redraws a loaded
 * feed. initialized records that loadFeed has run, so onResume does nothing before the first load.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.RssFeedLoader;
import com.prileto.pro.logic.util.AnalyticsTracker;

public class RssFeedFragment extends Fragment {
    RssFeedLoader loader;
    TextView loadingText;
    ListView listView;
    RelativeLayout progressLayout;
    TextView noFeedsText;
    Context context;
    boolean initialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        return inflater.inflate(R.layout.pro_main_rss_fragment, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getActivity().findViewById(R.id.dashBoardRssList);
        progressLayout = (RelativeLayout) getActivity().findViewById(R.id.dashBoardRssProgressBarLayout);
        noFeedsText = (TextView) getActivity().findViewById(R.id.dashBoardRssNoFeeds);
        loadingText = (TextView) getActivity().findViewById(R.id.dashBoardRssLoadingTextView);
        context = getActivity();
        // Loading starts before the feed type is chosen, so showDealerNews or showManufacturerNews
        // acts on the loader this call just set.
        loadFeed();

        // The "feed" argument must be present, since a null string would throw on
        // equalsIgnoreCase.
        String feedType = getArguments().getString("feed");

        if (feedType.equalsIgnoreCase("dealer")) {
            AnalyticsTracker.trackScreen(context, "Dealer News");
            loader.showDealerNews();
        } else {
            AnalyticsTracker.trackScreen(context, "Manufacturer News");
            loader.showManufacturerNews();
        }
    }


    @Override
    public void onResume() {
        // Reload the feed, or show the loaded one again
        if (initialized && !loader.loaded) {
            // loadFeed keeps a loader that is still fetching and replaces only one that is idle
            // and unloaded.
            loadFeed();
        } else if (initialized) {
            // A loaded feed is redrawn into the views with no new fetch.
            loader.showFeed(progressLayout, listView, noFeedsText);
        }
        super.onResume();
    }

    /**
     * Creates and starts a new feed loader if there is no loaded one.
     */
    private void loadFeed() {
        // Set first, so onResume can rely on loader being non-null from here on.
        initialized = true;
        // A loader that is still fetching is kept, so coming back to the fragment does not fetch the feed again.
        if (loader == null || !loader.isLoading()) {
            // The new loader takes the current views, which onActivityCreated must already have
            // found.
            loader = new RssFeedLoader(context, listView, progressLayout, loadingText, noFeedsText);
            loader.loadFeed();
        }
    }
}
