/*
 * Holds one news row's site icon, title and picture views for reuse.
 */
package com.prileto.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class HtmlListViewHolder {

    public ImageView siteView;
    public TextView titleView;
    public ImageView imageView;

}
