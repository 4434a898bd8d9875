/*
 * Handles the dialog's Cancel button by cancelling the dialog and leaving the payment row as it
 * was.
 */
package com.prileto.pro.logic.adapters;

import android.content.DialogInterface;

final class NoThanksCancelListener implements DialogInterface.OnClickListener {
    final NoThanksClickListener parentListener;

    NoThanksCancelListener(NoThanksClickListener listener) {
        parentListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
