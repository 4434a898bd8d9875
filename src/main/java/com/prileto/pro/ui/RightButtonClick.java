/*
 * Switches the drop-off screen to its details view. The right button is shown selected in bold
 * white text on black, the other buttons are dimmed, and the chat list and message entry are
 * hidden while the scroll view is shown.
 */
package com.prileto.pro.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

/**
 * The header's right button: shows the drop-off's details and service items.
 */
final class RightButtonClick implements View.OnClickListener {

	final VehicleDropOffActivity activity;

	RightButtonClick(VehicleDropOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		VehicleDropOffActivity.dimUnselectedButtons(activity, "right");
		activity.btnRightText.setTypeface(null, Typeface.BOLD);
		activity.btnRightText.setTextColor(Color.WHITE);
		activity.btnRight.setBackgroundColor(Color.BLACK);
		activity.chatList.setVisibility(View.GONE);
		activity.messageEntry.setVisibility(View.GONE);
		activity.scrollView.setVisibility(View.VISIBLE);
	}
}
