/*
 * Handles the cancel button in two steps: the button opens a Yes/No dialog, and this same object
 * listens for Yes.
 */
package com.prileto.pro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The cancel button: asks for confirmation, then cancels the drop-off.
 */
final class CancelClick implements View.OnClickListener, DialogInterface.OnClickListener {

	final VehicleDropOffActivity activity;

	CancelClick(VehicleDropOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(activity)
				.setMessage("Are you sure you want to cancel this drop-off?")
				.setPositiveButton("Yes", this)
				.setNegativeButton("No", null)
				.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only Yes reaches this, because No has no listener; the cancellation itself is left to
		// the activity.
		VehicleDropOffActivity.cancelDropOff(activity);
	}
}
