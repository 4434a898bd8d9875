package com.prileto.pro.ui;

import android.view.View;

/**
 * Click handler that holds only its MailActivity and hands every tap to a static MailActivity
 * method that takes that activity.
 */
final class MailFourthButtonListener implements View.OnClickListener {
    final MailActivity activity;

    MailFourthButtonListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(View view) {
        // Only forwards the tap to MailActivity.openServiceAdvisor.
        MailActivity.openServiceAdvisor(activity);
    }
}
