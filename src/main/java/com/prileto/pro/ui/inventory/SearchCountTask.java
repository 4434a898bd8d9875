/*
 * Ends the search flow once the vehicle count for the chosen options is known. It opens the
 * inventory list with the final query, logs the selected options, clears the loading state and
 * closes the search activity.
 */
package com.prileto.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;

import com.prileto.pro.logic.tasks.BaseAsyncTask;
import com.prileto.pro.logic.util.AnalyticsTracker;

final class SearchCountTask extends BaseAsyncTask {
    final InventorySearchActivity activity;
    Context context;

    SearchCountTask(InventorySearchActivity inventorySearchActivity) {
        super();
        activity = inventorySearchActivity;
        context = activity.context;
    }

    @Override
    protected final void onPostExecute(Object result) {
        {
            // The result must be an Integer count, and it is passed to the list screen as
            // numOfVehicles.
            int count = (Integer) result;
            Intent intent = new Intent(context, InventoryListViewActivity.class);
            intent.putExtra("appendString", activity.searchData.buildQueryString(true));
            intent.putExtra("newOrUsed", "all");
            intent.putExtra("isSearch", true);
            intent.putExtra("numOfVehicles", count);
            activity.startActivity(intent);
            // The analytics label replaces each & with /, so a query such as make=Ford&year=2015
            // is logged as options_selected/make=Ford/year=2015.
            AnalyticsTracker.trackEvent(activity.context, "inventory_search_options", "action_result",
                    (new StringBuilder("options_selected/")).append(activity.searchData.buildQueryString(true).replace("&", "/")).toString());
            super.onPostExecute(result);
            activity.setLoading(false);
            activity.finish();
            return;
        }
    }
}
