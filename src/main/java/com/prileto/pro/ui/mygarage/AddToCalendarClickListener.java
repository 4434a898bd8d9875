/*
 * Forwards a tap to InventoryPageFragment.addToCalendar, passing the fragment given at
 * construction.
 */
package com.prileto.pro.ui.mygarage;

import android.view.View;

final class AddToCalendarClickListener implements View.OnClickListener {

	final InventoryPageFragment detailView;

	AddToCalendarClickListener(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		InventoryPageFragment.addToCalendar(detailView);
	}
}
