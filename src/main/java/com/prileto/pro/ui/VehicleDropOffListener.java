/*
 * Dialog button handler that starts VehicleDropOffActivity from the card form and forwards the
 * "vehicleName" extra of the form's own launch intent; the button index is ignored.
 */
package com.prileto.pro.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class VehicleDropOffListener implements android.content.DialogInterface.OnClickListener {

    final ProPaymentCardForm form;

    VehicleDropOffListener(ProPaymentCardForm proPaymentCardForm) {
        form = proPaymentCardForm;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(form.context, com.prileto.pro.ui.VehicleDropOffActivity.class);
        intent.putExtra("vehicleName", form.getIntent().getStringExtra("vehicleName"));
        form.startActivity(intent);
    }
}
