/*
 * Holds one row's image and label views so an adapter can reuse them.
 */
package com.prileto.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextViewHolder {

    public ImageView image;
    public TextView label;
}
