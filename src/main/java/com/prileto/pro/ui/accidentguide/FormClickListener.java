/*
 * Starts the entry form for a new witness or other driver from the witness list activity. It reads
 * that activity's accident id and witness type when the click happens, not when the listener is
 * built.
 */
package com.prileto.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

final class FormClickListener implements View.OnClickListener {
    final AccidentGuideWitnessActivity activity;

    FormClickListener(AccidentGuideWitnessActivity accidentGuideWitnessActivity) {
        this.activity = accidentGuideWitnessActivity;
    }

    /**
     * Opens the form activity for a new witness or other driver, depending
     * on the current witness type
     */
    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(activity.context, AccidentGuideFormActivity.class);
        intent.putExtra("accidentId", activity.accidentId);
        // A witness opens the form with request code 100 and an other driver with 101, so the
        // returned result can tell the two apart; any other witness type starts nothing.
        if (activity.witnessType == WitnessType.WITNESS) {
            intent.putExtra("witnessType", "witness");
            activity.startActivityForResult(intent, 100);
        } else if (activity.witnessType == WitnessType.OTHER_DRIVER) {
            intent.putExtra("witnessType", "otherDriver");
            activity.startActivityForResult(intent, 101);
        }
    }
}
