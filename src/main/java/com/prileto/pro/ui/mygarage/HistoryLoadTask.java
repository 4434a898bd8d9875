package com.prileto.pro.ui.mygarage;

import android.os.AsyncTask;

import com.prileto.pro.data.db.ServiceHistoryDao;

/**
 * Loads the ServiceHistory button's amount of dates if it has any.
 */
final class HistoryLoadTask extends AsyncTask {
	/**
	 * The amount of history we could pull.
	 */
	long historyCount;

	/**
	 * The fragment that started this task.
	 */
	final InventoryPageFragment detailView;

	/**
	 * Initializes the members of this HistoryLoadTask.
	 * 
	 * @param detailView
	 *            The fragment that called this task.
	 */
	HistoryLoadTask(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	/**
	 * Loads the vehicle first IF we don't have the vehicle model object, and
	 * cancels this task.
	 */
	@Override
	protected final void onPreExecute() {
		// doInBackground reads the vehicle's customer vehicle id, which needs a vehicle, so a
		// missing vehicle is loaded by a separate task and this one is cancelled instead.
		if (detailView.vehicle == null) {
			new DetailLoadTask(detailView)
					.execute();
			this.cancel(true);
		}
	}

	/**
	 * Enables the History Button so long as we have stored history for this
	 * inventory.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		// historyCount stays 0 when no count was read, which leaves the button disabled.
		if (historyCount > 0) {
			InventoryPageFragment.showServiceHistoryButton(detailView);
		}
	}

	/**
	 * Loads the count of histories we have.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		Thread.currentThread().setName(
				"MyGarageDetailView - setUpHistoryButton (AsyncTask)");
		ServiceHistoryDao dbAdapter = new ServiceHistoryDao(
				detailView.getActivity());
		dbAdapter.open();

		// The database is opened just for this single count and closed right after.
		historyCount = dbAdapter.getHistoryCount(detailView.vehicle.getCustomerVehicleId());

		dbAdapter.close();
		return null;
	}
}
