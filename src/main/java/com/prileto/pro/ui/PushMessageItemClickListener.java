package com.prileto.pro.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.logic.util.AnalyticsTracker;

final class PushMessageItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PushMessageDetailActivity activity;

    PushMessageItemClickListener(PushMessageDetailActivity pushmessagedetailactivity) {
        activity = pushmessagedetailactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Logs the message id and subject before leaving the app.
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", (new StringBuilder("video/messageId=")).append(activity.message.id).append("/subject=").append(activity.message.subject).toString());
        // Position i indexes videoUrls directly, so that list must match the adapter's row order.
        Uri uri = Uri.parse((String)activity.videoUrls.get(i));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
    }
}
