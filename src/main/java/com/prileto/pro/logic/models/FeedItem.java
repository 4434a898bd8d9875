package com.prileto.pro.logic.models;

/**
 * Mutable feed entry. The full constructor leaves id at 0, so callers must use setId when an id is
 * needed.
 */
public class FeedItem {
    private long id;
    private String title;
    private String url;
    private String imageUrl;
    private String subtitle;
    private long time;

    public FeedItem() {
    }

    /**
     * time is stored as given; nothing here checks or converts it.
     */
    public FeedItem(final String title, final String url, final String imageUrl, final String subtitle, final long time) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.time = time;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(final long id) {
        this.id = id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(final long time) {
        this.time = time;
    }
}
