/*
 * Declining button of the drop-off dialog: it cancels the dialog and sends nothing.
 */
package com.prileto.pro.ui.mygarage;

import android.content.DialogInterface;

final class DropOffDeclineListener implements DialogInterface.OnClickListener {

	final InventoryPageFragment detailView;

	DropOffDeclineListener(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
