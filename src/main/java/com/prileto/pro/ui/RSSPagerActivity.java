/*
 * Displays one news list in a swipeable pager and shares the current item through the system
 * chooser. onCreate chooses the manufacturer or dealer list from the "isSocial" flag, gives it to
 * an RssPagerAdapter on a ViewPager built in code, and jumps to the starting page. The menu
 * handler reads newsItems and position, the state the two methods share, to build the share text.
 * It then logs an analytics event under the same manufacturer or dealer split.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import com.prileto.R;
import com.prileto.pro.logic.adapters.RssPagerAdapter;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.models.NewsItem;
import com.prileto.pro.logic.RssFeedLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through news items, starting at the "position" extra. The share menu shares the item at
 * position, the page shown.
 */
public class RSSPagerActivity extends AppCompatActivity {
    Context context;
    /**
     * Index of the item to share. It starts at the "position" extra, or 0 when the extra is
     * absent, and follows the pages.
     */
    int position;

    /**
     * After onCreate this refers to the same list object as RssFeedLoader.manufacturerNews or
     * dealerNews, so the pager and sharing both read that list; the empty list created here is
     * replaced.
     */
    public List newsItems = new ArrayList();

    public RSSPagerActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        position = getIntent().getIntExtra("position",0);
        boolean isSocial = getIntent().getBooleanExtra("isSocial",false);

        RssPagerAdapter rssPagerAdapter = new RssPagerAdapter();

        rssPagerAdapter.setContext(this);

        ViewPager viewPager = new ViewPager(this);
        // The ViewPager is created in code and set as the whole content view. It needs an id, here
        // reused from a resource, for its page state to be saved and restored.
        viewPager.setId(R.id.inventoryPager);
        setContentView(viewPager);
        viewPager.addOnPageChangeListener(new NewsPageChangeListener(this,isSocial));

        ActionBarHelper.setup(this, true, null);

        if (!isSocial) {
            AnalyticsTracker.trackScreen(this, "Manufacturer News Detail");
            newsItems = RssFeedLoader.manufacturerNews;
        } else {
            AnalyticsTracker.trackScreen(this, "Dealer News Detail");
            newsItems = RssFeedLoader.dealerNews;
        }

        rssPagerAdapter.setItems(newsItems);

        viewPager.setAdapter(rssPagerAdapter);

        // setCurrentItem clamps the page it shows to the adapter's range, but the position field
        // keeps the raw extra. The share handler indexes newsItems with that field, so it must lie
        // within the list.
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up simply finishes, returning to whatever screen launched the pager.
                finish();
                break;
            case R.id.menu_share:
                //Set the_share to compose after
                Intent the_share = new Intent(Intent.ACTION_SEND);
                the_share.setType("text/html");

                // An item with an empty description shares its title as a raw string, followed by
                // an HTML link line unless its type is "youtube". Otherwise the description takes
                // the title's place, and the text goes through Html.fromHtml so the extra carries
                // styled text. Example: title "Recall" with link L gives "Recall<br/><br/><a
                // href=\"L\">Click here to view</a><br/><br/>".
                final String emailMessage;
                if (((NewsItem) newsItems.get(position)).description.equals("") || ((NewsItem) newsItems.get(position)).description.equals("")) {
                    emailMessage = !((NewsItem) newsItems.get(position)).type.equals(
                            "youtube"
                    ) ? ((NewsItem) newsItems.get(position)).title
                            + "<br/><br/><a href=\"" + ((NewsItem) newsItems.get(position)).link
                            + "\">Click here to view</a><br/><br/>" : ((NewsItem) newsItems.get(position)).title;
                    the_share.putExtra(Intent.EXTRA_TEXT, emailMessage);

                } else {
                    String description = ((NewsItem) newsItems.get(position)).description;
                    emailMessage = !((NewsItem) newsItems.get(position)).type.equals(
                            "youtube"
                    ) ? description + "<br/><br/><a href=\"" + ((NewsItem) newsItems.get(position)).link
                            + "\">Click here to view</a><br/><br/>" : description;
                    the_share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailMessage));
                }
                // The title is the subject in both branches.
                the_share.putExtra(Intent.EXTRA_SUBJECT, ((NewsItem) newsItems.get(position)).title);
                startActivity(Intent.createChooser(the_share, "Share with"));

                // The event name follows the same isSocial split as onCreate, and the label
                // records the item's type, for example "share/type=youtube".
                if(getIntent().getBooleanExtra("isSocial",false)) {
                    AnalyticsTracker.trackEvent(context, "dealer_news_detail", "button_press", "share/type=" + ((NewsItem) newsItems.get(position)).type);
                }else{
                    AnalyticsTracker.trackEvent(context, "manufacturer_news_detail", "button_press", "share/type=" + ((NewsItem) newsItems.get(position)).type);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
