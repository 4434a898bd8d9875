/*
 * Runs MailActivity's header image download off the main thread and shows the image on the main
 * thread afterwards.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;

/**
 * Downloads the location's header image once into a private file, then fades it in.
 */
final class ImageLoadTask extends AsyncTask {

	final MailActivity activity;

	ImageLoadTask(MailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Thread.currentThread().setName("MailActivity - ImageLoad (AsyncTask)");
		// The existence check skips the download when the file is already there, so only the first
		// run fetches it.
		if (!MailActivity.headerImageExists(activity)) {
			MailActivity.saveHeaderImage(activity);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Called whether or not a file was saved in this run.
		MailActivity.showHeaderImage(activity);
		super.onPostExecute(result);
	}
}
