/*
 * Runs VehicleSyncHelper.syncVehicle for one vehicle on a background thread, passing null as its
 * second argument. The result is returned, and the default onPostExecute does nothing with it.
 */
package com.prileto.pro.ui.mygarage;

import android.content.Context;
import android.os.AsyncTask;

import com.prileto.pro.logic.helpers.VehicleSyncHelper;
import com.prileto.pro.logic.models.Vehicle;

/**
 * Sends a vehicle added after the profile to the dealer's back end, which gives it its id.
 */
final class VehicleSyncTask extends AsyncTask {

	final Context context;
	final Vehicle vehicle;

	VehicleSyncTask(Context context, Vehicle vehicle) {
		this.context = context;
		this.vehicle = vehicle;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Thread.currentThread().setName("VehicleAddEditView - syncVehicle (AsyncTask)");
		return new VehicleSyncHelper(context).syncVehicle(vehicle, null);
	}
}
