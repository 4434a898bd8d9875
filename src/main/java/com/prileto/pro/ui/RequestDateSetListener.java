package com.prileto.pro.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker callback for MailActivity. It writes the chosen year, month and day into the
 * activity's shared calendar, leaving its other fields such as the time of day unchanged, and
 * shows the date on birthDateButton as month/day/year.
 */
final class RequestDateSetListener implements DatePickerDialog.OnDateSetListener {
    final MailActivity activity;

    RequestDateSetListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.calendar.set(Calendar.YEAR, year);
        // The zero-based month is stored unchanged, because Calendar.MONTH uses the same numbering
        // as the picker.
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Calendar months start at zero, so month + 1 is shown; month 0 displays as "1".
        activity.birthDateButton.setText((month + 1) + "/" + dayOfMonth + "/" + year);
    }
}
