/*
 * Hosts the buttons of one accident and keeps its current id. Every listener holds this activity
 * and reads accidentId and context only when clicked. An id updated by onActivityResult therefore
 * applies to every later click, the e-mailed report included.
 */
package com.prileto.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prileto.R;

/**
 * The hub of one accident: emergency personnel, other drivers, witnesses, notes and the e-mailed
 * report. An accidentId of -1 means the accident is not stored yet; the first sub-screen that
 * saves creates it and hands its id back.
 */
public class AccidentGuideRecordActivity extends Activity {
	/**
	 * Read by the listeners, such as EmailReportClickListener, to build their own helpers.
	 */
	Context context;
	long accidentId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_record);
		context = this;
		accidentId = getIntent().getLongExtra("accidentId", -1);

		findViewById(R.id.proAccidentGuideEmergPersBtn).setOnClickListener(new EmergencyPersClickListener(this));
		findViewById(R.id.proAccidentGuideOtherDriversBtn).setOnClickListener(new OtherDriverClickListener(this));
		findViewById(R.id.proAccidentGuideWitnessesBtn).setOnClickListener(new WitnessClickListener(this));
		findViewById(R.id.proAccidentGuideNotesBtn).setOnClickListener(new NotesClickListener(this));
		findViewById(R.id.proAccidentGuideEmailBtn).setOnClickListener(new EmailReportClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every sub-screen returns the accident id it worked on, which may be new.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// Only request code 100 is handled here. The current id is the fallback, so a result
			// without the extra keeps the old id.
			accidentId = data.getLongExtra("accidentId", accidentId);
		}
	}
}
