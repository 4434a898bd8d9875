package com.prileto.pro.ui.mygarage;

import android.os.AsyncTask;
import android.view.View;

import com.prileto.pro.logic.util.ConnectivityChecker;
import com.prileto.pro.logic.util.VehicleNotifier;

import org.apache.http.HttpEntity;

/**
 * Posts the current values of the drop off form.
 */
final class PostDropOffTask extends AsyncTask {
	/**
	 * The entity returned by VehicleNotifier.
	 */
	HttpEntity entity;

	/**
	 * True if a connection is available.
	 */
	boolean success;

	/**
	 * The fragment that started this task.
	 */
	final InventoryPageFragment detailView;

	/**
	 * Initializes the members of this PostDropOffTask.
	 * 
	 * @param detailView
	 *            The fragment that created this task.
	 */
	PostDropOffTask(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	/**
	 * If a connection was available, the returned values are stored and the
	 * view is refreshed. Either way the progress bar is hidden again.
	 */
	@Override
	protected final void onPostExecute(Object values) {
		// values is null when no connection was found, so it may only be used inside the success
		// branch.
		String[] valuesArray = (String[]) values;
		if (success) {
			InventoryPageFragment.markDropOffPending(detailView, valuesArray);
			InventoryPageFragment.openDropOffActivity(detailView);
		}

		detailView.migrationProgress.setVisibility(View.GONE);
		detailView.scheduleServiceLayout.setVisibility(View.VISIBLE);

		super.onPostExecute(valuesArray);
	}

	/**
	 * Hides the button area, shows the progress bar.
	 */
	@Override
	protected final void onPreExecute() {
		detailView.migrationProgress.setVisibility(View.VISIBLE);
		detailView.scheduleServiceLayout.setVisibility(View.GONE);
	}

	/**
	 * Posts the drop off details if a connection is available, and parses the
	 * values of the response.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		Thread.currentThread().setName(
				"MyGarageDetailView - postVehicleDropOffOnly (AsyncTask)");

		String[] values;
		// success is written on the worker thread and read in onPostExecute; it alone decides
		// whether the returned array is used.
		success = ConnectivityChecker.isConnected(detailView.context, true);
		if (success) {
			entity = VehicleNotifier.postDropOff(detailView.context, detailView.vehicle);
			values = VehicleNotifier.parseValues(entity);

		} else {
			// Null stands for "not posted"; markDropOffPending and openDropOffActivity are then skipped.
			values = null;
		}
		return values;
	}
}
