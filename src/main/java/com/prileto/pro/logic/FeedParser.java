/*
 * Turns an Atom document into NewsItem objects in the loader's feedStore, working as a SAX
 * handler. startElement clears the text buffer and creates the AtomFeed or a new FeedEntry, and
 * characters fills the buffer. endElement copies the buffer into the current entry or, outside an
 * entry, into the feed. endDocument then converts each collected entry into a NewsItem. The
 * inEntry flag decides whether title and published belong to an entry or to the feed, and
 * loader.feed must exist before any feed-level title or published element closes.
 */
package com.prileto.pro.logic;

import com.prileto.R;
import com.prileto.pro.logic.models.ManufacturerInfo;
import com.prileto.pro.logic.models.NewsItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class FeedParser extends DefaultHandler {
    private StringBuilder text;
    private FeedEntry entry;
    private FeedEntryList entries;
    private boolean inEntry = false;
    final RssFeedLoader loader;

    public FeedParser(RssFeedLoader loader) {
        super();
        this.loader = loader;
        entries = new FeedEntryList(loader);
        text = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String name, String qName,
            Attributes atts) {

        // Cleared at every start tag, so when an element closes the buffer holds only the text
        // since the most recent opening tag; text before a nested child is dropped.
        text = new StringBuilder();

        if (name.equalsIgnoreCase("feed")) {
            this.loader.feed = new AtomFeed(loader);
        } else if (name.equalsIgnoreCase("entry")) {

            inEntry = true;
            entry = new FeedEntry(loader);

        } else if (name.equalsIgnoreCase("link")) {

            if (inEntry) {

                int attLen = atts.getLength();

                for (int i = 0; i < attLen; i++) {

                    String attName = atts.getLocalName(i);
                    // Any attribute whose local name contains "href" matches, and when several
                    // match the last one wins; links outside an entry are ignored.
                    if (attName.contains("href")) {

                        entry.link = atts.getValue(i);
                    }
                }
            }
        }
    }

    @Override
    public final void endElement(String uri, String name, String qName) {
        // With the namespace-aware parser built in parseFeed, name is the local name, so a
        // prefixed title element matches here too.
        if (name.equalsIgnoreCase("title")) {

            if (inEntry) {
                entry.setTitle(text.toString());
            } else {
                loader.feed.setTitle(text.toString());
            }

        } else if (name.equalsIgnoreCase("content")) {
            if (inEntry) {
                entry.setContent(text.toString());
            }

        } else if (name.equalsIgnoreCase("published")) {

            if (inEntry) {
                entry.setPublished(text.toString());
            } else {
                loader.feed.setUpdated(text.toString());
            }

        } else if (name.equalsIgnoreCase("entry")) {

            inEntry = false;
            // An entry is stored only when its end tag arrives, so an entry that never closes is
            // not added.
            entries.add(entry);

        } else if (name.equalsIgnoreCase("feed")) {

            // endDocument sizes titles and dates from loader.feed.entries, which the feed receives
            // here at the closing feed tag.
            this.loader.feed.setEntries(entries);

        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public final void endDocument() {

        // Both arrays are allocated from the feed's entry count but are not filled here; the loop
        // below walks the handler's own entries list.
        loader.titles = new String[this.loader.feed.entries.size()];
        loader.dates = new String[this.loader.feed.entries.size()];

        for (int i = 0; i < this.entries.size(); i++) {

            NewsItem newsItem = new NewsItem();

            newsItem.title = ((FeedEntry) this.entries.get(i)).getTitle();
            newsItem.description = ((FeedEntry) this.entries.get(i)).getContent();
            // type names the source being parsed: either the item at itemIndex of the manufacturer
            // at manufacturerIndex, or appConfig.sources[itemIndex]. Both indexes are read from
            // the loader when the document ends, so they must still describe this source.
            if (!loader.useAppConfig) {
                newsItem.type = ((ManufacturerInfo) loader.manufacturers
                        .get(loader.manufacturerIndex)).items[loader.itemIndex].name;

            } else {
                newsItem.type = loader.appConfig.sources[loader.itemIndex].name;
            }
            newsItem.imageUrl = RssFeedLoader.extractImageUrl(((FeedEntry) this.entries.get(i)).getContent());
            newsItem.link = ((FeedEntry) this.entries.get(i)).getLink();
            newsItem.setPublished(((FeedEntry) this.entries.get(i)).getPublished());
            // manufacturerIndex receives a drawable resource id here, not a list index.
            newsItem.manufacturerIndex = R.drawable.facebook_socialmedia_icon;

            newsItem.feedTitle = loader.feed.title;

            // social follows useAppConfig, and splitFeed later uses it to send the item to
            // dealerNews instead of manufacturerNews.
            if (!loader.useAppConfig) {
                newsItem.social = false;
            } else {
                newsItem.social = true;
            }
            // Items are only appended here; splitting and sorting happen later in the loader.
            loader.feedStore.add(newsItem);
        }
    }
}
