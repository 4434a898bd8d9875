package com.prileto.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.pagers.MyGaragePager;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Registers an OnItemClickListener for the vehicle ListView through the final
 * MyGarageFragment member.
 */
final class VehicleItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The fragment whose ListView we'll register an OnItemClickListener on.
	 */
	final MyGarageFragment fragment;

	/**
	 * Initializes the final member fragment.
	 * 
	 * @param fragment
	 *            The fragment whose ListView we'll register an
	 *            OnItemClickListener on.
	 */
	VehicleItemClickListener(MyGarageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * num indexes fragment.vehicles directly, except for the trailing add-vehicle row. For year
	 * 2012, make M, model N and id 42 the event string is
	 * "customer_vehicle/year=2012/make=M/model=N/customer_vehicle_id=42".
	 */
	@Override
	public final void onItemClick(AdapterView l_av, View v, int num, long id) {
		// The trailing row, at the list size, adds a vehicle as its long press does.
		if (num == fragment.vehicles.size()) {
			new VehicleItemLongClickListener(fragment).onItemLongClick(l_av, v, num, id);
			return;
		}
		// Load our data string.
		String dataString = "customer_vehicle/year="
				+ ((Vehicle) fragment.vehicles.get(num)).getYear();
		dataString += "/make="
				+ ((Vehicle) fragment.vehicles.get(num)).getMake();
		dataString += "/model="
				+ ((Vehicle) fragment.vehicles.get(num)).getModel();

		// An id of 0 counts as no customer vehicle id, so that segment is left out.
		if (((Vehicle) fragment.vehicles.get(num)).getCustomerVehicleId() != 0) {
			dataString += "/customer_vehicle_id="
					+ ((Vehicle) fragment.vehicles.get(num)).getCustomerVehicleId();
		}

		// Load the data string into the AnalyticsTracker and send it.
		AnalyticsTracker.trackEvent(fragment.context, "my_garage_list",
				"button_press", dataString);

		// Prepare the intent.
		Intent intent = new Intent(fragment.getActivity(), MyGaragePager.class);

		// Pass in how many vehicles there are.
		intent.putExtra("numOfVehicles", fragment.vehicles.size());

		// Pass in the name of the vehicle that was clicked.
		intent.putExtra("chosenVehicleName",
				((Vehicle) fragment.vehicles.get(num)).getName());

		// Launch it.
		fragment.getActivity().startActivityForResult(intent, 0);
	}
}
