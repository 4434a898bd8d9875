/*
 * Supplies the thumbnail grid for one vehicle's photos. It creates one image view per URL in the
 * activity's list and loads each image through a bitmap loader, or shows a placeholder instead.
 */
package com.prileto.pro.ui.inventory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prileto.R;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;
import com.prileto.pro.logic.provider.InventoryData;

final class ThumbGridAdapter extends BaseAdapter {
    ImageLoader imageLoader;
    private Context context;
    final InventoryThumbGridActivity activity;

    public ThumbGridAdapter(InventoryThumbGridActivity inventorythumbgridactivity, Context context) {
        super();
        activity = inventorythumbgridactivity;
        imageLoader = new BitmapImageLoader(inventorythumbgridactivity.context, 200);
        imageLoader.setProvider(InventoryData.makeProvider);
        this.context = context;
    }

    @Override
    public final int getCount() {
        return activity.imageUrls.length;
    }

    /**
     * Items carry no objects or ids, so cells are known only by position.
     */
    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ImageView imageview;
        if (view == null) {
            imageview = new ImageView(context);
            // Sizes are in dp, converted with density plus 0.5 for rounding. At density 2.0 a cell
            // is 300 by 260 pixels, with 4-pixel side padding and 8-pixel top and bottom padding.
            imageview.setLayoutParams(new android.widget.AbsListView.LayoutParams((int) (150F * activity.density + 0.5F), (int) (130F * activity.density + 0.5F)));
            imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            imageview.setPadding((int) (2.0F * activity.density + 0.5F), (int) (4F * activity.density + 0.5F), (int) (2.0F * activity.density + 0.5F), (int) (4F * activity.density + 0.5F));
        } else {
            // A recycled view keeps the size and padding it was given when it was created.
            imageview = (ImageView) view;
        }
        // The placeholder check looks only at the first URL, so an empty first entry shows the
        // placeholder in every cell.
        if (activity.imageUrls[0].equals("")) {
            imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
            imageview.setImageResource(R.drawable.inventory_list_no_image_placeholder);
        } else {
            imageLoader.display(activity.imageUrls[i], imageview);
        }
        return imageview;
    }
}
