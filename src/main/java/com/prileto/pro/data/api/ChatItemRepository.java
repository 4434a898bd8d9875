/*
 * Calls the back end's drop-off endpoints through Apache HttpClient. Each public call builds a GET
 * or a form POST against the appcenter base URL. send executes the request and returns the UTF-8
 * body only for status 200, and parse turns a drop-off answer into a DropOffStatus with its
 * service items and chat messages. Failures are logged and become null or false instead of
 * exceptions, so callers check the result instead of catching.
 */
package com.prileto.pro.data.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.prileto.R;
import com.prileto.pro.logic.models.ChatItem;
import com.prileto.pro.logic.models.ChatItemType;
import com.prileto.pro.logic.models.DropOffState;
import com.prileto.pro.logic.models.DropOffStatus;
import com.prileto.pro.logic.models.ServiceItem;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The back end's drop-off service: a drop-off's status and chat, messages, cancelling, and the
 * payment requests of the chat. Every call but declinePayment blocks: run it off the UI thread.
 */
public final class ChatItemRepository {

	/**
	 * Used only to read the appcenter string that every request URL starts with.
	 */
	final Context context;

	public ChatItemRepository(Context context) {
		this.context = context;
	}

	/** The drop-off's status, items and chat, or null when the back end can't be reached. */
	public DropOffStatus loadDropOff(String dropOffId) {
		try {
			// The id is URL-encoded so that characters such as & or spaces can't break the query
			// string.
			String xml = send(new HttpGet(url("/api/vehicle_drop_offs/show") + "?id="
					+ URLEncoder.encode(dropOffId, "UTF-8")));
			// A non-200 answer gives a null body, and so a null status, the same as an unreachable
			// server.
			return xml == null ? null : parse(xml);
		} catch (Exception e) {
			Log.e("ChatItemRepository", "drop-off load failed", e);
			return null;
		}
	}

	public boolean sendMessage(String dropOffId, String message) {
		// True only when the body is exactly "ok"; the null body of a failed request gives false.
		return "ok".equals(post("/api/vehicle_drop_offs/message", "id", dropOffId, "message", message));
	}

	public boolean cancelDropOff(String dropOffId) {
		return "ok".equals(post("/api/vehicle_drop_offs/cancel", "id", dropOffId));
	}

	/** Sends the card payment; true only when the back end answers "approved". */
	public Boolean submitPayment(List<NameValuePair> payment) {
		HttpPost request = new HttpPost(url("/api/payments/submit"));
		try {
			request.setEntity(new UrlEncodedFormEntity(payment, "UTF-8"));
			// Any other body, including the null of a non-200 answer, yields false.
			return Boolean.valueOf("approved".equals(send(request)));
		} catch (Exception e) {
			Log.e("ChatItemRepository", "payment failed", e);
			return Boolean.FALSE;
		}
	}

	/** Tells the back end that the customer declined the payment request; runs in the background. */
	public void declinePayment(final String chatItemId) {
		// Runs on the shared AsyncTask pool so the caller doesn't wait. The answer is ignored, and
		// post only logs failures.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				post("/api/payments/decline", "chat_item_id", chatItemId);
			}
		});
	}

	private String url(String path) {
		return context.getString(R.string.appcenter) + path;
	}

	private String post(String path, String... fields) {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// fields alternates names and values, so it must hold an even number of entries; for
		// example, ("id", "7", "message", "hi") posts id=7&message=hi.
		for (int i = 0; i < fields.length; i += 2) {
			values.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		HttpPost request = new HttpPost(url(path));
		try {
			request.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
			return send(request);
		} catch (Exception e) {
			Log.e("ChatItemRepository", path + " failed", e);
			return null;
		}
	}

	private static String send(HttpUriRequest request) throws Exception {
		// A new client per request shares no cookies or connections between calls.
		org.apache.http.HttpResponse response = new DefaultHttpClient().execute(request);
		HttpEntity entity = response.getEntity();
		String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
		// The body is read for every status, but only a 200 answer returns it.
		return response.getStatusLine().getStatusCode() == 200 ? body : null;
	}

	/** Reads a vehicle_drop_off element with its service_item and chat_item children. */
	static DropOffStatus parse(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		DropOffStatus status = new DropOffStatus();
		ChatItem item = null;
		// Visits every event once. Attributes are read at start tags, and the text between a
		// chat_item's start and end tags becomes that item's message.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("vehicle_drop_off")) {
				status.id = parser.getAttributeValue(null, "id");
				status.state = DropOffState.fromStatus(parser.getAttributeValue(null, "status"));
				// Only the exact string "true" sets these flags, so a missing attribute gives
				// false.
				status.pending = "true".equals(parser.getAttributeValue(null, "pending"));
				status.messagingEnabled = "true".equals(parser.getAttributeValue(null, "messaging_enabled"));
				status.timePreference = attr(parser, "time_option");
				status.date = attr(parser, "date");
				status.time = attr(parser, "time");
				status.loaner = attr(parser, "loaner");
				status.notes = attr(parser, "notes");
				status.statusMessage = attr(parser, "status_message");
				// Read directly, so a missing remaining_items stays null where attr would give "".
				status.remainingItems = parser.getAttributeValue(null, "remaining_items");
			} else if (event == XmlPullParser.START_TAG && parser.getName().equals("service_item")) {
				status.serviceItems.add(new ServiceItem(attr(parser, "name"), attr(parser, "status")));
			} else if (event == XmlPullParser.START_TAG && parser.getName().equals("chat_item")) {
				item = new ChatItem();
				item.id = attr(parser, "id");
				item.type = ChatItemType.fromName(parser.getAttributeValue(null, "type"));
				item.time = attr(parser, "time");
				item.status = attr(parser, "status");
				item.thumbnailPath = attr(parser, "thumbnail_path");
				item.imagePath = attr(parser, "image_path");
				String total = parser.getAttributeValue(null, "total");
				// An empty or missing total gives null, and "12.50" gives 12.5. A non-numeric
				// total throws, which makes loadDropOff return null.
				item.total = total == null || total.length() == 0 ? null : Double.valueOf(total);
				item.text = "";
				status.messages.add(item);
			} else if (event == XmlPullParser.TEXT && item != null) {
				// A message's text can arrive as several TEXT events, so the pieces are appended
				// in order.
				item.text += parser.getText();
			} else if (event == XmlPullParser.END_TAG && parser.getName().equals("chat_item")) {
				// Clearing item keeps text after the closing tag out of the message.
				item = null;
			}
		}
		return status;
	}

	private static String attr(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		// Missing attributes become "", so fields filled through attr never hold null.
		return value == null ? "" : value;
	}
}
