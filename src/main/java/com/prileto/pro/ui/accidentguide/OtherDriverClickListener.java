/*
 * Opens the witness list activity in other driver mode for the record activity's current accident,
 * with request code 100; WitnessClickListener opens the same activity with the type "witness"
 * instead.
 */
package com.prileto.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the other driver's button
 */
final class OtherDriverClickListener implements View.OnClickListener {
    final AccidentGuideRecordActivity activity;

    OtherDriverClickListener(AccidentGuideRecordActivity accidentGuideRecordActivity) {
        this.activity = accidentGuideRecordActivity;
    }

    @Override
    public final void onClick(View v) {
        final Intent i = new Intent(activity.context, AccidentGuideWitnessActivity.class);
        i.putExtra("witnessType", "otherDriver");
        i.putExtra("accidentId", activity.accidentId);
        activity.startActivityForResult(i, 100);
    }
}
