/*
 * Raw list of FeedEntry objects collected by FeedParser, tied to its loader.
 */
package com.prileto.pro.logic;

import java.util.ArrayList;

public final class FeedEntryList extends ArrayList {
    final RssFeedLoader loader;

    public FeedEntryList(RssFeedLoader loader) {
        super();
        this.loader = loader;
    }
}
