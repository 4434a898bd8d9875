/*
 * Opens the witness list activity in witness mode for the record activity's current accident, with
 * request code 100; the type travels as the plain string "witness" under the key
 * OtherDriverClickListener fills with "otherDriver".
 */
package com.prileto.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the Witness button
 */
final class WitnessClickListener implements View.OnClickListener {
    final AccidentGuideRecordActivity activity;

    WitnessClickListener(AccidentGuideRecordActivity accidentGuideRecordActivity) {
        this.activity = accidentGuideRecordActivity;
    }

    @Override
    public final void onClick(View v) {
        final Intent i = new Intent(activity.context, AccidentGuideWitnessActivity.class);
        i.putExtra("witnessType", "witness");
        i.putExtra("accidentId", activity.accidentId);
        activity.startActivityForResult(i, 100);
    }
}
