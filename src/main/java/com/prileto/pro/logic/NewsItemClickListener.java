/*
 * Handles a tap on a news row and is installed by showFeed. It reads the tapped item's type from
 * the static list selected by showingDealerNews, logs an analytics event, and starts the pager
 * screen with the position and that flag. It takes the same steps as DealerNewsItemClickListener,
 * which displayFeed installs in its place.
 */
package com.prileto.pro.logic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.models.NewsItem;
import com.prileto.pro.ui.RSSPagerActivity;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final RssFeedLoader loader;

    NewsItemClickListener(RssFeedLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {

        String category = null;
        String value = null;

        // The position is valid only for the list the view currently shows, which selectAdapter
        // also picks by this flag.
        if (loader.showingDealerNews) {
            category = "dealer_news";
            value = ((NewsItem)loader.dealerNews.get(position)).type;
        } else {
            category = "manufacturer_news";
            value = ((NewsItem)loader.manufacturerNews.get(position)).type;
        }

        AnalyticsTracker.trackEvent(loader.context, category, "button_press",
                "news_item/type=" + value);
        Intent intent = new Intent(loader.context, RSSPagerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isSocial", loader.showingDealerNews);
        loader.context.startActivity(intent);
    }
}
