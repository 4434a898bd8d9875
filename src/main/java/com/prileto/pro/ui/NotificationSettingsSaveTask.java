/*
 * Sends the settings map as a form POST to appcenter's update endpoint, together with the bundle
 * identifier and customer id, while the loading layout covers the screen. Only an HTTP 200 counts
 * as saved. On any other outcome the activity stays open with its map untouched, so the user can
 * press save again.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the three notification settings for the customer; the screen closes once they are saved.
 */
final class NotificationSettingsSaveTask extends AsyncTask {

	final NotificationSettingsActivity activity;

	NotificationSettingsSaveTask(NotificationSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		// This runs on the main thread before the request starts; onPostExecute hides the layout
		// again for both outcomes.
		activity.loadingLayout.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Thread.currentThread().setName("NotificationSettingsActivity - Save (AsyncTask)");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(activity.getString(R.string.appcenter) + "/api/notification_settings/update");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("bundle_identifier", activity.getString(R.string.bundle_id)));
			nameValuePairs.add(new BasicNameValuePair("customer_id", ProfileStore.getCustomerId(activity.context)));
			// The switch listener keeps the map; a key it never wrote is on.
			for (String key : new String[] { "sales", "service", "general" }) {
				Object value = activity.settings == null ? null : activity.settings.get(key);
				// Values are cast to String because the loader and the switch listener both store
				// the text "true" or "false".
				nameValuePairs.add(new BasicNameValuePair(key, value == null ? "true" : (String) value));
			}
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Any other status, such as 201 or 500, gives false; the response body is never read.
			return httpclient.execute(httppost).getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			// Exceptions while building the form or sending it become FALSE, so onPostExecute
			// always has a Boolean to unbox.
			Log.d("TEST", "notification settings not saved: " + e);
			return Boolean.FALSE;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.loadingLayout.setVisibility(View.GONE);
		// On success the toast is shown before finish, so it stays visible after the screen
		// closes.
		if ((Boolean) result) {
			Toast.makeText(activity, "Notification settings saved.", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "Notification settings could not be saved. Please try again later.", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(result);
	}
}
