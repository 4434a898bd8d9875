/*
 * Saves the typed notes through the notes activity's accident reporter, then closes that activity
 * with RESULT_OK and the accident id in the result data.
 */
package com.prileto.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Click listener for the Save button
 */
final class NotesSaveClickListener implements View.OnClickListener {
    final AccidentGuideNotesActivity activity;

    NotesSaveClickListener(AccidentGuideNotesActivity accidentGuideNotesActivity) {
        this.activity = accidentGuideNotesActivity;
    }

    @Override
    public final void onClick(View v) {
        // The id is overwritten with whatever saveNotes returns, so if saving yields a different
        // accident id, that value is the one sent back.
        activity.accidentId = activity.accidentReporter.saveNotes(activity.notesEditText.getText().toString(), activity.accidentId);
        final Intent intent = new Intent();
        intent.putExtra("accidentId", activity.accidentId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

    }
}
