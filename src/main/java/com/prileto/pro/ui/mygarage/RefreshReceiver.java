/*
 * Each broadcast starts a new DetailLoadTask, which builds a new vehicle loader and refills the
 * whole page from the garage and the back end.
 */
package com.prileto.pro.ui.mygarage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the vehicle page when the app's drop-off broadcast arrives.
 */
final class RefreshReceiver extends BroadcastReceiver {

	final InventoryPageFragment detailView;

	RefreshReceiver(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		new DetailLoadTask(detailView).execute();
	}
}
