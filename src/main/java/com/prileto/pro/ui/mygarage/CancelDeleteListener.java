/*
 * Dialog button listener whose click only cancels the dialog, leaving the vehicle and the page as
 * they are.
 */
package com.prileto.pro.ui.mygarage;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {

	final InventoryPageFragment detailView;

	CancelDeleteListener(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
