/*
 * Builds a form-encoded POST of the profile values in ProfileStore and sends it on a background
 * thread. On a 200 reply with a non-empty body, it stores that body as the customer id, marks the
 * profile saved and syncs the vehicles, all still on the background thread. Every other outcome,
 * including any exception, returns FALSE, which onPostExecute turns into a failure event and a
 * toast.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the stored profile to the dealer's back end, which answers with the customer id. The id is
 * stored and the garage's vehicles are then synced under it; a failure is tracked and shown.
 */
final class SaveProfileTask extends AsyncTask {

    final IdentityActivity activity;
    /**
     * The application context serves the resources and stores used off the UI thread. The activity
     * is still needed for contactPrefOptions and the static calls.
     */
    final Context context;

    SaveProfileTask(IdentityActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Thread.currentThread().setName("IdentityActivity - SaveProfile (AsyncTask)");
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(context.getString(R.string.appcenter) + "/api/customers/save_profile");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("bundle_identifier", context.getString(R.string.bundle_id)));
            // The stored customer id is sent along, and the id in the reply then replaces it.
            nameValuePairs.add(new BasicNameValuePair("customer_id", ProfileStore.getCustomerId(context)));
            nameValuePairs.add(new BasicNameValuePair("first_name", ProfileStore.getFirstName(context)));
            nameValuePairs.add(new BasicNameValuePair("last_name", ProfileStore.getLastName(context)));
            nameValuePairs.add(new BasicNameValuePair("phone_number", ProfileStore.getPhone(context)));
            nameValuePairs.add(new BasicNameValuePair("email_address", ProfileStore.getEmail(context)));
            nameValuePairs.add(new BasicNameValuePair("rewards_number", ProfileStore.getRewardsNumber(context)));
            nameValuePairs.add(new BasicNameValuePair("zip_code", ProfileStore.getZipCode(context)));
            // The stored contact preference is an index into contactPrefOptions, and the option
            // text, not the index, is what gets sent.
            nameValuePairs.add(new BasicNameValuePair("preferred_contact_method", activity.contactPrefOptions[ProfileStore.getContactPrefIndex(context)]));
            List locations = AppConfig.getLocations(context);
            int index = AppConfig.getLocationIndex(context);
            // location_id is sent only when the stored index lies inside the location list. With 3
            // locations, index 3 or higher leaves the field out. The value sent is the source id
            // looked up from that location's id.
            if (index < locations.size()) {
                nameValuePairs.add(new BasicNameValuePair("location_id", AppConfig.getSourceId(context, ((com.prileto.pro.logic.models.AppConfig) locations.get(index)).id)));
            }
            nameValuePairs.add(new BasicNameValuePair("platform_type", "Android"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);
            // A reply with no entity gives an empty id. trim drops surrounding whitespace such as
            // a trailing newline.
            String customerId = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity()).trim();
            // A non-200 status and an empty body both fail. A 200 reply holding only whitespace
            // therefore returns FALSE and leaves the store untouched.
            if (response.getStatusLine().getStatusCode() != 200 || customerId.length() == 0) {
                return Boolean.FALSE;
            }
            ProfileStore.setCustomerId(context, customerId);
            ProfileStore.setProfileStatus(context, "true");

            // The garage's vehicles are sent under the new customer id.
            IdentityActivity.syncVehicles(activity);
            return Boolean.TRUE;
        } catch (Exception e) {
            Log.d("TEST", "profile not saved: " + e);
            return Boolean.FALSE;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground returns a Boolean on every path, so the cast and unboxing never meet
        // null.
        if (!((Boolean) result)) {
            IdentityActivity.trackProfileFailure(activity);
            Toast.makeText(context, "Your profile could not be sent to the dealer. Please try again later.", Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(result);
    }
}
