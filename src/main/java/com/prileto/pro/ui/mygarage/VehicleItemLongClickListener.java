package com.prileto.pro.ui.mygarage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.data.xml.ConfigValues;
import com.prileto.pro.logic.models.Vehicle;

/**
 * Registers an OnItemLongClickListener with the final MyGarageFragment member.
 */
final class VehicleItemLongClickListener implements AdapterView.OnItemLongClickListener {
	/**
	 * The Fragment whose ListView we'll register an OnItemLongClickListener
	 * with.
	 */
	final MyGarageFragment fragment;

	/**
	 * Sets up the MyGarageFragment member of this VehicleItemLongClickListener.
	 * 
	 * @param fragment
	 *            The Fragment whose ListView we'll register an
	 *            OnItemLongClickListener with.
	 */
	VehicleItemLongClickListener(MyGarageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A position equal to the list size lies past the last vehicle and opens add vehicle instead
	 * of edit.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView l_av, View v, int num,
			long id) {
		// If they hit the end of the list, then we're going to open the
		// AddVehicle view rather than EditVehicle on this instead.
		if (num == fragment.vehicles.size()) {
			// Users who aren't logged in have to log in first, unless the
			// default location is in use.
			if (!fragment.accessChecker.isLoggedIn()
					&& !ConfigValues
							.getBaseUrl(fragment.context)
							.equals("default_location")) {
				fragment.accessChecker.showLogin();
			} else {
				fragment.openAddVehicle();
			}
		} else {
			// Users who aren't logged in have to log in first, unless the
			// default location is in use.
			if (!fragment.accessChecker.isLoggedIn()
					&& !ConfigValues
							.getBaseUrl(fragment.context)
							.equals("default_location")) {
				fragment.accessChecker.showLogin();
			} else {
				// Opens the vehicle in edit mode.
				Intent intent = new Intent(fragment.getActivity(),
						VehicleAddEditView.class);
				// The edit screen is told which vehicle to open by its name only.
				intent.putExtra("chosenVehicleName",
						((Vehicle) fragment.vehicles.get(num)).getName());
				fragment.getActivity().startActivityForResult(intent, 0);
			}
		}
		// The long click is consumed, so no tap fires when the finger lifts.
		return true;
	}
}
