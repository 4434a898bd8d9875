/*
 * Caches one list row's child views so a recycled row is rebound without findViewById; each row
 * type fills only the fields its layout has and leaves the rest null.
 */
package com.prileto.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
    public TextView title;
    public ImageView image;
    public TextView actionButton;
    public RelativeLayout shareButton;
    public RelativeLayout callButton;
    public TextView callText;
    public ImageView shareIcon;
    public ImageView callIcon;
    public ImageView unreadDot;
}
