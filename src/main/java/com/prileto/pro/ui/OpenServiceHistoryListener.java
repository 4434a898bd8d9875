package com.prileto.pro.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.ui.mygarage.ServiceHistoryActivity;

/**
 * Dialog button handler that opens ServiceHistoryActivity with request code 75. It passes the mail
 * form's service type, requested date and time, chosen vehicle's customer vehicle id and comments
 * as extras, plus a flag marking MailActivity as the caller.
 */
final class OpenServiceHistoryListener implements DialogInterface.OnClickListener {
    final MailActivity activity;

    OpenServiceHistoryListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent in = new Intent(activity, ServiceHistoryActivity.class);
        in.putExtra("fromMailActivity", true);
        in.putExtra("service_type", activity.serviceEdit.getText().toString());
        in.putExtra("requested_datetime", MailActivity.dateTimeButton.getText().toString());
        // The spinner's selected position indexes the activity's vehicles list, so both must stay
        // in the same order.
        in.putExtra("customerVehicleId", ((Vehicle) activity.vehicles.get(activity.vehicleSpinner.getSelectedItemPosition())).getCustomerVehicleId());
        in.putExtra("comments", activity.commentsEdit.getText().toString());
        activity.startActivityForResult(in, 75);
    }
}
