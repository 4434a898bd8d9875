/*
 * Opens the notes screen for the record activity's current accident, passing its id and starting
 * it for a result with request code 100, the same code the emergency personnel, witness and other
 * driver buttons use.
 */
package com.prileto.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the Notes button
 */
final class NotesClickListener implements View.OnClickListener {
    final AccidentGuideRecordActivity activity;

    NotesClickListener(AccidentGuideRecordActivity accidentGuideRecordActivity) {
        this.activity = accidentGuideRecordActivity;
    }

    @Override
    public final void onClick(View v) {
        final Intent i = new Intent(activity.context, AccidentGuideNotesActivity.class);
        i.putExtra("accidentId", activity.accidentId);
        activity.startActivityForResult(i, 100);
    }
}
