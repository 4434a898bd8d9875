/*
 * Shows a date dialog starting on today's date. On a pick it stores the date as text in a static
 * field, flags MailActivity that a date is chosen, and asks the hosting MailActivity to open its
 * time picker.
 */
package com.prileto.pro.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks the requested date, starting at today, then opens the time picker; the date waits in
 * selectedDate ("M/d/yyyy") until the time is set.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	/**
	 * Static, so the value is shared by every instance and outlives the dialog until the next pick
	 * overwrites it.
	 */
	static String selectedDate;
	Context context;

	/**
	 * The system recreates fragments through the no-argument constructor, so it must stay; an
	 * instance made that way has a null context.
	 */
	public DatePickerFragment() {
	}

	DatePickerFragment(Context context) {
		this.context = context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months start at 0, hence the +1. Month 11 and day 3 give "12/3/" followed by
		// the year, with no zero padding.
		selectedDate = (month + 1) + "/" + day + "/" + year;
		// The host must be a MailActivity, or the cast fails after the flag is already set.
		MailActivity.isDateSelected = true;
		((MailActivity) getActivity()).showTimePickerDialog(null);
	}
}
