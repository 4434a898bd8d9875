/*
 * Loads the page's data off the UI thread and fills the fragment on it. doInBackground opens a
 * VehicleLoader into the fragment, picks the chosen vehicle from the garage list and, when that
 * vehicle has a drop-off id, fetches its status. It returns null for an empty garage, the list
 * alone when the fetch failed, or an array of list and status. onPostExecute unpacks that result
 * into the fragment's fields, then runs the fragment's fill steps in order.
 */
package com.prileto.pro.ui.mygarage;

import android.os.AsyncTask;

import com.prileto.pro.data.api.ChatItemRepository;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.logic.models.DropOffStatus;

import java.util.ArrayList;

/**
 * Loads the page's vehicle from the garage and, when it has a drop-off, the drop-off's status
 * from the back end, then fills the page.
 */
final class DetailLoadTask extends AsyncTask {

	final InventoryPageFragment detailView;

	/** True when the vehicle has a drop-off whose status could not be loaded. */
	boolean failed;

	DetailLoadTask(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Thread.currentThread().setName("MyGarageDetailView - loadVehicle (AsyncTask)");
		// This task does not close the loader it stores on the fragment.
		detailView.vehicleLoader = new VehicleLoader(detailView.context);
		detailView.vehicleLoader.open();
		ArrayList list = (ArrayList) detailView.vehicleLoader.getVehicles();
		// An empty garage returns null, which onPostExecute takes as nothing to show.
		if (list.size() == 0) {
			return null;
		}
		// The pager names each page's vehicle in its arguments; without them the launching
		// intent's choice is used.
		if (detailView.getArguments() != null) {
			detailView.chosenVehicleName = detailView.getArguments().getString("chosenVehicleName");
		} else {
			detailView.chosenVehicleName = InventoryPageFragment.getChosenVehicleName(detailView, list);
		}
		detailView.vehicle = InventoryPageFragment.findChosenVehicle(detailView, list);
		// With no drop-off id this empty status is returned with the list; a failed fetch leaves
		// status null, and only the list is returned.
		DropOffStatus status = new DropOffStatus();
		if (detailView.vehicle.getDropOffId() != 0L) {
			status = new ChatItemRepository(detailView.context)
					.loadDropOff(String.valueOf(detailView.vehicle.getDropOffId()));
			failed = status == null;
		}
		return status == null ? list : new Object[] { list, status };
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (result == null || detailView.getActivity() == null) {
			return;
		}
		if (result instanceof Object[]) {
			detailView.dropOffStatus = (DropOffStatus) ((Object[]) result)[1];
			result = ((Object[]) result)[0];
		}
		detailView.vehicleList = (ArrayList) result;
		InventoryPageFragment.buildTrackingParams(detailView);
		// The pages beside the one shown load too; only the shown page names the title.
		if (detailView.getUserVisibleHint()) {
			InventoryPageFragment.sendMakeToPager(detailView);
		}
		detailView.populateDetails();
		detailView.loadImage();
		InventoryPageFragment.updateServiceStatus(detailView, failed);
	}
}
