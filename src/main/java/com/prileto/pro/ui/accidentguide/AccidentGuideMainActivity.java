/*
 * Lists the stored accidents as date buttons and starts the record flow. onCreate wires the fixed
 * buttons once. onResume clears and rebuilds the date buttons each time the screen shows, so an
 * accident created in a sub-screen appears on return. Each date button carries its list index as a
 * tag, and RecordItemClickListener uses that index to find the matching accident.
 */
package com.prileto.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prileto.R;
import com.prileto.pro.logic.AccidentReporter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The accident guide's home: record today's accident (or a new one), one button per past
 * accident, and the roadside assistance shortcut.
 */
public class AccidentGuideMainActivity extends Activity {
	Context context;
	AccidentReporter accidentReporter;
	LinearLayout recordsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_main);
		context = this;
		accidentReporter = new AccidentReporter(this);

		recordsLayout = (LinearLayout)findViewById(R.id.proAccidentGuideRecords);
		findViewById(R.id.proAccidentGuideRecordBtn).setOnClickListener(new RecordButtonListener(this));
		findViewById(R.id.proAccidentGuideRoadsideBtn).setOnClickListener(new RoadsideAssistanceClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The sub-screens create accidents, so the buttons are rebuilt each time the screen shows.
		// getAccidentDates also fills the list that the record listeners read.
		recordsLayout.removeAllViews();
		List dates = accidentReporter.getAccidentDates();
		// Gives the full month name, a two-digit day and a four-digit year, in the device locale.
		DateFormat df = new SimpleDateFormat("MMMMM dd, yyyy", Locale.getDefault());
		for (int x = 0; x < dates.size(); x++) {
			Button button = new Button(this);
			button.setText(df.format((Date)dates.get(x)));
			// The tag is the index into dates, so a tap can be mapped back to its accident in the
			// same order.
			button.setTag(Integer.valueOf(x));
			button.setOnClickListener(new RecordItemClickListener(this));
			recordsLayout.addView(button);
		}
	}
}
