/*
 * Builds the summary as a list of row labels, items, and a parallel static list of subtitles that
 * ScheduleServiceAdapter reads by position. The coupon row appears only with a coupon code, so
 * positions shift, and rows are matched by label, never by index. Choosing the date opens a date
 * picker, then a time picker, whose results form requestedDateTime; the loaner and rental rows
 * flip their flags. Send refuses without a date and time and otherwise runs ScheduleServiceTask.
 */
package com.prileto.pro.ui.serviceguide;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.adapters.ScheduleServiceAdapter;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.ui.MailActivity;
import com.prileto.pro.ui.Notes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Last step of the service guide: the chosen options with their subtitles, the loaner and rental
 * toggles, the date and time, and the notes (edited on the Notes screen). Send posts the appointment
 * to the dealer.
 */
public class ScheduleServiceGuideSummary extends AppCompatActivity implements AdapterView.OnItemClickListener,
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/**
	 * These labels are used both to build items and to recognize a tapped row, so the text and the
	 * check must stay identical.
	 */
	static final String DATE_TIME = "Date & Time";
	static final String NOTES = "Notes";
	static final String LOANER = "I need a loaner vehicle";
	static final String RENTAL = "I need a rental vehicle";

	/** Subtitles of the rows, by position; ScheduleServiceAdapter reads them. */
	public static List subtitles = new ArrayList();
	/** The service notes; the Notes screen edits them. */
	public static String serviceNotes = "";

	Context context;
	Vehicle vehicle;
	ArrayList<String> services;
	String couponCode;
	/**
	 * Empty until the time picker completes; Send checks its length to decide whether a date was
	 * chosen.
	 */
	String requestedDateTime = "";
	/**
	 * Holds the date between the two pickers, as month/day/year with the month counted from 1.
	 */
	String selectedDate;
	boolean loaner, rental;
	ArrayList<String> items = new ArrayList<String>();
	ScheduleServiceAdapter adapter;
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.schedule_service_guide_summary);
		setTitle("Summary");
		AnalyticsTracker.trackScreen(context, "Schedule Service Guide Summary");

		vehicle = getIntent().getParcelableExtra("vehicle");
		services = getIntent().getStringArrayListExtra("services");
		couponCode = getIntent().getStringExtra("couponCode");

		items.add("Vehicle");
		items.add("Services");
		items.add("Service Advisor");
		if (couponCode != null && couponCode.length() > 0) {
			items.add("Coupon Code");
		}
		items.add(DATE_TIME);
		items.add(NOTES);
		items.add(LOANER);
		items.add(RENTAL);

		list = (ListView) findViewById(R.id.scheduleServiceGuideSummaryList);
		adapter = new ScheduleServiceAdapter(this, items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Notes may have changed on the Notes screen.
		updateSubtitles();
	}

	/**
	 * Rebuilds subtitles from scratch in the order of items, so index i always describes row i;
	 * rows with no subtitle, such as the two toggles, get an empty string.
	 */
	final void updateSubtitles() {
		subtitles.clear();
		for (String item : items) {
			if (item.equals("Vehicle")) {
				subtitles.add(vehicle.getName());
			} else if (item.equals("Services")) {
				// For example, the services Oil Change and Tires show as "Oil Change, Tires".
				subtitles.add(services.isEmpty() ? "None chosen" : TextUtils.join(", ", services));
			} else if (item.equals("Service Advisor")) {
				subtitles.add(AppConfig.getSelectedServiceAdvisor(context).getName());
			} else if (item.equals("Coupon Code")) {
				subtitles.add(couponCode);
			} else if (item.equals(DATE_TIME)) {
				subtitles.add(requestedDateTime.length() > 0 ? requestedDateTime : "Tap to choose a date and time");
			} else if (item.equals(NOTES)) {
				subtitles.add(serviceNotes.length() > 0 ? serviceNotes : "Tap to add notes");
			} else {
				subtitles.add("");
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String item = items.get(position);
		if (item.equals(DATE_TIME)) {
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		} else if (item.equals(NOTES)) {
			startActivity(new Intent(this, Notes.class));
		} else if (item.equals(LOANER) || item.equals(RENTAL)) {
			// The assignment flips the matching flag and yields its new value, which the row's
			// toggle then shows.
			boolean on = item.equals(LOANER) ? (loaner = !loaner) : (rental = !rental);
			((CompoundButton) view.findViewById(R.id.ScheduleServiceItemToggle)).setChecked(on);
		}
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months count from 0, so month 0 and day 5 give 1/5 followed by the year.
		selectedDate = (month + 1) + "/" + day + "/" + year;
		Calendar c = Calendar.getInstance();
		// The time dialog opens only after a date is set, and the false argument asks for a
		// 12-hour clock.
		new TimePickerDialog(this, this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
	}

	public void onTimeSet(TimePicker view, int hour, int minute) {
		// The date from onDateSet and the formatted time form one string, which then shows in the
		// Date & Time row.
		requestedDateTime = selectedDate + " " + MailActivity.formatTime(hour, minute);
		updateSubtitles();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar_email, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_send) {
			return super.onOptionsItemSelected(item);
		}
		// The date and time is the only field checked here; the services and notes may be empty.
		if (requestedDateTime.length() == 0) {
			Toast.makeText(context, R.string.please_choose_a_date_time_for_the_service, Toast.LENGTH_LONG).show();
			return true;
		}
		AnalyticsTracker.trackEvent(context, "my_garage_schedule_service_guide_summary", "button_press", "send");
		new ScheduleServiceTask(this).execute();
		return true;
	}
}
