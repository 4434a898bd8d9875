/*
 * Builds news-list rows, each with a site icon, a title and an optional picture taken from the
 * NewsItem at the same position. Non-blog items show a bundled drawable. Blog items read an icon
 * file from app-private storage, either the dealer's image or a manufacturer icon. getView,
 * getCount and getItem all read the items field, so a list passed to setItems replaces what is
 * shown. Rows are recycled through an HtmlListViewHolder stored as the view's tag.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.data.xml.ManufacturerStore;
import com.prileto.pro.logic.models.NewsItem;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;

import java.io.File;
import java.util.List;

public final class HtmlListAdapter extends ArrayAdapter {

    ImageLoader imageLoader;
    private List items;
    private ManufacturerStore manufacturerStore;

    public HtmlListAdapter(Context context, List items) {

        super(context, R.layout.pro_html_list_item, items);
        // Loads remote pictures into row image views, and one loader serves every row of this
        // adapter.
        imageLoader = new BitmapImageLoader(context, 200);
        this.items = items;
        manufacturerStore = new ManufacturerStore(context);

    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        View currentView = view;
        HtmlListViewHolder itemViewHolder;

        // A null view means there is no row to recycle, so the layout is inflated and its three
        // child views are looked up once and cached in the tag.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentView = inflater.inflate(R.layout.pro_html_list_item, null);
            itemViewHolder = new HtmlListViewHolder();
            itemViewHolder.siteView = (ImageView) currentView
                    .findViewById(R.id.proHtmlListItemSite);
            itemViewHolder.titleView = (TextView) currentView
                    .findViewById(R.id.proHtmlListItemTitle);
            itemViewHolder.imageView = (ImageView) currentView
                    .findViewById(R.id.proHtmlListItemImage);
            currentView.setTag(itemViewHolder);

        } else {

            itemViewHolder = (HtmlListViewHolder) view.getTag();

        }

        if (items != null) {

            // type is compared without a null check, so an item with a null type throws. Any type
            // other than "blog" passes manufacturerIndex straight in as a drawable resource id.
            if(! ((NewsItem) items.get(position)).type.equals("blog")) {
                itemViewHolder.siteView.setImageResource(((NewsItem) items
                        .get(position)).manufacturerIndex);
            }else{
                //standard dealer blog
                if(((NewsItem) items
                        .get(position)).manufacturerIndex == -1 && ((NewsItem) items
                        .get(position)).isDefaultImage){
                    // The dealer image file is used only when the index is -1 and isDefaultImage
                    // is set. Any other blog item falls through to a manufacturer icon.
                    File location = getContext().getFileStreamPath(ImageFileNames.getImageFileName(AppConfigStore.getConfig(getContext()).dealerCode));
                    itemViewHolder.siteView.setImageDrawable(Drawable.createFromPath(location.toString()));

                }else {
                    // The store maps the index to a name that becomes part of the file name, so a
                    // name of "7" gives "manuIcon7.png".
                    String manuIconIndex = manufacturerStore.getManufacturerName(((NewsItem) items
                            .get(position)).manufacturerIndex);
                    File location = getContext().getFileStreamPath("manuIcon" + manuIconIndex + ".png");
                    itemViewHolder.siteView.setImageDrawable(Drawable.createFromPath(location.toString()));
                }
            }

            // A title of exactly one space shows "No Title", any other title is parsed as HTML,
            // and a null title throws.
            if (!((NewsItem) items.get(position)).title.equals(" ")) {

                itemViewHolder.titleView.setText(Html
                        .fromHtml(((NewsItem) items.get(position)).title));

            } else {

                itemViewHolder.titleView.setText("No Title");

            }

            String imageUrl = ((NewsItem) items.get(position)).imageUrl;
            // Visibility is set in both branches because rows are recycled: a row hidden for an
            // empty URL must be shown again when it is reused for an item with a picture. Padding
            // and scale type are reset for the same reason.
            if (imageUrl.equals("")) {
                itemViewHolder.imageView.setVisibility(View.GONE);
            } else {
                itemViewHolder.imageView.setVisibility(View.VISIBLE);
                itemViewHolder.imageView.setPadding(0, 0, 0, 0);
                itemViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.display(imageUrl, itemViewHolder.imageView);
            }

        }

        return currentView;

    }

    /**
     * Returns the count of items in the list by delegating to items count.
     *
     * @return int
     */
    @Override
    public final int getCount() {

        // Counts the field rather than the list given to the superclass, so the count follows
        // setItems.
        return items.size();

    }

    @Override
    public final Object getItem(int position) {

        return items.get(position);

    }

    /**
     * Replaces the list of items shown by this adapter.
     *
     * @param items The new list of items.
     */
    public final void setItems(List items) {

        // getView, getCount and getItem read the new list. Callers must trigger a redraw themselves.
        this.items = items;

    }

}
