/*
 * One AsyncTask per check. doInBackground fetches the first line of a version endpoint, and
 * onPostExecute compares it with the build's version string on the main thread, then shows a
 * dialog, a toast or nothing.
 */
package com.prileto.pro.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.prileto.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Asks the dealer's back end for the newest version of this app. When it differs from this build's
 * version, a dialog sends the user to the store page; a forced check (from Settings) also says
 * when the app is up to date. A failed request shows nothing.
 */
public final class UpdateChecker extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final boolean force;

	/**
	 * Private, so checks start only through checkForUpdate.
	 */
	private UpdateChecker(Context context, boolean force) {
		this.context = context;
		this.force = force;
	}

	public static void checkForUpdate(Context context) {
		checkForUpdate(context, false);
	}

	public static void checkForUpdate(Context context, boolean force) {
		// An AsyncTask can run only once, so every check creates a new task.
		new UpdateChecker(context, force).execute();
	}

	@Override
	protected String doInBackground(Void... params) {
		Thread.currentThread().setName("UpdateChecker - CheckVersion (AsyncTask)");
		try {
			// The request is built from string resources as base +
			// "/api/app_version?bundle_id=…&version=…", with the values joined in as they are.
			URL url = new URL(context.getString(R.string.appcenter) + "/api/app_version?bundle_id="
					+ context.getString(R.string.bundle_id) + "&version=" + context.getString(R.string.version));
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			try {
				// Only the first line counts; an empty body gives null.
				String latest = reader.readLine();
				return latest == null ? null : latest.trim();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a bad URL or no network, becomes null, which onPostExecute
			// ignores.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String latest) {
		if (latest == null || latest.length() == 0) {
			return;
		}
		// Any difference counts, not only a newer version: a reply of an older version also shows
		// the dialog.
		if (!latest.equals(context.getString(R.string.version))) {
			new AlertDialog.Builder(context)
					.setTitle("Update Required")
					.setMessage("Version " + latest + " of this app is available.")
					.setPositiveButton("Update", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The store page is opened through a market: URI for this app's bundle
							// id.
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + context.getString(R.string.bundle_id))));
						}
					})
					.setNegativeButton("Later", null)
					.show();
		} else if (force) {
			// Only a forced check confirms that the app is up to date; automatic checks stay
			// silent.
			Toast.makeText(context, "You have the latest version.", Toast.LENGTH_SHORT).show();
		}
	}
}
