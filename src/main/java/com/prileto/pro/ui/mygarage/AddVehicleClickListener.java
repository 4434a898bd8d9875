package com.prileto.pro.ui.mygarage;

import android.view.View;

import com.prileto.pro.data.xml.ConfigValues;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Handles clicks on the empty add vehicle view.
 */
final class AddVehicleClickListener implements View.OnClickListener {
	/**
	 * The Fragment whose openAddVehicle method we'll call.
	 */
	final MyGarageFragment fragment;

	/**
	 * Initializes the final member fragment of this AddVehicleClickListener.
	 * 
	 * @param fragment
	 *            The Fragment whose openAddVehicle method we'll call.
	 */
	AddVehicleClickListener(MyGarageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Same login gate as the options menu; only the analytics label differs, recording
	 * center_screen as the button location.
	 */
	@Override
	public final void onClick(View view) {
		// Users who aren't logged in have to log in first, unless the default
		// location is in use.
		if (!fragment.accessChecker.isLoggedIn()
				&& !ConfigValues
						.getBaseUrl(fragment.context)
						.equals("default_location")) {
			fragment.accessChecker.showLogin();
		} else {
			AnalyticsTracker
					.trackEvent(fragment.context,
							"my_garage_list", "button_press",
							"add_customer_vehicle/button_location=center_screen");
			fragment.openAddVehicle();
		}
	}
}
