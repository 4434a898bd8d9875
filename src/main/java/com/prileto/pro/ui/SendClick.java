/*
 * Trims the typed text and drops it if empty. Otherwise it logs a send event tagged with the
 * activity's trackingParams and posts the message through a new PostChatMessageTask.
 */
package com.prileto.pro.ui;

import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Sends the typed message to the drop-off's chat; an empty message is not sent.
 */
final class SendClick implements View.OnClickListener {

	final VehicleDropOffActivity activity;

	SendClick(VehicleDropOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String message = activity.messageEditText.getText().toString().trim();
		// Because the text is trimmed first, input of only spaces counts as empty and is not sent.
		if (message.length() == 0) {
			return;
		}
		AnalyticsTracker.trackEvent(activity.context, "my_garage_virtual_service_manager", "button_press",
				"send_message" + activity.trackingParams);
		new PostChatMessageTask(activity, message).execute();
	}
}
