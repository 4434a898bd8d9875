/*
 * Confirming button of the drop-off dialog; each click runs a new PostDropOffTask for the page's
 * fragment.
 */
package com.prileto.pro.ui.mygarage;

import android.content.DialogInterface;

/**
 * Sends the drop-off request for the page's vehicle.
 */
final class DropOffConfirmListener implements DialogInterface.OnClickListener {

	final InventoryPageFragment detailView;

	DropOffConfirmListener(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new PostDropOffTask(detailView).execute();
	}
}
