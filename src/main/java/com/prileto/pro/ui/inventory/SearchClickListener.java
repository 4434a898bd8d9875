/*
 * Starts a search when the search button is tapped: it shows the progress overlay and runs
 * SearchTask with the activity and the current query string.
 */
package com.prileto.pro.ui.inventory;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final InventoryFragment fragment;

    SearchClickListener(InventoryFragment inventoryFragment) {
        fragment = inventoryFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.progressBarLayout.setVisibility(View.VISIBLE);
        (new SearchTask(fragment)).execute(
            fragment.getActivity(), fragment.searchData.buildQueryString(true)
        );
    }
}
