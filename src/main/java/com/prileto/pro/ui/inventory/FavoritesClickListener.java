/*
 * Handles taps on the favorites row of InventoryFragment: it logs an analytics event, then opens
 * one of two screens depending on how many favorites the fragment last loaded from the database.
 */
package com.prileto.pro.ui.inventory;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;

final class FavoritesClickListener implements View.OnClickListener {
    final InventoryFragment fragment;

    FavoritesClickListener(InventoryFragment inventoryFragment) {
        fragment = inventoryFragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(fragment.context, "inventory", "button_press", "favorites");
        // The fragment refreshes this list in onActivityCreated and onResume. When it is empty the
        // favorites screen opens; otherwise the list view gets the "favorites" marker and the
        // count.
        if (fragment.favorites.size() == 0) {
            Intent intent = new Intent(fragment.getActivity(), InventoryFavoritesActivity.class);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), InventoryListViewActivity.class);
            intent.putExtra("newOrUsed", "favorites");
            intent.putExtra("numOfVehicles", fragment.favorites.size());
            fragment.startActivity(intent);
        }
    }
}
