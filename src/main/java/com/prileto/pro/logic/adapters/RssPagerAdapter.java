package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.data.xml.ManufacturerStore;
import com.prileto.pro.logic.models.ManufacturerInfo;
import com.prileto.pro.logic.models.NewsItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through news items, one detail view per item with subject, date, source icon and an HTML
 * body. setContext must be called before pages are created, because icon files are read through
 * context.
 */
public final class RssPagerAdapter extends PagerAdapter {

    /**
     * webView and iconView hold only the views of the page instantiated most recently.
     */
    WebView webView;
    Context context;
    ImageView iconView;
    List manuIcons;
    /**
     * Starts empty, so getCount is 0 until setItems supplies a list.
     */
    List items = new ArrayList();

    /**
     * Method to create the view used to represent an item in the list.
     *
     * @param container The view pager containing the list.
     * @param position  The position of the item in the list.
     * @return view The view added to the pager.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) container
                .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.pro_rss_detail_view, null);

        TextView subjectTextView = (TextView) view
                .findViewById(R.id.proRssDetailSubject);

        subjectTextView.setText(((NewsItem) items.get(position)).title);

        TextView dateTextView = (TextView) view
                .findViewById(R.id.proRssDetailDate);

        dateTextView.setText(((NewsItem) items.get(position)).getDate());

        iconView = (ImageView) view.findViewById(R.id.proRssDetailIcon);
        // The manufacturer list is reloaded for every page created.
        manuIcons = ManufacturerStore.getManufacturers(context);

        // A negative manufacturerIndex selects the dealer's own icon. Otherwise non-blog items use
        // it as a drawable resource id, and blog items use it as a position in the manufacturer
        // list.
        if (((NewsItem) items.get(position)).manufacturerIndex >= 0) {
            if (!((NewsItem) items.get(position)).type.equals("blog")) {
                iconView.setBackgroundResource(((NewsItem) items
                        .get(position)).manufacturerIndex);

            } else {
                // manufacturerIndex must be a valid position in manuIcons, or get throws.
                String manuIconIndex = ((ManufacturerInfo)manuIcons.get( ((NewsItem) items.get(position)).manufacturerIndex )).iconId;
                File location = context.getFileStreamPath("manuIcon" + manuIconIndex + ".png");
                Log.d("TEST", "From RSSPagerAdapter manuIcon" + manuIconIndex + ".png");
                iconView.setImageDrawable(Drawable.createFromPath(location.toString()));
            }
        } else {

            File location = context.getFileStreamPath(ImageFileNames.getImageFileName(AppConfigStore.getConfig(context).dealerCode));
            iconView.setImageDrawable(Drawable.createFromPath(location.toString()));

        }

        webView = (WebView) view.findViewById(R.id.proRssDetailWebView);


        String itemText = "";
        if (((NewsItem) items.get(position)).description.equals("")) {
            // An empty description makes the page show the title as its body.
            itemText = ((NewsItem) items.get(position)).title;
        } else {
            itemText = ((NewsItem) items.get(position)).description;
        }
        if (!((NewsItem) items.get(position)).type.equals("youtube")) {
            String link = ((NewsItem) items.get(position)).link;
            // The link is HTML-escaped before going into the href attribute, so quotes or angle
            // brackets in it cannot break the markup. A null link gives an empty href, and YouTube
            // items get no link.
            itemText += "<br/><br/><a href=\"" + (link == null ? "" : TextUtils.htmlEncode(link)) + "\">Click here to view</a><br/><br/>";
        }
        // SINGLE_COLUMN reflows the content to fit the view width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadDataWithBaseURL(null, itemText, "text/html", "UTF-8", null);
        ((ViewPager) container).addView(view, 0);

        // The returned view is the page's key object, and isViewFromObject compares it by
        // identity.
        return view;

    }

    /**
     * Returns the size of the items list, by delegating the call to the
     * class's items ArrayList.
     *
     * @return int
     */
    @Override
    public final int getCount() {

        return items.size();

    }

    /**
     * Checks to see whether the view was created from the specifed object.
     *
     * @return boolean
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {

        // This holds because instantiateItem returns the page view itself as its key.
        return view == object;

    }

    /**
     * Removes the child view added to the view pager at the specified
     * position.
     *
     * @param view     The view pager containing the child views.
     * @param position The position of the child view in the view pager.
     * @param object   The object containing the view added to the
     *                 view pager.
     */
    @Override
    public final void destroyItem(View view, int position, Object object) {

        ((ViewPager) view).removeView((View) object);

    }

    /**
     * Overridden to return null.
     *
     * @return Parcelable
     */
    @Override
    public final Parcelable saveState() {

        // Returning null means the pager keeps no adapter state across save and restore.
        return null;

    }

    /**
     * Setter method for the list of items to be used by this adapter.
     *
     * @param items The list of items to be used by this adapter.
     */
    public final void setItems(List items) {

        this.items = items;

    }

    /**
     * Setter method for the context that this adapter is used in.
     *
     * @param context The context that this adapter is used in.
     */
    public final void setContext(Context context) {

        this.context = context;

    }

}
