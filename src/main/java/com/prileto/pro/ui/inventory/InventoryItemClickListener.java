/*
 * Publishes the activity's vehicle list through InventoryState before starting the pager, which
 * reads vehicles from there by position. The tapped row's position tells the pager which page to
 * open first.
 */
package com.prileto.pro.ui.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.data.inventory.InventoryState;

/**
 * Opens the showroom pages on the tapped vehicle, paging through the list as it is shown.
 */
final class InventoryItemClickListener implements AdapterView.OnItemClickListener {
    final InventoryListViewActivity activity;

    InventoryItemClickListener(InventoryListViewActivity inventorylistviewactivity) {
        activity = inventorylistviewactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        InventoryState.setVehicles(activity.vehicles);
        Intent intent = new Intent(activity, InventoryFragmentStatePager.class);
        intent.putExtra("position", i);
        activity.startActivity(intent);
    }
}
