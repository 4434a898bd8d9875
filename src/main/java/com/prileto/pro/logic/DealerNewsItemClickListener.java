/*
 * Handles a tap on a news row. It reads the tapped item's type from whichever static list the
 * loader is showing, logs an analytics event, and opens the pager screen at that position. The
 * position indexes the list chosen by showingDealerNews, so that flag must match the list bound to
 * the view when the tap happens.
 */
package com.prileto.pro.logic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.models.NewsItem;
import com.prileto.pro.ui.RSSPagerActivity;

final class DealerNewsItemClickListener implements AdapterView.OnItemClickListener {

    final RssFeedLoader loader;

    DealerNewsItemClickListener(RssFeedLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {

        String value;
        String category;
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
        // isSocial carries the same flag that chose the list the position was read from, so the
        // pager gets both the index and which list it belongs to.
        intent.putExtra("isSocial", loader.showingDealerNews);
        loader.context.startActivity(intent);
    }
}
