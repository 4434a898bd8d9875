/*
 * Sorts news items newest first by comparing their published strings in reverse lexical order.
 * This matches time order only when every string uses one sortable format. Items with no published
 * value go last.
 */
package com.prileto.pro.logic;

import com.prileto.pro.logic.models.NewsItem;

import java.util.Comparator;

/**
 * Orders items by their publication time, newest first.
 */
final class NewsItemComparator implements Comparator {

    final RssFeedLoader loader;

    NewsItemComparator(RssFeedLoader loader) {
        this.loader = loader;
    }

    @Override
    public final int compare(Object left, Object right) {
        NewsItem newsLeft = (NewsItem) left;
        NewsItem newsRight = (NewsItem) right;
        String thisPublished = newsLeft.getPublished();
        String thatPublished = newsRight.getPublished();

        // items without a value are sorted to the end
        if (thisPublished == null || thatPublished == null) {
            int result = 0;
            if (thisPublished == null) {
                // Example: left null and right set returns 1, so left sorts after right; two nulls
                // return 0 and keep their relative order.
                result = (thatPublished == null) ? 0 : 1;
            } else {
                result = -1;
            }
            return result;
        }

        // The operands are reversed for descending order: with left "a" and right "b" the result
        // is positive, so "b" comes first.
        return thatPublished.compareTo(thisPublished);
    }

}
