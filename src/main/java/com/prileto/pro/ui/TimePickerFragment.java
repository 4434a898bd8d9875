/*
 * Opens a 12-hour time picker set to the current time. It joins the picked time with
 * DatePickerFragment.selectedDate and writes both to MailActivity's static date button. Since it
 * reads that static date, the date should be picked before the time.
 */
package com.prileto.pro.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks the requested time and writes "M/d/yyyy h:mm AM" on the date button. Closing the picker,
 * set or cancelled, clears MailActivity.isTimePickerShown so that it can open again.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	Context context;

	/**
	 * The framework uses this public no-argument constructor when it recreates the fragment, and
	 * context stays null in that case.
	 */
	public TimePickerFragment() {
	}

	TimePickerFragment(Context context) {
		this.context = context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
	}

	public void onTimeSet(TimePicker view, int hour, int minute) {
		MailActivity.dateTimeButton.setText(DatePickerFragment.selectedDate + " " + MailActivity.formatTime(hour, minute));
		MailActivity.isTimePickerShown = false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		MailActivity.isTimePickerShown = false;
		super.onDismiss(dialog);
	}
}
