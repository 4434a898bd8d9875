package com.prileto.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;

/**
 * Handles toggles by the user. The final member is the
 * ServiceHistoryDetailActivity we register this class as listener for.
 */
final class ServiceHistoryToggleListener implements View.OnClickListener {
	/**
	 * The Activity to launch views on.
	 */
	final ServiceHistoryDetailActivity activity;

	/**
	 * Initializes the ServiceHistoryDetailActivity member of this
	 * ServiceHistoryToggleListener to the passed ServiceHistoryDetailActivity.
	 * 
	 * @param activity
	 *            The Activity to launch views on.
	 */
	ServiceHistoryToggleListener(ServiceHistoryDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Flips the stored "true"/"false" value of the service history, saves it,
	 * and goes back to the service history listing.
	 */
	@Override
	public final void onClick(View buttonWasClicked) {
		// The record is deleted and reinserted with the flipped state, all within one open and
		// close of the adapter.
		activity.dbAdapter.open();
		activity.dbAdapter
				.delete(activity.serviceHistory);
		// A value other than "true" or "false" (ignoring case) is reinserted unchanged.
		if (activity.serviceHistory.getCompleted().equalsIgnoreCase("true")) {
			activity.serviceHistory
					.setCompleted("false");
		} else if (activity.serviceHistory.getCompleted().equalsIgnoreCase(
				"false")) {
			activity.serviceHistory
					.setCompleted("true");
		}

		activity.dbAdapter
				.insert(activity.serviceHistory);
		activity.dbAdapter.close();

		// Back to My Service History Listing Screen
		Intent intent = new Intent(activity,
				ServiceHistoryActivity.class);
		intent.putExtra("customerVehicleId",
				activity.serviceHistory.getCustomerVehicleId());
		// This starts a new listing activity for the same customer vehicle id rather than
		// finishing this one.
		activity.startActivityForResult(intent, 0);
	}
}
