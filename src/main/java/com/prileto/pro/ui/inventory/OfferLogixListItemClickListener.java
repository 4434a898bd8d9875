/*
 * Opens the detail screen for the tapped deal in the offer list, after logging an analytics event
 * that describes the vehicle and the chosen deal.
 */
package com.prileto.pro.ui.inventory;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.logic.models.OfferLogixDeal;
import com.prileto.pro.logic.util.AnalyticsTracker;

final class OfferLogixListItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {
    final OfferLogixListActivity activity;
    final OfferLogixDeal deals[];

    OfferLogixListItemClickListener(OfferLogixListActivity offerlogixlistactivity, OfferLogixDeal offerlogixdeals[]) {
        super();
        activity = offerlogixlistactivity;
        deals = offerlogixdeals;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The list position indexes the deals array directly, so rows must be in the same order as
        // the array. The label is a slash-separated key=value path, starting
        // deal/stock_no=.../vin_no=... and ending with the program, price, monthly payment and
        // loan term.
        AnalyticsTracker.trackEvent(activity.context, "inventory_offerlogix_list", "button_press", (new StringBuilder("deal/stock_no=")).append(activity.vehicle.stockNumber).append("/vin_no=").append(activity.vehicle.vin)
                .append("/year=").append(activity.vehicle.year).append("/make=").append(activity.vehicle.make).append("/model=").append(activity.vehicle.model).append("/program_name=").append(deals[i].getProgramName()).append("/purchase_price=").append(deals[i].getPurchasePrice())
                .append("/monthly_payment=").append(deals[i].getMonthlyPayment()).append("/loan_term=").append(deals[i].getLoanTerm()).toString());
        Intent intent = new Intent(activity.context, OfferLogixDetailActivity.class);
        intent.putExtra("offerLogixDeal", deals[i]);
        // Car type and chosen vehicle are copied from this activity's own intent, not taken from
        // the deal.
        intent.putExtra("carType", activity.getIntent().getStringExtra("carType"));
        intent.putExtra("chosenVehicle", (Parcelable) activity.getIntent().getParcelableExtra("chosenVehicle"));
        activity.startActivity(intent);
    }
}
