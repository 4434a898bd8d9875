package com.prileto.pro.ui.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Every thumbnail opens the image screen with all of the vehicle's photos, at the clicked one.
 */
final class ThumbGridItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {
    final InventoryThumbGridActivity activity;

    ThumbGridItemClickListener(InventoryThumbGridActivity inventorythumbgridactivity) {
        super();
        activity = inventorythumbgridactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, InventoryImageActivity.class);
        intent.putExtra("photos", activity.vehicle.photos);
        intent.putExtra("nChosenImage", i);
        activity.startActivity(intent);
    }
}
