/*
 * Holds one entry of a parsed Atom feed as four strings: title, link, content and published. The
 * SAX handler fills them in as the entry's elements close. Each starts null, so a field whose
 * element never appears stays null.
 */
package com.prileto.pro.logic;

import java.io.Serializable;

public final class FeedEntry implements Serializable {
    private String content, published;
    final RssFeedLoader loader;
    /**
     * link is package-private, and FeedParser writes it directly from the href attribute rather
     * than through setLink.
     */
    String link;
    private String title;

    public FeedEntry(RssFeedLoader loader) {
        this.loader = loader;
        this.title = null;
        this.content = null;
        this.link = null;
        this.published = null;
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

    public final String getLink() {
        return this.link;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setPublished(String published) {
        this.published = published;
    }

    public final String getPublished() {
        return this.published;
    }

}
