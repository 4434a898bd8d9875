/*
 * Opens a message's url after tracking the tap under "url/", passing LinkOpener the title "WebView
 * Push Message".
 */
package com.prileto.pro.logic.adapters;

import android.view.View;

import com.prileto.pro.logic.LinkOpener;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.models.PushMessage;

final class WebsiteClickListener implements View.OnClickListener {
	final PushMessage pushMessage;
	final PushMessageAdapter adapter;

	WebsiteClickListener(PushMessageAdapter adapter, PushMessage pushMessage){
		this.adapter = adapter;
		this.pushMessage = pushMessage;
	}

	@Override
	public void onClick(View v) {
		AnalyticsTracker.trackEvent(adapter.context, "push_messages_list", "button_press", "url/message_id=" + pushMessage.id + "/subject=" + pushMessage.subject);
		// The url is passed as stored; in the adapter this listener is bound only in the branch
		// where url is non-empty.
		LinkOpener.open(adapter.context, pushMessage.url, "WebView Push Message");
	}
}
