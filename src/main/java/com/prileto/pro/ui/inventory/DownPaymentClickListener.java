/*
 * Handles the down payment button on the offer detail screen by logging an analytics event and
 * then opening the down payment dialog.
 */
package com.prileto.pro.ui.inventory;

import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;

final class DownPaymentClickListener
        implements android.view.View.OnClickListener {
    final OfferLogixDetailActivity activity;

    DownPaymentClickListener(OfferLogixDetailActivity offerlogixdetailactivity) {
        super();
        activity = offerlogixdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        // The label is the action name with the activity's analytics label appended directly, with
        // no separator between them.
        AnalyticsTracker.trackEvent(activity.context, "inventory_offerlogix_detail", "button_press",
                (new StringBuilder("change_down_payment")).append(activity.analyticsLabel).toString());
        OfferLogixDetailActivity.showDownPaymentDialog(activity);
    }
}
