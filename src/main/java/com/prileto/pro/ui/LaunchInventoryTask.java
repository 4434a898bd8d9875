/*
 * Finishes an inventory search started by InventorySearchClickListener. The inventory button is
 * disabled while the task runs. onPostExecute reads the vehicle count produced by the background
 * work, then either shows a not-available alert or opens InventoryListViewActivity with the
 * activity's inventoryQuery.
 */
package com.prileto.pro.ui;

import android.content.Intent;

import com.prileto.pro.logic.tasks.BaseAsyncTask;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.ui.inventory.InventoryListViewActivity;

final class LaunchInventoryTask extends BaseAsyncTask {

    final PushMessageDetailActivity activity;

    LaunchInventoryTask(PushMessageDetailActivity pushmessagedetailactivity) {
        activity = pushmessagedetailactivity;
    }

    protected final void onPostExecute(Object result) {
        // The cast requires the background result to be an Integer.
        onPostExecute((Integer)result);
    }

    protected final void onPostExecute(Integer vehicleCount) {
        // Both branches re-enable the button, so a count of zero or more unlocks it again.
        if (vehicleCount.intValue() == 0) {
            AlertHelper.showAlert(activity.context, "Not Available", "The vehicle(s) you are looking for are no longer available. Please contact us for similar inbound vehicles and specials.");
            activity.inventoryButton.setClickable(true);
            return;
        } else {
            Thread.currentThread().setName("PushMessageDetailActivity - LaunchInventoryAsync (AsyncTask)");
            Intent intent = new Intent(activity.context, InventoryListViewActivity.class);
            intent.putExtra("appendString", activity.inventoryQuery);
            // The list screen receives the query as appendString, a fixed "all" filter, a search
            // flag and the count.
            intent.putExtra("newOrUsed", "all");
            intent.putExtra("isSearch", true);
            intent.putExtra("numOfVehicles", vehicleCount);
            activity.context.startActivity(intent);
            activity.inventoryButton.setClickable(true);
            return;
        }
    }

    protected final void onPreExecute() {
        activity.inventoryButton.setClickable(false);
        super.onPreExecute();
    }
}
