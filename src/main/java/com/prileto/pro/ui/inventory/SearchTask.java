/*
 * Wraps a background search started from InventoryFragment. Before the search runs, the search
 * button is made unclickable. Afterwards the list view opens with the query and the returned
 * vehicle count, and the button and progress overlay are restored.
 */
package com.prileto.pro.ui.inventory;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.logic.tasks.BaseAsyncTask;
import com.prileto.pro.logic.util.AnalyticsTracker;

final class SearchTask extends BaseAsyncTask {
    final InventoryFragment fragment;

    SearchTask(InventoryFragment inventoryFragment) {
        fragment = inventoryFragment;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Intent intent = new Intent(fragment.context, InventoryListViewActivity.class);
        // The query string is rebuilt from searchData here, so it reflects the search data as it
        // stands when the task finishes.
        intent.putExtra("appendString", fragment.searchData.buildQueryString(true));
        intent.putExtra("newOrUsed", "all");
        intent.putExtra("isSearch", true);
        intent.putExtra("numOfVehicles", (Integer) result);
        fragment.startActivity(intent);
        AnalyticsTracker.trackEvent(fragment.context, "inventory", "button_press", (new StringBuilder("main_search/with_options=")).append(fragment.searchData.hasActiveFilters()).toString());
        fragment.searchButton.setClickable(true);
        fragment.progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void onPreExecute() {
        fragment.searchButton.setClickable(false);
        super.onPreExecute();
    }
}
