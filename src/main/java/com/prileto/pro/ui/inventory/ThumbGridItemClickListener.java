package com.prileto.pro.ui.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Every thumbnail opens the image screen with all of the vehicle's photos. The clicked position is
 * not passed on.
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
        activity.startActivity(intent);
    }
}
