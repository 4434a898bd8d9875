/*
 * Dialog button listener that dismisses the delete warning and changes nothing else.
 */
package com.prileto.pro.ui.mygarage;

import android.content.DialogInterface;

final class DeleteWarningOkListener implements DialogInterface.OnClickListener {

	final InventoryPageFragment detailView;

	DeleteWarningOkListener(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
