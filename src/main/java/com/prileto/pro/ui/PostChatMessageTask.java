/*
 * Sends the message text given at construction through ChatItemRepository.sendMessage for the
 * activity's dropOffId. On success it empties the entry field and calls reloadData, so the chat is
 * fetched again and includes the new message.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.prileto.pro.data.api.ChatItemRepository;

/**
 * Posts a chat message of the drop-off, then clears the entry and reloads the chat.
 */
final class PostChatMessageTask extends AsyncTask {

	final VehicleDropOffActivity activity;
	final String message;

	PostChatMessageTask(VehicleDropOffActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Thread.currentThread().setName("VehicleDropOffActivity - sendMessage (AsyncTask)");
		return new ChatItemRepository(activity.context).sendMessage(activity.dropOffId, message);
	}

	@Override
	protected final void onPostExecute(Object sent) {
		// The Boolean from sendMessage decides the outcome. When sending fails, the typed text
		// stays in the field so the user can send it again.
		if ((Boolean) sent) {
			activity.messageEditText.setText("");
			activity.reloadData();
		} else {
			Toast.makeText(activity.context, "Your message could not be sent.", Toast.LENGTH_LONG).show();
		}
	}
}
