/*
 * Chooses the drop-off action from the vehicle's stored status text: any non-empty status opens
 * the drop-off screen, and an empty one starts a new request through the fragment.
 */
package com.prileto.pro.ui.mygarage;

import android.view.View;

/**
 * Opens the vehicle's drop-off when one is stored, otherwise starts a drop-off request.
 */
final class DropOffClickListener implements View.OnClickListener {

	final InventoryPageFragment detailView;

	DropOffClickListener(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		if (detailView.vehicle.getDropOffStatus().length() > 0) {
			InventoryPageFragment.openDropOffActivity(detailView);
		} else {
			InventoryPageFragment.startDropOff(detailView);
		}
	}
}
