/*
 * Both selection callbacks have empty bodies, so picking or clearing a vehicle changes nothing
 * until the form reads the spinner's position.
 */
package com.prileto.pro.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The form reads the spinner's position when it sends, so a pick needs no action here.
 */
final class VehicleSelectedListener implements AdapterView.OnItemSelectedListener {
	final MailActivity activity;

	VehicleSelectedListener(MailActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
