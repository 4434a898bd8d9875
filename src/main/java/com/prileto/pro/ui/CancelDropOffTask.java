/*
 * Runs the drop-off cancellation request in the background, then on the main thread either reports
 * failure or resets the stored vehicle and reloads the screen.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.prileto.pro.data.api.ChatItemRepository;
import com.prileto.pro.logic.models.DropOffStatus;

/**
 * Cancels the drop-off at the back end and clears it from the stored vehicle, then reloads, which
 * takes the user back to the garage.
 */
final class CancelDropOffTask extends AsyncTask {

	final VehicleDropOffActivity activity;

	CancelDropOffTask(VehicleDropOffActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Thread.currentThread().setName("VehicleDropOffActivity - cancelDropOff (AsyncTask)");
		// The repository's answer is the Boolean that onPostExecute unboxes.
		return new ChatItemRepository(activity.context).cancelDropOff(activity.dropOffId);
	}

	@Override
	protected final void onPostExecute(Object cancelled) {
		// On failure nothing stored is changed, so the vehicle keeps its drop-off.
		if (!(Boolean) cancelled) {
			Toast.makeText(activity.context, "The drop-off could not be cancelled.", Toast.LENGTH_LONG).show();
			return;
		}
		// The store is opened before the updates that follow.
		activity.vehicleRepository.open();
		activity.vehicle.setDropOffStatus("");
		activity.vehicleRepository.updateDropOffStatus(activity.vehicle, "");
		// "0" is written as the drop-off id once the drop-off is gone.
		activity.vehicleRepository.updateDropOffId(activity.vehicle, "0");
		// A fresh DropOffStatus replaces the saved state under the vehicle's name.
		VehicleDropOffActivity.storeDropOffState(activity.context, activity.vehicleName, new DropOffStatus());
		activity.reloadData();
	}
}
