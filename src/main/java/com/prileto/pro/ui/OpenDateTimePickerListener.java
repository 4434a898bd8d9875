/*
 * A dialog button handler for MailActivity. The dialog and the button index are ignored, so every
 * button it is attached to behaves the same way.
 */
package com.prileto.pro.ui;

import android.content.DialogInterface;

final class OpenDateTimePickerListener implements DialogInterface.OnClickListener {
    final MailActivity activity;

    OpenDateTimePickerListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // Reopens the date-time picker through its button before cancelling this dialog.
        MailActivity.dateTimeButton.performClick();
        dialoginterface.cancel();
    }
}
