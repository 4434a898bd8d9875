package com.prileto.pro.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler for MailActivity whose onClick cancels its dialog, whatever button index
 * it receives.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MailActivity activity;

    CancelDialogListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
