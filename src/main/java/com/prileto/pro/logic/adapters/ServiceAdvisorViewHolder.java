/*
 * Keeps one advisor row's name and photo views for recycling.
 */
package com.prileto.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ServiceAdvisorViewHolder {

    public TextView nameView;
    public ImageView photoView;

}
