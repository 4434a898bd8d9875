package com.prileto.pro.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.storage.FeedStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.adapters.HtmlListAdapter;
import com.prileto.pro.logic.models.NewsItem;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.ui.RSSPagerActivity;
import com.prileto.pro.ui.RssFeedFragment;
import com.prileto.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedsTest {
    /**
     * Kept so tests can read the requests it received, or stop it to simulate an unreachable
     * server.
     */
    Backend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The feed loader's background work runs synchronously, so a single idle of the main
        // looper delivers its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ContextUtils.downloadFile("apps.xml", Backend.BASE + "/api/apps.xml", app);
        AppConfig.loadCachedData(app);
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next setUp can start a fresh server.
        backend.stop();
    }

    /**
     * The "feed" argument picks which tab the fragment shows, e.g. "dealer" or "manufacturer".
     */
    FragmentActivity openTab(String feed) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RssFeedFragment fragment = new RssFeedFragment();
        Bundle args = new Bundle();
        args.putString("feed", feed);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its views exist when idle runs the loading
        // that follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Joins the titles in adapter order with a trailing bar, e.g. two items give "A|B|", so one
     * assertion checks both the content and the order.
     */
    static String titles(ListView list) {
        String titles = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles += ((NewsItem) list.getAdapter().getItem(i)).title + "|";
        }
        return titles;
    }

    @Test
    public void dealerNewsListsNewestFirstAndThePagerSharesThePageShown() {
        FragmentActivity host = openTab("dealer");
        ListView list = (ListView) host.findViewById(R.id.dashBoardRssList);
        // Newest first, while the store below holds the same items in feed order, so the sorting
        // happens when the list is shown.
        assertEquals("Our new lot is open|Winter tire check|Extended service hours|", titles(list));

        // Clicking position 1 must pass 1 as the pager position, so the pager opens on the same
        // item.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RSSPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        // Dealer items are marked social, and that flag travels to the pager as isSocial.
        assertTrue(intent.getBooleanExtra("isSocial", false));

        RSSPagerActivity pager = Robolectric.buildActivity(RSSPagerActivity.class, intent).setup().get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.inventoryPager);
        assertEquals(1, viewPager.getCurrentItem());
        // Moving to page 2 before sharing shows that the share uses the page currently shown, the
        // third listed item.
        viewPager.setCurrentItem(2);
        shadowOf(pager).clickMenuItem(R.id.menu_share);
        // The share is started through a chooser, which carries the actual share intent in its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Extended service hours", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("The service lane now opens at 7 am."));
    }

    @Test
    public void theListAdapterGivesItemsFromTheListLastSet() {
        NewsItem item = new NewsItem();
        // The adapter is built with an empty list and then given a new one; getItem must read the
        // new list.
        HtmlListAdapter adapter = new HtmlListAdapter(app, new ArrayList());
        adapter.setItems(Collections.singletonList(item));
        assertEquals(item, adapter.getItem(0));
    }

    @Test
    public void manufacturerNewsListsAtomEntriesNewestFirstThenComesFromTheStore() {
        FragmentActivity host = openTab("manufacturer");
        assertEquals("The 2027 Trail X revealed|Recall notice: seat belt buckle|", titles((ListView) host.findViewById(R.id.dashBoardRssList)));
        // Exactly one request so far for the manufacturer feed; the next tab must not add another.
        assertEquals(1, backend.received("/data/manufacturer_feed.xml").size());

        // within ten minutes a new tab shows the stored items without loading the feeds again
        FragmentActivity again = openTab("dealer");
        assertEquals(3, ((ListView) again.findViewById(R.id.dashBoardRssList)).getAdapter().getCount());
        assertEquals(1, backend.received("/data/manufacturer_feed.xml").size());
        // Each feed was fetched once in total, so the second tab's three items come from the
        // stored feed items.
        assertEquals(1, backend.received("/data/dealer_feed.xml").size());
    }

    @Test
    public void anUnreachableFeedShowsNoNews() {
        // Stopping the server first makes every feed request fail.
        backend.stop();
        FragmentActivity host = openTab("dealer");
        assertEquals(View.VISIBLE, host.findViewById(R.id.dashBoardRssNoFeeds).getVisibility());
        // On failure the list never gets an adapter, and only the no-feeds view is shown.
        assertNull(((ListView) host.findViewById(R.id.dashBoardRssList)).getAdapter());
    }

    @Test
    public void rssAndAtomParsingRules() throws Exception {
        // Built with throwaway views, since only parsing and storage are tested here.
        RssFeedLoader loader = new RssFeedLoader(app, new ListView(app), new RelativeLayout(app), new TextView(app), new TextView(app));
        // parseFeed reads these fields, so they are set before each call: the dealer feed is
        // parsed with useAppConfig true and itemIndex 0, the manufacturer feed with useAppConfig
        // false and manufacturerIndex 0.
        loader.feedStore = new FeedStore(app);
        loader.useAppConfig = true;
        loader.itemIndex = 0;
        loader.parseFeed(new URL(Backend.BASE + "/data/dealer_feed.xml"), "blog");
        loader.useAppConfig = false;
        loader.manufacturerIndex = 0;
        loader.parseFeed(new URL(Backend.BASE + "/data/manufacturer_feed.xml"), "facebook");
        List items = loader.feedStore.getItems();
        // Three dealer items followed by two manufacturer items, each feed kept in its own order.
        assertEquals(5, items.size());

        NewsItem tires = (NewsItem) items.get(0);
        NewsItem lot = (NewsItem) items.get(1);
        NewsItem hours = (NewsItem) items.get(2);
        // Media RSS thumbnails and relative img paths become absolute on the feed's host
        assertEquals("http://127.0.0.1:18089/data/images/news_thumb_tires.png", tires.imageUrl);
        assertEquals("http://127.0.0.1:18089/data/images/news_new_lot.png", lot.imageUrl);
        assertTrue(lot.description.contains("src=\"http://127.0.0.1:18089/data/images/news_new_lot.png\""));
        // An item with no image gets an empty imageUrl, not null.
        assertEquals("", hours.imageUrl);
        assertEquals("http://127.0.0.1:18089/news/a-winter-tires", tires.getLink());
        assertEquals("December 7, 2026", tires.getDate());
        assertEquals("Prileto Motors News", tires.feedTitle);
        // Dealer items carry -1 here; the manufacturer item below carries the icon resource chosen
        // by the "facebook" source passed to parseFeed.
        assertEquals(-1, tires.manufacturerIndex);
        assertTrue(tires.social && tires.isDefaultImage);

        NewsItem reveal = (NewsItem) items.get(3);
        NewsItem recall = (NewsItem) items.get(4);
        assertEquals("http://127.0.0.1:18089/manufacturer/a-trail-x", reveal.link);
        assertEquals("http://127.0.0.1:18089/data/images/news_model_reveal.png", reveal.imageUrl);
        assertTrue(reveal.description.startsWith("<p>Meet the new Trail X.</p>"));
        assertEquals(R.drawable.facebook_socialmedia_icon, reveal.manufacturerIndex);
        assertEquals("Prileto Automotive", reveal.feedTitle);
        assertFalse(reveal.social);
        // The published time is kept as a 14-digit year-to-second string.
        assertEquals("20261120154500", recall.getPublished());
        // A negative result puts the reveal before the recall, the same newest-first order the
        // manufacturer tab shows.
        assertTrue(new NewsItemComparator(loader).compare(reveal, recall) < 0);
    }
}
