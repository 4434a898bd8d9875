/*
 * Makes a tap on the appointment info behave like a tap on the activity's right button.
 */
package com.prileto.pro.ui;

import android.view.View;

/**
 * A tap on the appointment info shows the drop-off's details.
 */
final class InfoAreaClick implements View.OnClickListener {

	final VehicleDropOffActivity activity;

	InfoAreaClick(VehicleDropOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// performClick runs btnRight's own listener, so this tap does whatever that button is set
		// to do.
		activity.btnRight.performClick();
	}
}
