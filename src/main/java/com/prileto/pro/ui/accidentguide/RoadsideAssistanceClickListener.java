/*
 * Opens the roadside assistance screen from the accident guide main activity. Unlike the record
 * screen's buttons, it passes no accident id and uses startActivity, so no result comes back.
 */
package com.prileto.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.ui.RoadsideAssistanceActivity;

/**
 * Click listener for the Roadside Assistance button
 */
final class RoadsideAssistanceClickListener implements View.OnClickListener {
    final AccidentGuideMainActivity activity;

    RoadsideAssistanceClickListener(AccidentGuideMainActivity accidentGuideMainActivity) {
        this.activity = accidentGuideMainActivity;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(activity.context, RoadsideAssistanceActivity.class);
        activity.startActivity(intent); // Start the roadside assistance Activity
    }
}
