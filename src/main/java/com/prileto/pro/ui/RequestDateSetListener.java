package com.prileto.pro.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class RequestDateSetListener implements DatePickerDialog.OnDateSetListener {
    final MailActivity activity;

    RequestDateSetListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
        activity.calendar.set(Calendar.YEAR, arg1);
        activity.calendar.set(Calendar.MONTH, arg2);
        activity.calendar.set(Calendar.DAY_OF_MONTH, arg3);
        // Calendar months start at zero, so arg2 + 1 is shown; month 0 displays as "1".
        activity.birthDateButton.setText((arg2 + 1) + "/" + arg3 + "/" + arg1);
    }
}
