package com.prileto.pro.ui;

import android.view.View;

/**
 * Click handler that opens MailActivity's service type dialog, the same dialog
 * ServiceTypePickItemListener dismisses after a pick.
 */
final class MailDialogShowListener implements View.OnClickListener {
    final MailActivity activity;

    MailDialogShowListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(View view) {
        activity.serviceTypeDialog.show();
    }
}
