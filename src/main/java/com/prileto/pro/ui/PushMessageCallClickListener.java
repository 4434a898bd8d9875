/*
 * Logs the call press with the message id and subject, then passes "tel:" plus the message's phone
 * text to ACTION_DIAL. That opens the dialer with the number filled in but does not place the
 * call. It reads activity.message when the button is clicked.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Opens the dialer with the message's phone number.
 */
final class PushMessageCallClickListener implements View.OnClickListener {

    final PushMessageDetailActivity activity;

    PushMessageCallClickListener(PushMessageDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", "call/messageId=" + activity.message.id + "/subject=" + activity.message.subject);
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.message.phone)));
    }
}
