/*
 * Opens the emergency personnel screen for the record activity's current accident, passing its id
 * and starting it for a result with request code 100, so any result comes back to the record
 * activity under that code.
 */
package com.prileto.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the Emergency Personnel button
 */
final class EmergencyPersClickListener implements View.OnClickListener {
    final AccidentGuideRecordActivity activity;

    EmergencyPersClickListener(AccidentGuideRecordActivity accidentGuideRecordActivity) {
        this.activity = accidentGuideRecordActivity;
    }

    @Override
    public final void onClick(View v) {
        final Intent i = new Intent(activity.context, AccidentGuideEmergencyPersActivity.class);
        i.putExtra("accidentId", activity.accidentId);
        activity.startActivityForResult(i, 100);
    }
}
