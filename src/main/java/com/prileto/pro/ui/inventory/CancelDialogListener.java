/*
 * Closes a dialog on the offer detail screen by cancelling it. On Android, cancelling also runs
 * any cancel listener set on that dialog, which a plain dismiss does not.
 */
package com.prileto.pro.ui.inventory;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final OfferLogixDetailActivity activity;

    CancelDialogListener(OfferLogixDetailActivity offerlogixdetailactivity) {
        super();
        activity = offerlogixdetailactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
