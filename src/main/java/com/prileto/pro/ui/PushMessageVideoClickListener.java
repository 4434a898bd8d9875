/*
 * Opens a video from the message detail screen. The tapped row's URL is taken from the activity's
 * videoUrls and handed to whichever app handles a VIEW intent for it, after an analytics event is
 * logged.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.logic.util.AnalyticsTracker;

final class PushMessageVideoClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PushMessageDetailActivity activity;

    PushMessageVideoClickListener(PushMessageDetailActivity pushmessagedetailactivity) {
        activity = pushmessagedetailactivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Logs the message id and subject before leaving the app.
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", (new StringBuilder("video/messageId=")).append(activity.message.id).append("/subject=").append(activity.message.subject).toString());
        // position indexes videoUrls directly, so that list must match the adapter's row order.
        Uri uri = Uri.parse((String)activity.videoUrls.get(position));
        // The action string is Intent.ACTION_VIEW. If no installed app can handle the URI,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
    }
}
