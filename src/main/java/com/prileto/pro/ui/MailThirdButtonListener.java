package com.prileto.pro.ui;

import android.view.View;

/**
 * Click handler for MailActivity that stores only the activity and forwards each tap through a
 * static method taking it.
 */
final class MailThirdButtonListener implements View.OnClickListener {
    final MailActivity activity;

    MailThirdButtonListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(View view) {
        // Only forwards the tap to MailActivity.openBusinessAddress.
        MailActivity.openBusinessAddress(activity);
    }
}
