/*
 * Calls reloadData on the activity it was built with for every broadcast it receives. The intent
 * is never examined, so any action the receiver is registered for triggers the reload.
 */
package com.prileto.pro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the drop-off screen (Callback.reloadData) when the app's drop-off broadcast arrives.
 */
final class RefreshReceiver extends BroadcastReceiver {

	final VehicleDropOffActivity activity;

	RefreshReceiver(VehicleDropOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.reloadData();
	}
}
