/*
 * Requests financing deals for a new down payment. Before it runs, it shows the progress view and
 * builds the request URL from the dealer's configured sources, the vehicle and the current deal's
 * purchase price. In the background it fetches the response. Afterwards it either shows an error
 * alert or opens the deal list with the returned deals, and it hides progress on both paths.
 */
package com.prileto.pro.ui.inventory;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.prileto.R;
import com.prileto.pro.data.api.OfferLogixResponse;
import com.prileto.pro.data.xml.DealerInfo;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.models.OfferLogixDeal;
import com.prileto.pro.logic.util.AlertHelper;

final class OfferLogixQuoteTask extends AsyncTask {
    final OfferLogixDetailActivity activity;
    String carType;
    /**
     * This is the text as the user entered it, and it is appended to the URL as given.
     */
    final String downPayment;
    OfferLogixDeal deals[];
    OfferLogixResponse result;
    String url;

    OfferLogixQuoteTask(OfferLogixDetailActivity offerlogixdetailactivity, String downPaymentText) {
        super();
        activity = offerlogixdetailactivity;
        downPayment = downPaymentText;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        {
            // A missing response and a response flagged as an error both lead to the same alert.
            if (result == null || result.hasError()) {
                AlertHelper.showAlert(activity.context, activity.getString(R.string.error), activity.getString(R.string.cannot_calculate_payments_with_value));
                activity.progressView.setVisibility(View.GONE);
                return;
            } else {
                deals = result.getDeals();
                Intent intent = new Intent(activity.context, OfferLogixListActivity.class);
                intent.putExtra("dealsArray", deals);
                // The list screen receives year and model joined by a space, such as 2015 Civic.
                intent.putExtra("carType", activity.vehicle.year + " " + activity.vehicle.model);
                intent.putExtra("chosenVehicle", activity.vehicle);
                activity.startActivity(intent);
                activity.progressView.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        Inventory inventory = (Inventory) activity.getIntent().getParcelableExtra("chosenVehicle");
        activity.progressView.setVisibility(View.VISIBLE);
        // The dealer's sources form a comma-separated list. A single entry is used for every
        // vehicle; with two or more, the first is used for new vehicles and the second for used
        // ones.
        String sources[] = DealerInfo.getForDealer(activity.context, activity.vehicle.dealerId).offerLogixSources.split(",");
        if (sources.length == 1) {
            carType = sources[0];
        } else {
            // For a condition other than new or used, carType keeps its prior value, which is null
            // on a fresh task.
            if (inventory.condition.equals("new") && sources.length > 1) {
                carType = sources[0];
            } else if (inventory.condition.equals("used") && sources.length > 1) {
                carType = sources[1];
            }
        }
        // Commas are stripped from the mileage, so 45,120 is sent as 45120.
        String mileage = activity.vehicle.mileage.replace(",", "");
        url = (new StringBuilder(activity.getString(R.string.offerlogix_url))).append("?&Source=").append(carType).append("&VIN=").append(activity.vehicle.vin).append("&DownPayment=").append(downPayment).append("&Purchase=").append(activity.deal.getPurchasePrice())
                .append("&Odometer=").append(mileage).append("&sxml=1&answerfrom=dom").toString();
        Log.d("TEST", url);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        {
            Thread.currentThread().setName("OfferLogixDetailActivity - callOfferLogixApi (AsyncTask)");
            result = new OfferLogixResponse(url, true);
            return null;
        }
    }
}
