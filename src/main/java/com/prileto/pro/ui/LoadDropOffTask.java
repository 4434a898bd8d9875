/*
 * Runs ChatItemRepository.loadDropOff for the activity's dropOffId on a worker thread, then fills
 * the drop-off screen from the returned DropOffStatus on the main thread. The result goes into
 * activity.dropOffStatus first, and then the static helpers updateStatusViews, showServiceItems
 * and updateChat refresh the status, item and chat views. For a drop-off that is not history, the
 * status is also stored under the vehicle name with storeDropOffState.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.prileto.pro.data.api.ChatItemRepository;
import com.prileto.pro.logic.models.DropOffStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the drop-off's status, items and chat from the back end and shows them.
 */
final class LoadDropOffTask extends AsyncTask {

	final VehicleDropOffActivity activity;

	LoadDropOffTask(VehicleDropOffActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Thread.currentThread().setName("VehicleDropOffActivity - loadDropOff (AsyncTask)");
		return new ChatItemRepository(activity.context).loadDropOff(activity.dropOffId);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A finishing activity is not touched, because its views are going away.
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingLayout.setVisibility(View.GONE);
		// A null result counts as a failed load: the loading layout is gone, but the fields keep
		// their earlier text.
		if (result == null) {
			Toast.makeText(activity.context, "The drop-off could not be loaded.", Toast.LENGTH_LONG).show();
			return;
		}
		activity.dropOffStatus = (DropOffStatus) result;
		// History drop-offs are only displayed and are never stored as the vehicle's current
		// state.
		if (!activity.isHistory) {
			VehicleDropOffActivity.storeDropOffState(activity.context, activity.vehicleName, activity.dropOffStatus);
		}
		// The date goes through formatDate first and then through abbreviateMonths.
		activity.dateText.setText(VehicleDropOffActivity.abbreviateMonths(formatDate(activity.dropOffStatus.getDate())));
		activity.timeText.setText(activity.dropOffStatus.getTime());
		activity.loanerText.setText(activity.dropOffStatus.getLoaner());
		activity.notesText.setText(activity.dropOffStatus.getNotes());
		VehicleDropOffActivity.updateStatusViews(activity);
		VehicleDropOffActivity.showServiceItems(activity);
		VehicleDropOffActivity.updateChat(activity);
	}

	/** "2024-09-05 09:00:00UTC" as "September 5, 2024"; other text is shown as it is. */
	static String formatDate(String date) {
		try {
			// "zzz" reads a time-zone name right after the seconds, so the example in the comment
			// parses. Text without a zone, or null, throws and comes back unchanged from the
			// catch. Locale.US keeps month names in English whatever the device language.
			Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:sszzz", Locale.US).parse(date);
			return new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(parsed);
		} catch (Exception e) {
			return date;
		}
	}
}
