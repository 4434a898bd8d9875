/*
 * Sends one vehicle's drop-off request to the back end as a form POST and turns the plain-text
 * answer into fields. postDropOff makes the network call and returns the raw entity, and
 * parseValues reads that entity. Both methods return null instead of throwing, so callers check
 * for null after each step.
 */
package com.prileto.pro.logic.util;

import android.content.Context;
import android.util.Log;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.logic.models.Vehicle;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the dealer's back end about a vehicle drop-off request.
 */
public final class VehicleNotifier {

	private VehicleNotifier() {
	}

	/** Posts a drop-off request for the vehicle; the answer's entity, or null on failure. */
	public static HttpEntity postDropOff(Context context, Vehicle vehicle) {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("bundle_identifier", context.getString(R.string.bundle_id)));
		// Without a stored profile, the id is sent as an empty string rather than left out.
		values.add(new BasicNameValuePair("profile_id", ProfileStore.getProfileId(context, "")));
		values.add(new BasicNameValuePair("customer_vehicle_id", String.valueOf(vehicle.getCustomerVehicleId())));
		values.add(new BasicNameValuePair("vehicle_name", vehicle.getName()));
		values.add(new BasicNameValuePair("vehicle_year", vehicle.getYear()));
		values.add(new BasicNameValuePair("vehicle_make", vehicle.getMake()));
		values.add(new BasicNameValuePair("vehicle_model", vehicle.getModel()));
		values.add(new BasicNameValuePair("vehicle_vin", vehicle.getVin()));
		// The host comes from the appcenter string resource; only the path is fixed here.
		HttpPost post = new HttpPost(context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/create");
		try {
			post.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
			// Each call makes a new client and execute blocks, so this must run off the main
			// thread, where Android refuses network calls.
			return new DefaultHttpClient().execute(post).getEntity();
		} catch (Exception e) {
			// Any failure, from form encoding to the connection itself, is logged and reported to
			// the caller only as null.
			Log.e("VehicleNotifier", "drop-off request failed", e);
			return null;
		}
	}

	/** The comma-separated answer ("ok,<drop-off id>") as its values; null when there is none. */
	public static String[] parseValues(HttpEntity entity) {
		try {
			// The body is read once as UTF-8, trimmed and split, so "ok,42\n" gives ["ok", "42"].
			// Reading consumes a streamed entity, so the same entity cannot be parsed twice.
			return entity == null ? null : EntityUtils.toString(entity, "UTF-8").trim().split(",");
		} catch (Exception e) {
			Log.e("VehicleNotifier", "drop-off answer unreadable", e);
			return null;
		}
	}
}
