/*
 * Logs the URL button tap with the activity's current message id and subject, then opens the url
 * of the message given at construction through LinkOpener under a web view label.
 */
package com.prileto.pro.ui;

import android.view.View;

import com.prileto.pro.logic.LinkOpener;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.models.PushMessage;

final class PushMessageUrlClickListener implements android.view.View.OnClickListener {

    final PushMessageDetailActivity activity;
    final PushMessage message;

    PushMessageUrlClickListener(PushMessageDetailActivity pushmessagedetailactivity, PushMessage pushmessage) {
        activity = pushmessagedetailactivity;
        message = pushmessage;
    }

    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", "url/messageId=" + activity.message.id + "/subject=" + activity.message.subject);
        LinkOpener.open(activity.context, message.url, "WebView Push Message Detail");
    }
}
