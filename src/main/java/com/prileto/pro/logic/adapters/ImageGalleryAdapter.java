/*
 * Supplies ImageViews for a gallery, one per slot of the bitmap array, each scaled to fit inside
 * its bounds. The constructor reads a resource id from the galleryAttrs styleable into
 * backgroundResId and releases the TypedArray straight away.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prileto.R;

public final class ImageGalleryAdapter extends BaseAdapter {
    private Context context;
    private Bitmap[] bitmaps;
    private Integer[] imageIds;
    int backgroundResId;
    private boolean useResourceIds;

    public ImageGalleryAdapter(Context context, Bitmap[] images) {
        this.context = context;
        bitmaps = images;
        useResourceIds = false;
        TypedArray attributes = this.context.obtainStyledAttributes(R.styleable.galleryAttrs);
        // Index 0 is the styleable's first attribute. 0 is returned when the current theme does
        // not set it.
        backgroundResId = attributes.getResourceId(0, 0);
        attributes.recycle();
    }

    @Override
    public final int getCount() {
        // The count comes from whichever array useResourceIds selects. The constructor sets it to
        // false, so that means bitmaps.
        if (useResourceIds) {
            return imageIds.length;
        }
        return bitmaps.length;
    }

    @Override
    public final Object getItem(int position) {
        // Both the item and its id are simply the position.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A new ImageView is built on every call. convertView is not reused, so each slot gets its
        // own view.
        ImageView imageView = new ImageView(context);

        if (useResourceIds) {
            imageView.setImageResource(imageIds[position]);
        } else {
            imageView.setImageBitmap(bitmaps[position]);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }
}
