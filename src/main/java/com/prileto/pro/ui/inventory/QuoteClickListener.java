/*
 * Handles the quote button on the offer detail screen. It logs a press labelled quote plus the
 * activity's analytics label, then asks the activity to request a quote.
 */
package com.prileto.pro.ui.inventory;

import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;

final class QuoteClickListener
        implements android.view.View.OnClickListener {
    final OfferLogixDetailActivity activity;

    QuoteClickListener(OfferLogixDetailActivity offerlogixdetailactivity) {
        super();
        activity = offerlogixdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(activity.context, "inventory_offerlogix_detail", "button_press",
                (new StringBuilder("quote")).append(activity.analyticsLabel).toString());
        OfferLogixDetailActivity.requestQuote(activity);
    }
}
