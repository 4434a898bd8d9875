package com.prileto.pro.ui;

import android.view.View;

/**
 * Click handler with no state beyond its MailActivity reference, which it passes to a static
 * method on each tap.
 */
final class MailSecondButtonListener implements View.OnClickListener {
    final MailActivity activity;

    MailSecondButtonListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(View view) {
        // Only forwards the tap to MailActivity.showBirthDatePicker.
        MailActivity.showBirthDatePicker(activity);
    }
}
