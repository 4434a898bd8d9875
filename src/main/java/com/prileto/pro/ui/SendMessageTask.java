/*
 * Sends the form on a background thread in two network steps, isServerOnline then postMessage, and
 * reports the outcome on the UI thread. The task result is a Boolean, and isOnline tells
 * onPostExecute which of the two steps failed.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends the form: the server must say it is online, then postMessage posts it. The sending overlay
 * shows meanwhile; a sent form closes the screen, a failure alerts and keeps the form.
 */
final class SendMessageTask extends AsyncTask {

	final MailActivity activity;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards. It
	 * stays false when the server check fails.
	 */
	boolean isOnline;

	SendMessageTask(MailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.sendingLayout.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Thread.currentThread().setName("MailActivity - SendMessage (AsyncTask)");
		isOnline = activity.isServerOnline();
		if (!isOnline) {
			return Boolean.FALSE;
		}
		InputStream is = activity.postMessage();
		// A null stream from postMessage counts as not sent. A returned stream is only closed; its
		// content is never read.
		if (is == null) {
			return Boolean.FALSE;
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Boolean.TRUE;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The overlay is hidden before any branch, so it comes down whatever the result.
		activity.sendingLayout.setVisibility(View.GONE);
		if ((Boolean) result) {
			AnalyticsTracker.trackEvent(activity.context, activity.formName, "action_result", "sent");
			Toast.makeText(activity.getApplicationContext(), "Your message has been sent.", Toast.LENGTH_LONG).show();
			activity.finish();
		} else if (!isOnline) {
			AlertHelper.showAlert(activity.context, "Server Offline", "The dealer's server is not available right now. Please try again later.");
		} else {
			AlertHelper.showAlert(activity.context, "Message Not Sent", "Your message could not be sent. Please try again later.");
		}
		super.onPostExecute(result);
	}
}
