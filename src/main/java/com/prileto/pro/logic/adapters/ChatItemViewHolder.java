/*
 * Caches the child views of one chat row so ChatListAdapter can rebind a recycled row without
 * looking them up again. Each row kind fills only the fields its layout has and leaves the rest
 * null.
 */
package com.prileto.pro.logic.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChatItemViewHolder {
    public View bottomLine;
    public ImageView checkMark;
    public ImageView inImage;
    public RelativeLayout inImageLayout;

    public ImageView completedStamp;
    /**
     * Payment rows only. NoThanksConfirmListener slides it out and ChatAnimationListener then
     * hides it.
     */
    public RelativeLayout buttonLayout;
    public Button makePaymentButton;
    public Button noThanksButton;
    public TextView time;
    public TextView label;
    public TextView text;
    public TextView total;
}
