/*
 * Loads the accident's notes into a text box at start. The save listener receives this activity
 * and works from its accidentId and notesEditText fields.
 */
package com.prileto.pro.ui.accidentguide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.prileto.R;
import com.prileto.pro.logic.AccidentReporter;

/**
 * The notes of one accident; Save stores them (creating the accident if needed) and returns its id.
 */
public class AccidentGuideNotesActivity extends Activity {
	long accidentId;
	AccidentReporter accidentReporter;
	EditText notesEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_notes);
		// The id is -1 when the extra is missing, which marks an accident not stored yet.
		// loadNotes is still called with that id.
		accidentId = getIntent().getLongExtra("accidentId", -1);
		accidentReporter = new AccidentReporter(this);

		notesEditText = (EditText)findViewById(R.id.proAccidentGuideNotesText);
		notesEditText.setText(accidentReporter.loadNotes(accidentId));
		findViewById(R.id.proAccidentGuideNotesSaveBtn).setOnClickListener(new NotesSaveClickListener(this));
	}
}
