package com.prileto.pro.ui;

import android.view.View;

/**
 * Click handler for MailActivity that keeps nothing but the activity reference and passes it to a
 * static method on each tap.
 */
final class MailFirstButtonListener implements View.OnClickListener {
    final MailActivity activity;

    MailFirstButtonListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(View view) {
        // Only forwards the tap to MailActivity.openAddVehicle.
        MailActivity.openAddVehicle(activity);
    }
}
