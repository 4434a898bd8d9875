/*
 * Downloads the feed URL given as the first execute parameter and parses it into a fresh list in
 * the background. On the UI thread, that list is then appended to the activity's vehicles, so
 * successive pages accumulate. Finally it hides the progress view and shows either the list or the
 * no-inventory view.
 */
package com.prileto.pro.ui.inventory;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.prileto.pro.logic.tasks.BaseAsyncTask;

import java.util.ArrayList;

/**
 * Fetches one page of the inventory feed and adds its vehicles to the list; the no-inventory view
 * shows when the list stays empty (no match, or no server).
 */
final class FetchInventoryTask extends AsyncTask {
    final InventoryListViewActivity activity;
    /**
     * Stays -1 when the download or parsing throws, so onPostExecute keeps the activity's previous
     * totalVehicles.
     */
    int total = -1;

    FetchInventoryTask(InventoryListViewActivity inventorylistviewactivity) {
        activity = inventorylistviewactivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ArrayList vehicles = new ArrayList();
        try {
            total = BaseAsyncTask.parseInventory(BaseAsyncTask.download((String) params[0]), vehicles);
        } catch (Exception e) {
            Log.e("FetchInventoryTask", "inventory failed: " + e);
        }
        return vehicles;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (total >= 0) {
            activity.totalVehicles = total;
        }
        activity.vehicles.addAll((ArrayList) result);
        // The adapter may not be set yet; in that case only the list data changes.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        activity.progressLayout.setVisibility(View.GONE);
        boolean empty = activity.vehicles.isEmpty();
        activity.noInventoryLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
