/*
 * Switches the drop-off screen's header to its chat view.
 * VehicleDropOffActivity.dimUnselectedButtons runs first, then this button is set to bold white
 * text on black, the scroll view is hidden and the chat list is shown.
 */
package com.prileto.pro.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

/**
 * The header's left button: shows the chat.
 */
final class LeftButtonClick implements View.OnClickListener {

	final VehicleDropOffActivity activity;

	LeftButtonClick(VehicleDropOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// "left" names the button the helper leaves out; this button's own styling is applied
		// after the helper has run.
		VehicleDropOffActivity.dimUnselectedButtons(activity, "left");
		activity.btnLeftText.setTypeface(null, Typeface.BOLD);
		activity.btnLeftText.setTextColor(Color.WHITE);
		activity.btnLeft.setBackgroundColor(Color.BLACK);
		activity.scrollView.setVisibility(View.GONE);
		activity.chatList.setVisibility(View.VISIBLE);
		// The message entry is shown only when the activity's showMessageEntry flag is set;
		// otherwise its visibility is left as it was.
		if (activity.showMessageEntry) {
			activity.messageEntry.setVisibility(View.VISIBLE);
		}
	}
}
