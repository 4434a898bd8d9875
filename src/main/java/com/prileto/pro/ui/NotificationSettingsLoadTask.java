/*
 * Requests the settings XML from the appcenter API with the bundle identifier and customer id, and
 * copies every attribute of every start tag into one flat map. The map is handed to
 * NotificationSettingsActivity on the main thread. The activity keeps the map in its settings
 * field, where NotificationSwitchListener later writes changes and NotificationSettingsSaveTask
 * reads them. The loading layout stays visible until applySettings has run.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Reads the customer's notification settings from the back end, e.g.
 * {@code <notification_settings sales="true" service="false" general="true"/>}, into a map of
 * "sales", "service" and "general" to "true"/"false". A failed load leaves the map empty, so every
 * switch shows on.
 */
final class NotificationSettingsLoadTask extends AsyncTask {

	final NotificationSettingsActivity activity;

	NotificationSettingsLoadTask(NotificationSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Thread.currentThread().setName("NotificationSettingsActivity - Load (AsyncTask)");
		HashMap map = new HashMap();
		try {
			// Both query values are URL-encoded as UTF-8, so an ampersand or a space in the
			// customer id cannot split the query string.
			URL url = new URL(activity.getString(R.string.appcenter) + "/api/notification_settings?bundle_identifier="
					+ URLEncoder.encode(activity.getString(R.string.bundle_id), "UTF-8")
					+ "&customer_id=" + URLEncoder.encode(ProfileStore.getCustomerId(activity.context), "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			InputStream in = connection.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Attributes are copied from every start tag, not only from notification_settings. A
			// later tag with the same attribute name overwrites the earlier value.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
				}
			}
			in.close();
		} catch (Exception e) {
			// Any failure is only logged: a bad address, a network error, an error status
			// (getInputStream throws for it) or malformed XML. Attributes read before the failure
			// stay in the map.
			Log.d("TEST", "notification settings not loaded: " + e);
		}
		return map;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The map is stored on the activity before it is applied, because the switch listener and
		// the save task work on this same object.
		activity.settings = (HashMap) result;
		NotificationSettingsActivity.applySettings(activity, activity.settings);
		activity.loadingLayout.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
}
