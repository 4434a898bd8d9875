/*
 * Loads news into a ListView either from a cached FeedStore or by parsing feeds in FeedLoadTask.
 * It splits the items into two static lists, social items into dealerNews and the rest into
 * manufacturerNews, sorts both newest first and shows one with a fade-in. showingDealerNews
 * decides which list selectAdapter binds and which list the click listeners index into;
 * showDealerNews and showManufacturerNews switch it. parseFeed hands a URL to FeedParser or
 * RssParser with this loader. FeedParser writes feed, feedStore, titles and dates and reads
 * itemIndex, manufacturerIndex and useAppConfig, so those must be set before each parse.
 */
package com.prileto.pro.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.storage.FeedStore;
import com.prileto.pro.data.xml.AppConfigParser;
import com.prileto.pro.data.xml.ManufacturerStore;
import com.prileto.pro.logic.adapters.HtmlListAdapter;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.NewsItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class RssFeedLoader {

    /**
     * Both lists are static, shared by every loader and read by position in the click listeners;
     * splitFeed replaces them with new lists rather than clearing them.
     */
    public static List manufacturerNews = new ArrayList();
    public static List dealerNews = new ArrayList();
    /**
     * Allocated by FeedParser.endDocument from the feed's entry count.
     */
    String[] dates;
    String[] titles;
    Context context;
    ListView listView;
    FeedStore feedStore;
    List manufacturers;
    String lastKey = "";
    /**
     * Authority of the last URL passed to parseFeed, used by prefixHost and toAbsoluteUrl.
     */
    String host = "";
    /**
     * Index of the source being parsed, read by FeedParser when it sets each item's type.
     */
    int itemIndex;
    int manufacturerIndex;
    RelativeLayout loadingLayout;
    AtomFeed feed;
    HtmlListAdapter adapter;
    TextView titleView;
    TextView emptyView;
    /**
     * Saved first visible row and its top offset used when switching between the two lists.
     */
    int manufacturerScrollPosition = 0;
    int dealerScrollPosition = 0;
    int manufacturerScrollTop = 0;
    int dealerScrollTop = 0;
    AppConfig appConfig;
    /**
     * When true, parsed items are marked social and end up in dealerNews.
     */
    boolean useAppConfig = false;
    boolean showingDealerNews = false;
    public boolean loaded = false;
    private FeedLoadTask feedLoadTask;

    public RssFeedLoader(Context context, ListView listView,
            RelativeLayout loadingLayout, TextView titleView, TextView emptyView) {
        this.context = context;
        this.listView = listView;
        // Single choice mode lets one row stay selected at a time.
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.loadingLayout = loadingLayout;
        this.titleView = titleView;
        this.emptyView = emptyView;
        appConfig = AppConfigParser.load(context);
        manufacturers = ManufacturerStore.getManufacturers(context);

        if (manufacturerNews.size() != 0 && loaded) {
            // don't refetch the feed
            showFeed(loadingLayout, listView, emptyView);
        } else {
            // The list stays hidden until displayFeed or showFeed makes it visible.
            this.listView.setVisibility(View.GONE);
        }
    }

    public final void showFeed(RelativeLayout loadingLayout, ListView listView,
            TextView emptyView) {
        // The loading layout is hidden at once here, with no fade, unlike displayFeed.
        loadingLayout.setVisibility(View.GONE);
        this.emptyView = emptyView;
        this.listView = listView;
        selectAdapter();
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    public final void loadFeed() {

        // A new FeedStore is created on every call, and splitFeed reads from it, so loadFeed must
        // run before splitFeed.
        feedStore = new FeedStore(context);
        boolean stale = true;
        long lastFeed = ProfileStore.getLastFeedTime(context);
        String key = ProfileStore.getFeedKey(context, "empty");

        // the stored feed is reused for ten minutes while the key is unchanged
        if (lastFeed != 0
                && lastFeed > System.currentTimeMillis() - 600000
                && key.equals(appConfig.feedKey)) {
            // Example: a feed stored five minutes ago passes lastFeed > now - 600000 because
            // 600000 ms is ten minutes; at eleven minutes it is stale. A lastFeed of 0 always
            // counts as stale.
            stale = false;
        }

        if (stale) {
            // When stale, a task starts only if manufacturerNews is empty or nothing is loaded
            // yet; otherwise nothing is reloaded and the current display stays.
            if (manufacturerNews.size() == 0 || !loaded) {
                // The task is kept in a field so isLoading can query its status.
                feedLoadTask = new FeedLoadTask(this);
                feedLoadTask.execute();
            }

        } else {
            // Cached path: items are split and shown on the calling thread without any network
            // work.
            splitFeed();
            displayFeed();
        }
    }

    /**
     * Returns true only while the task's status is RUNNING; a pending task, a finished task, or no
     * task at all gives false.
     */
    public final boolean isLoading() {
        if (feedLoadTask != null) {
            if (feedLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    final void displayFeed() {
        // Both lists are sorted in place before an adapter is chosen, so either list is in order
        // when the user switches.
        sortByDate(manufacturerNews);
        sortByDate(dealerNews);
        selectAdapter();
        listView.setAdapter(adapter);
        loaded = true;
        listView.setVisibility(View.VISIBLE);
        Animation faIn = AnimationUtils.loadAnimation(context,
                R.anim.fade_in_anim);
        listView.startAnimation(faIn);
        Animation faOut = AnimationUtils.loadAnimation(context,
                R.anim.fade_out_anim);
        loadingLayout.startAnimation(faOut);
        // The layout is set GONE right after its fade-out animation starts.
        loadingLayout.setVisibility(View.GONE);
        // This replaces the NewsItemClickListener that showFeed installs; both read the list
        // picked by showingDealerNews.
        listView.setOnItemClickListener(new DealerNewsItemClickListener(this));
    }

    final void splitFeed() {
        List newsItems = feedStore.getItems();
        // Fresh lists are created, so items from an earlier split are not carried over.
        dealerNews = new ArrayList();
        manufacturerNews = new ArrayList();

        for (Iterator it = newsItems.iterator(); it.hasNext();) {
            NewsItem item = (NewsItem) it.next();

            if (item.social) {

                dealerNews.add(item);

            } else {

                manufacturerNews.add(item);
            }
        }
        // Setting loaded lets showDealerNews and showManufacturerNews swap lists instead of only
        // recording the flag.
        loaded = true;

    }

    private void sortByDate(List list) {
        Collections.sort(list, new NewsItemComparator(this));
    }

    /**
     * Pulls the first image URL out of HTML or XML that may be entity-escaped. For example,
     * "&lt;img src=&quot;a.jpg&quot;&gt;" unescapes to <img src="a.jpg"> and returns "a.jpg". The
     * markers are tried in order: <img, then <image>, then <media:thumbnail. The first one present
     * wins, even if a later one appears earlier in the text.
     */
    static String extractImageUrl(String markup) {

        String tokenStart = "";
        String tokenEnd = "";
        String innerStart = "";
        String innerEnd = "";

        // Only these three entities are unescaped; others such as &amp; stay as written.
        String newVal = markup.replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"");

        if (newVal.contains("<img")) {
            tokenStart = "<img";
            tokenEnd = ">";
            innerStart = "src=\"";
            innerEnd = "\"";

        } else if (newVal.contains("<image")) {
            tokenStart = "<image>";
            tokenEnd = "</image>";
            innerStart = "<url>";
            innerEnd = "</url>";

        } else if (newVal.contains("<media:thumbnail")) {
            tokenStart = "<media:thumbnail";
            tokenEnd = ">";
            innerStart = "url=\"";
            innerEnd = "\"";
        }

        if (newVal.contains(tokenStart)) {

            int tokenStartIndex = newVal.indexOf(tokenStart);
            // The end marker is searched from the start marker onward. Example: for <img
            // src="a.jpg"> the start is 0 and '>' is at 16, so the end index is 17.
            int tokenEndIndex = newVal.indexOf(tokenEnd, tokenStartIndex)
                    + tokenEnd.length();
            String imgTag = "";
            String result = "";

            try {

                imgTag = newVal.substring(tokenStartIndex, tokenEndIndex);
                // Continuing the example, src=" is found at 5 with length 5, so the value starts
                // at 10, the closing quote is at 15, and substring(10, 15) gives "a.jpg".
                int resultStartIndex = imgTag.indexOf(innerStart)
                        + innerStart.length();
                int resultEndIndex = imgTag.indexOf(innerEnd, resultStartIndex);
                result = imgTag.substring(resultStartIndex, resultEndIndex);
                return result;

            } catch (StringIndexOutOfBoundsException e) {

                Log.d("RSS", "From image parser: " + newVal.toString());
                return "";
            }

        } else {

            return "";
        }
    }

    private void selectAdapter() {
        if (!showingDealerNews) {
            // For an empty or null list, only the empty view is shown and adapter keeps its
            // previous value.
            if (manufacturerNews == null || manufacturerNews.size() == 0) {
                showEmpty();
            } else {
                adapter = new HtmlListAdapter(context, manufacturerNews);
                showList();
            }

        } else {
            if (dealerNews == null || dealerNews.size() == 0) {
                showEmpty();
            } else {
                adapter = new HtmlListAdapter(context, dealerNews);
                showList();
            }
        }
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public final void showDealerNews() {
        showingDealerNews = true;
        // Before loading finishes, only the flag is recorded; displayFeed or showFeed later read
        // it to pick the list.
        if (dealerNews == null || dealerNews.size() == 0 || !loaded) {
            if (loaded) {
                showEmpty();
            }
        } else {
            showList();
            // The position of the list being left is stored in the dealer fields, and the incoming
            // list is restored from the manufacturer fields. showManufacturerNews does the mirror,
            // so each pair holds the other list's position when the calls alternate.
            dealerScrollPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            dealerScrollTop = (v == null) ? 0 : v.getTop();
            selectAdapter();
            adapter.setItems(dealerNews);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Scroll is restored only after the new adapter is set and notified, because setting
            // an adapter starts the list at the top.
            listView.setSelectionFromTop(manufacturerScrollPosition,
                    manufacturerScrollTop);
        }
    }

    public final void showManufacturerNews() {
        showingDealerNews = false;
        // Same guard as showDealerNews, with manufacturerNews in place of dealerNews.
        if (manufacturerNews == null || !loaded || manufacturerNews.size() == 0) {
            if (loaded) {
                showEmpty();
            }
        } else {
            showList();
            manufacturerScrollPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            manufacturerScrollTop = (v == null) ? 0 : v.getTop();
            selectAdapter();
            adapter.setItems(manufacturerNews);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setSelectionFromTop(dealerScrollPosition, dealerScrollTop);
        }
    }

    // facebook feeds are Atom documents, every other source goes through the RSS handler
    void parseFeed(URL url, String type) {
        try {
            // host is set before parsing so that calls to prefixHost and toAbsoluteUrl during the
            // parse use this feed's authority.
            host = url.getAuthority();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // the handlers match local names
            factory.setNamespaceAware(true);
            try {
                // These features stop the parser from loading external entities named in the feed;
                // if they are not supported, parsing goes ahead without them.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // the platform parser may not support these features
            }
            SAXParser parser = factory.newSAXParser();
            // type is compared with equals, so a null type throws and ends in the general catch
            // below.
            if (type.equals("facebook")) {
                FeedParser feedParser = new FeedParser(this);
                // try-with-resources closes the stream even when parsing throws.
                try (InputStream in = url.openStream()) {
                    parser.parse(in, feedParser);
                }
                return;
            }
            RssParser rssParser = new RssParser(this);
            try (InputStream in = url.openStream()) {
                parser.parse(in, rssParser);
            }
            return;
        } catch (SAXException e) {
            e.printStackTrace();
            return;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    String prefixHost(String text, String path) {
        return text.replace(path, "http://" + host + path);
    }

    String toAbsoluteUrl(String url) {
        if (!url.startsWith("http")) {
            return "http://" + host + url;
        }
        return url;
    }
}
