/*
 * Reacts to page swipes in an RSSPagerActivity's ViewPager. Each newly selected page index is
 * stored on the activity and reported as an analytics event that names the item's type, under a
 * dealer or manufacturer label fixed at construction. The scroll callbacks do nothing.
 */
package com.prileto.pro.ui;

import android.support.v4.view.ViewPager;

import com.prileto.pro.logic.models.NewsItem;
import com.prileto.pro.logic.util.AnalyticsTracker;

final class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    final boolean isDealer;
    final RSSPagerActivity activity;

    NewsPageChangeListener(RSSPagerActivity activity, boolean isDealer) {
        this.activity = activity;
        this.isDealer = isDealer;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public final void onPageSelected(int position) {
        // The activity keeps this index as the news item currently on screen.
        activity.position = position;

        String feedName = "manufacturer_news_detail";
        // isDealer is fixed per listener, so every event from one pager carries the same label.
        if (isDealer) {
            feedName = "dealer_news_detail";
        }

        // Tracking Analytics
        AnalyticsTracker.trackEvent(activity.context, feedName, "action_result", "paged_to/type=" +
                ((NewsItem) activity.newsItems.get(position)).type);
    }
}
