package com.prileto.pro.ui;

import android.content.DialogInterface;

import com.prileto.pro.data.db.ServiceHistoryDao;
import com.prileto.pro.logic.models.ServiceHistory;
import com.prileto.pro.logic.models.Vehicle;

/**
 * Dialog button handler that records the mail form's service request as a ServiceHistory row
 * marked not completed, then submits the form.
 */
final class SaveServiceHistoryListener implements DialogInterface.OnClickListener {

    final MailActivity activity;
    
    SaveServiceHistoryListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        ServiceHistory history = new ServiceHistory();
        // The spinner's selected position indexes the activity's vehicles list, so both must stay
        // in the same order.
        history.setCustomerVehicleId(((Vehicle) activity.vehicles.get(activity.vehicleSpinner.getSelectedItemPosition())).getCustomerVehicleId());
        history.setServiceType(activity.serviceEdit.getText().toString());
        history.setRequestedDateTime(MailActivity.dateTimeButton.getText().toString());
        // Completed is stored as the string "false", not as a boolean.
        history.setCompleted("false");
        history.setComments(activity.commentsEdit.getText().toString());
        
        ServiceHistoryDao dao = new ServiceHistoryDao(activity.context);
        // The DAO is opened for this one insert and closed again, and the insert runs before
        // submitForm is called.
        dao.open();
        dao.insert(history);
        dao.close();
        activity.submitForm();
    }
}
