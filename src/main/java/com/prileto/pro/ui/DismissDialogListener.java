/*
 * Dialog button handler that only dismisses its own dialog, for any button index.
 */
package com.prileto.pro.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final ProPaymentCardForm form;

    DismissDialogListener(ProPaymentCardForm proPaymentCardForm) {
        form = proPaymentCardForm;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
