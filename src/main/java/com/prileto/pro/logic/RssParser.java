/*
 * Parser callbacks build one NewsItem at a time. text holds the current element's characters, and
 * markup holds thumbnail tags. addItem reads RssFeedLoader's shared source indices, set by the
 * loading task, to label the item before storing it.
 */
package com.prileto.pro.logic;

import com.prileto.R;
import com.prileto.pro.logic.models.ManufacturerInfo;
import com.prileto.pro.logic.models.NewsItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for RSS 2.0 feeds, the counterpart of FeedParser. Elements are matched on the local
 * name, ignoring case. Each item becomes a NewsItem in the loader's FeedStore when it ends; its
 * image is the first one found in its description or Media RSS thumbnail.
 */
final class RssParser extends DefaultHandler {
    /**
     * Replaced at every start tag, so by each end tag it holds only that element's text.
     */
    private StringBuilder text = new StringBuilder();
    /**
     * Reset per item so thumbnails of earlier items never leak into later ones.
     */
    private StringBuilder markup = new StringBuilder();
    private NewsItem item;
    /**
     * Stays empty until a title outside any item ends.
     */
    private String channelTitle = "";
    final RssFeedLoader loader;

    RssParser(RssFeedLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void startElement(String uri, String name, String qName, Attributes atts) {
        text = new StringBuilder();
        if (name.equalsIgnoreCase("item")) {
            item = new NewsItem();
            markup = new StringBuilder();
        } else if (item != null && name.equalsIgnoreCase("thumbnail") && atts.getValue("url") != null) {
            // SAX gives no markup, so the thumbnail is written back as a tag for extractImageUrl
            markup.append("<media:thumbnail url=\"").append(atts.getValue("url")).append("\">");
        }
    }

    @Override
    public final void endElement(String uri, String name, String qName) {
        if (item == null) {
            // Only the first title outside an item is kept; a later one, such as the channel
            // image's title, is ignored.
            if (name.equalsIgnoreCase("title") && channelTitle.length() == 0) {
                channelTitle = text.toString().trim();
            }
        } else if (name.equalsIgnoreCase("title")) {
            item.title = text.toString().trim();
        } else if (name.equalsIgnoreCase("link")) {
            item.link = text.toString().trim();
        } else if (name.equalsIgnoreCase("description")) {
            item.description = text.toString().trim();
        } else if (name.equalsIgnoreCase("pubDate")) {
            // Passed untrimmed; setPublished gets the raw text.
            item.setPublished(text.toString());
        } else if (name.equalsIgnoreCase("item")) {
            addItem();
            // Clearing the item means titles after it are treated as channel-level again.
            item = null;
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    private void addItem() {
        String imageUrl = RssFeedLoader.extractImageUrl(item.description + markup);
        // A root-relative image such as "/img/a.jpg" makes the description's own links get the
        // loader's host.
        if (imageUrl.startsWith("/")) {
            item.description = loader.prefixHost(item.description, imageUrl);
        }
        // An item without an image keeps an empty URL instead of one made absolute from nothing.
        item.imageUrl = imageUrl.length() == 0 ? "" : loader.toAbsoluteUrl(imageUrl);
        if (!loader.useAppConfig) {
            // The indices are the ones FeedLoadTask set for the source now being parsed.
            item.type = ((ManufacturerInfo) loader.manufacturers.get(loader.manufacturerIndex)).items[loader.itemIndex].name;
        } else {
            item.type = loader.appConfig.sources[loader.itemIndex].name;
        }
        // blogs show the manufacturer's icon file, or the dealer's (-1); other items a drawable
        if (item.type.equals("blog")) {
            item.manufacturerIndex = loader.useAppConfig ? -1 : loader.manufacturerIndex;
        } else {
            item.manufacturerIndex = R.drawable.rss_feed_icon;
        }
        // Both flags are true for the dealer's own sources and false for manufacturer sources.
        item.isDefaultImage = loader.useAppConfig;
        item.social = loader.useAppConfig;
        item.feedTitle = channelTitle;
        loader.feedStore.add(item);
    }
}
