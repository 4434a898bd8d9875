/*
 * Handles the confirming button of the delete dialog: it records the event, deletes the page's
 * vehicle through the loader passed in, closes that loader and finishes the activity.
 */
package com.prileto.pro.ui.mygarage;

import android.content.DialogInterface;

import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Deletes the vehicle through the opened loader and returns to the garage list.
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final InventoryPageFragment detailView;
	final VehicleLoader dataUtil;

	ConfirmDeleteListener(InventoryPageFragment detailView, VehicleLoader dataUtil) {
		this.detailView = detailView;
		this.dataUtil = dataUtil;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AnalyticsTracker.trackEvent(detailView.context, "my_garage_vehicle_detail", "button_press",
				"delete_vehicle" + detailView.trackingParams);
		// The loader is closed here, so this listener owns it once built; the delete has to come
		// before the close.
		dataUtil.deleteVehicle(detailView.vehicle);
		dataUtil.close();
		detailView.getActivity().finish();
	}
}
