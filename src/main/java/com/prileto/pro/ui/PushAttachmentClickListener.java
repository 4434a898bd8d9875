/*
 * Logs the attachment tap, then opens the message attachment, whose address is the appcenter
 * string resource followed by the attachment path.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;

import com.prileto.R;
import com.prileto.pro.logic.LinkOpener;
import com.prileto.pro.logic.util.AnalyticsTracker;

final class PushAttachmentClickListener implements android.view.View.OnClickListener {

    final PushMessageDetailActivity activity;

    PushAttachmentClickListener(PushMessageDetailActivity pushmessagedetailactivity) {
        activity = pushmessagedetailactivity;
    }

    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(activity.context, "push_message_detail", "button_press", "attachment/messageId=" + activity.message.id + "/subject=" + activity.message.subject);
        // The check is a case-sensitive substring match anywhere in the path: "files/a.png" goes
        // to ImageActivity with request code 0, while "files/a.PNG" or "files/a.pdf" go to
        // LinkOpener.
        if (activity.message.attachment.contains(".png")) {
            Intent intent = new Intent(activity, com.prileto.pro.ui.ImageActivity.class);
            intent.putExtra("imageUrl", activity.getResources().getString(R.string.appcenter) + activity.message.attachment);
            activity.startActivityForResult(intent, 0);
            return;
        } else {
            LinkOpener.open(activity.context, activity.getResources().getString(R.string.appcenter) + activity.message.attachment, "WebView Push Message Attachment");
            return;
        }
    }
}
