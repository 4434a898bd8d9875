/*
 * Plain holder filled through setters while an Atom document is parsed. The constructor fixes the
 * owning RssFeedLoader and leaves every other field null until a setter runs.
 */
package com.prileto.pro.logic;

import java.io.Serializable;

/**
 * Holds the feed-level fields parsed from an Atom document. Only the title is read back here, and
 * FeedParser copies it onto every item. All fields start null.
 */
public final class AtomFeed implements Serializable {
    /**
     * Package-private, so code in this package can read it directly as well as through getTitle.
     */
    String title;
    final RssFeedLoader loader;
    private String link, subtitle, updated;
    /**
     * Set only through setEntries and never read in this class.
     */
    FeedEntryList entries;

    public AtomFeed(RssFeedLoader loader) {
        this.loader = loader;
        // These explicit nulls match Java's defaults; getTitle returns null until setTitle runs.
        this.entries = null;
        this.title = null;
        this.link = null;
        this.subtitle = null;
        this.updated = null;
    }

    public final void setEntries(FeedEntryList entries) {
        this.entries = entries;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setUpdated(String updated) {
        this.updated = updated;
    }

}
