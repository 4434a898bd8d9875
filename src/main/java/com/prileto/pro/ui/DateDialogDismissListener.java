package com.prileto.pro.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that replays a click on MailActivity's birthDateButton, running that
 * button's own listener, and then cancels this dialog.
 */
final class DateDialogDismissListener implements DialogInterface.OnClickListener {
    final MailActivity activity;

    DateDialogDismissListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.birthDateButton.performClick();
        dialoginterface.cancel();
    }
}
