package com.prileto.pro.ui.mygarage;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.prileto.pro.logic.models.ServiceHistory;
import com.prileto.pro.ui.VehicleDropOffActivity;

/**
 * Responsible for getting the service history that the user clicks on passing
 * it to the next Activity. The final members of this class will be the Activity
 * to pass the Intent to, and the LinearLayout to get the data from when we're
 * preparing this Intent.
 */
final class ServiceHistoryClickListener implements View.OnClickListener {
	/**
	 * The Activity to startActivity() on.
	 */
	final ServiceHistoryActivity activity;

	/**
	 * The LinearLayout to find service history for.
	 */
	final LinearLayout row;

	/**
	 * Initializes the final members of this ServiceHistoryClickListener.
	 * 
	 * @param activity
	 *            The Activity to open an Activity through.
	 * @param row
	 *            The LinearLayout to find service history for.
	 */
	ServiceHistoryClickListener(ServiceHistoryActivity activity,
			LinearLayout row) {
		this.activity = activity;
		this.row = row;
	}

	/**
	 * Create an Intent from the Service History the user clicked on, and
	 * transfer that intent to the next activity.
	 */
	@Override
	public final void onClick(View view) {
		// The row's view id is used as the index into serviceHistories, so each row's id must
		// equal its list position.
		String vehicleDropOffId = String
				.valueOf(((ServiceHistory) activity.serviceHistories
						.get(row.getId())).getVehicleDropOffId());
		Log.d("TEST", "Drop off ID: " + vehicleDropOffId);
		// The numeric drop off id is compared in string form: "0" means a plain service history
		// shown in the detail screen. Any other id opens the drop off screen in history mode.
		if (vehicleDropOffId.equalsIgnoreCase("0")) {
			// If this isn't a vehicle drop off.
			ServiceHistoryActivity.selectedServiceHistory = (ServiceHistory) activity.serviceHistories
					.get(row.getId());
			// Prepare the intent.
			Intent intent = new Intent(activity.context,
					ServiceHistoryDetailActivity.class);

			// Pass the service history into the intent.
			intent.putExtra("serviceHistory", ServiceHistoryActivity.selectedServiceHistory);
			activity.startActivity(intent);
		} else {
			// If this is a vehicle drop off.
			Intent intent = new Intent(activity.context,
					VehicleDropOffActivity.class);
			// The id goes out as a String, not a number.
			intent.putExtra("vehicleDropOffId", vehicleDropOffId);
			intent.putExtra("vehicleName", activity.vehicleName);
			intent.putExtra("isHistory", true);
			activity.startActivity(intent);
		}
	}
}
