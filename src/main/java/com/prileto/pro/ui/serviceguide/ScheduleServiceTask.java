/*
 * Builds the guide's appointment as a URL-encoded form and POSTs it to the app center's
 * create_new_message endpoint on an AsyncTask worker thread, then reports the outcome on the main
 * thread. doInBackground collects values from the summary screen, the profile, the app
 * configuration and the current department, and turns every failure into Boolean.FALSE.
 * onPostExecute reads that Boolean. On success it clears the shared static service notes, shows a
 * toast and finishes the summary. On failure it shows an alert and keeps the summary open.
 */
package com.prileto.pro.ui.serviceguide;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.DepartmentStore;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the guide's appointment to the dealer as a schedule_service message, the same message the
 * schedule_service form sends, with the guide's advisor, coupon code and loaner/rental wishes.
 */
final class ScheduleServiceTask extends AsyncTask {

	/**
	 * The screen whose vehicle, services, requested time, coupon and loaner/rental flags are sent;
	 * it is also the screen finished after a successful send.
	 */
	final ScheduleServiceGuideSummary summary;
	/**
	 * Taken from the summary once, when the task is built, and used for resources, preferences,
	 * the toast and the alert.
	 */
	final Context context;

	ScheduleServiceTask(ScheduleServiceGuideSummary summary) {
		this.summary = summary;
		this.context = summary.context;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Renames the pooled worker thread so this send can be told apart in thread listings and
		// logs.
		Thread.currentThread().setName("ScheduleServiceGuideSummary - SendAppointment (AsyncTask)");
		HttpClient httpclient = new DefaultHttpClient();
		// The host comes from the appcenter string resource and the path is fixed, so the message
		// goes to the same endpoint the schedule_service form uses.
		HttpPost httppost = new HttpPost(context.getString(R.string.appcenter) + "/api/received_messages/create_new_message");
		try {
			// Looked up inside the try, so a missing advisor (a null result here) raises an
			// exception that is caught and reported as a failed send.
			String advisorId = AppConfig.getSelectedServiceAdvisor(context).getId();
			String vin = summary.vehicle.getVin();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("bundle_identifier", context.getString(R.string.bundle_id)));
			nameValuePairs.add(new BasicNameValuePair("location_id", AppConfig.getSourceId(context, String.valueOf(ProfileStore.getDefaultLocationId(context)))));
			nameValuePairs.add(new BasicNameValuePair("message_type", "schedule_service"));
			nameValuePairs.add(new BasicNameValuePair("first_name", ProfileStore.getFirstName(context)));
			nameValuePairs.add(new BasicNameValuePair("last_name", ProfileStore.getLastName(context)));
			// The email and phone lookups receive lower-case "n/a", while a missing VIN below is
			// sent as upper-case "N/A".
			nameValuePairs.add(new BasicNameValuePair("email_address", ProfileStore.getEmail(context, "n/a")));
			nameValuePairs.add(new BasicNameValuePair("phone_number", ProfileStore.getPhone(context, "n/a")));
			// Static text shared with the summary screen; it is cleared only after a successful
			// send, so a failed attempt keeps the notes for a retry.
			nameValuePairs.add(new BasicNameValuePair("comment", ScheduleServiceGuideSummary.serviceNotes));
			nameValuePairs.add(new BasicNameValuePair("department_id", DepartmentStore.getCurrentDepartment(context).id));
			// Both a null and an empty VIN become "N/A", so the field is never blank.
			nameValuePairs.add(new BasicNameValuePair("vehicle_vin", vin == null || vin.length() == 0 ? "N/A" : vin));
			nameValuePairs.add(new BasicNameValuePair("vehicle_year", summary.vehicle.getYear()));
			nameValuePairs.add(new BasicNameValuePair("vehicle_make", summary.vehicle.getMake()));
			nameValuePairs.add(new BasicNameValuePair("vehicle_model", summary.vehicle.getModel()));
			// Joins the chosen services with comma and space, e.g. ["Oil change", "Tire rotation"]
			// gives "Oil change, Tire rotation"; an empty list gives "".
			nameValuePairs.add(new BasicNameValuePair("service_type", TextUtils.join(", ", summary.services)));
			nameValuePairs.add(new BasicNameValuePair("requested_datetime", summary.requestedDateTime));
			// An advisor id of "0" is sent as an empty value; any other id is sent unchanged.
			nameValuePairs.add(new BasicNameValuePair("advisor_id", "0".equals(advisorId) ? "" : advisorId));
			nameValuePairs.add(new BasicNameValuePair("coupon_code", summary.couponCode));
			nameValuePairs.add(new BasicNameValuePair("loaner", summary.loaner ? "yes" : "no"));
			nameValuePairs.add(new BasicNameValuePair("rental", summary.rental ? "yes" : "no"));
			nameValuePairs.add(new BasicNameValuePair("platform_type", "Android"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Only status 200 counts as sent, so a 201 or a redirect status is reported as a
			// failure, the same as a network error.
			return httpclient.execute(httppost).getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			// Any exception, whether from building the form or from the network, is logged and
			// ends in the failure alert instead of crashing the task.
			Log.d("TEST", "appointment not sent: " + e);
			return Boolean.FALSE;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground returns a Boolean on every path, so this cast never fails for results
		// produced by this task.
		if ((Boolean) result) {
			AnalyticsTracker.trackEvent(context, "my_garage_schedule_service_guide_summary", "action_result", "sent");
			// Clears the notes only here, so the next guide starts with empty notes after a
			// success.
			ScheduleServiceGuideSummary.serviceNotes = "";
			// Uses the application context so the toast can still show after the summary is
			// finished on the next line.
			Toast.makeText(context.getApplicationContext(), "Your service appointment request has been sent.", Toast.LENGTH_LONG).show();
			summary.finish();
		} else {
			// The summary stays open on failure, so the user can try again with the same choices.
			AlertHelper.showAlert(context, "Appointment Not Sent", "Your appointment request could not be sent. Please try again later.");
		}
		super.onPostExecute(result);
	}
}
