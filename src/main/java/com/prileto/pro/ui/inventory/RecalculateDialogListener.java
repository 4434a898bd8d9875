/*
 * Confirms the down payment dialog on the offer detail screen. It logs the press, passes the
 * entered text to the activity's recalculation and then dismisses the dialog.
 */
package com.prileto.pro.ui.inventory;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prileto.pro.logic.util.AnalyticsTracker;

final class RecalculateDialogListener
        implements android.content.DialogInterface.OnClickListener {
    final OfferLogixDetailActivity activity;
    final EditText text;

    RecalculateDialogListener(OfferLogixDetailActivity offerlogixdetailactivity, EditText edittext) {
        super();
        activity = offerlogixdetailactivity;
        text = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        AnalyticsTracker.trackEvent(activity.context, "inventory_offerlogix_detail", "button_press",
                (new StringBuilder("recalculate_deal")).append(activity.analyticsLabel).toString());
        // No parsing is done here; the raw text from the field is passed on.
        OfferLogixDetailActivity.recalculateDeal(activity, text.getText().toString());
        dialoginterface.dismiss();
    }
}
