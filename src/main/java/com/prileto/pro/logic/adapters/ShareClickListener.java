/*
 * Shares a message as plain text through the system chooser, with the subject as EXTRA_SUBJECT and
 * a body joined from summary, url and imageUrl.
 */
package com.prileto.pro.logic.adapters;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.models.PushMessage;

final class ShareClickListener implements View.OnClickListener {
	final PushMessage pushMessage;
	final PushMessageAdapter adapter;

	ShareClickListener(PushMessageAdapter adapter, PushMessage pushMessage){
		this.adapter = adapter;
		this.pushMessage = pushMessage;
	}

	@Override
	public void onClick(View v) {
		AnalyticsTracker.trackEvent(adapter.context, "push_messages_list", "button_press", "share/message_id=" + pushMessage.id + "/subject=" + pushMessage.subject);

		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");

		share.putExtra(android.content.Intent.EXTRA_SUBJECT, pushMessage.subject);
		// Parts are appended in the order summary, url, imageUrl, each skipped when null or empty,
		// with a newline only between present parts. Summary "Sale" plus imageUrl "img" with no
		// url gives "Sale\nimg"; with all three empty the text is "".
		String message = "";
		if(pushMessage.summary != null && !pushMessage.summary.equalsIgnoreCase("")){
			message += pushMessage.summary;
		}

		if(pushMessage.url != null && !pushMessage.url.equalsIgnoreCase("")){
			if(message.length() > 0){
				message += "\n";
			}

			message += pushMessage.url;
		}

		if(pushMessage.imageUrl != null && !pushMessage.imageUrl.equalsIgnoreCase("")){
			if(message.length() > 0){
				message += "\n";
			}

			message += pushMessage.imageUrl;
		}

		share.putExtra(android.content.Intent.EXTRA_TEXT, message);
		//share
		adapter.context.startActivity(Intent.createChooser(share, "Share with"));
	}
}
