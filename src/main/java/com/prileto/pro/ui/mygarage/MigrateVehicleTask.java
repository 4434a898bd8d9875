package com.prileto.pro.ui.mygarage;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.prileto.R;

/**
 * Migrates the current vehicle in the background, and if that produced an
 * intent then it lets the user know that they should update their vehicle
 * information.
 */
final class MigrateVehicleTask extends AsyncTask {
	/**
	 * The intent returned by the migration.
	 */
	Intent intent;

	/**
	 * The fragment that started this task.
	 */
	final InventoryPageFragment detailView;

	/**
	 * Initializes the members of this MigrateVehicleTask.
	 * 
	 * @param detailView
	 *            The fragment that called this task.
	 */
	MigrateVehicleTask(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	/**
	 * If a migration occurred, then we prompt the user to update the vehicle
	 * info. Either way the progress bar is hidden again.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground always returns a Boolean, never null, so this unboxing cannot fail on a
		// null result.
		boolean migrated = (Boolean) result;
		if (migrated) {
			String toShow = detailView
					.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_)
					+ " \n\n"
					+ detailView
							.getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);
			// intent was set on the worker thread in doInBackground; migrated is true only when it
			// is non-null, so the prompt never receives null.
			detailView.userProfile.showUpdatePrompt(toShow, intent, detailView.migrationProgress);
		}
		// This runs whether or not a prompt was shown, undoing what onPreExecute changed.
		detailView.migrationProgress.setVisibility(View.GONE);
		detailView.scheduleServiceLayout.setVisibility(View.VISIBLE);
		super.onPostExecute(migrated);
	}

	/**
	 * Hides the button area, shows the progress bar.
	 */
	@Override
	protected final void onPreExecute() {
		detailView.migrationProgress.setVisibility(View.VISIBLE);
		detailView.scheduleServiceLayout.setVisibility(View.GONE);
		super.onPreExecute();
	}

	/**
	 * Tries to migrate the vehicle.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		Thread.currentThread().setName(
				"MyGarageDetailView - migrateVehicle (AsyncTask)");
		Log.d("TEST", "vehicle sending to migrate: " + detailView.vehicle.getYear() + " "
				+ detailView.vehicle.getMake());
		// The result is kept in the field because onPostExecute needs the intent itself, not just
		// the Boolean.
		intent = detailView.userProfile.migrateVehicle(detailView.vehicle, "VehicleDropOff");
		return intent != null;
	}
}
