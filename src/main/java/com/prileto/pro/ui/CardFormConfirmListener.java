/*
 * Dialog button handler that calls confirmPayment on the card form, whichever button index it
 * receives.
 */
package com.prileto.pro.ui;

import android.content.DialogInterface;

final class CardFormConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ProPaymentCardForm form;

    CardFormConfirmListener(ProPaymentCardForm proPaymentCardForm) {
        form = proPaymentCardForm;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        form.confirmPayment();
    }
}
