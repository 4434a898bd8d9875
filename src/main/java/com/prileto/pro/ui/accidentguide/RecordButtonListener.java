package com.prileto.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

/**
 * Click listener that opens the record screen for the current accident
 */
final class RecordButtonListener implements View.OnClickListener {
    final AccidentGuideMainActivity activity;

    RecordButtonListener(AccidentGuideMainActivity accidentGuideMainActivity) {
        this.activity = accidentGuideMainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Opens the record screen for the accident that findTodaysAccidentId returns, not for a
        // list position as RecordItemClickListener does.
        final Intent intent = new Intent(activity.context, AccidentGuideRecordActivity.class);
        intent.putExtra("accidentId", activity.accidentReporter.findTodaysAccidentId());
        activity.startActivity(intent); // Start the record Activity
    }
}
