/*
 * Posts one garage vehicle as a URL-encoded form to the sync_vehicle endpoint under the appcenter
 * resource's URL. It then reads the response body as the vehicle's customer vehicle id, sets it on
 * the vehicle and writes it to the local database. The call blocks on the network. Any failure
 * returns false, and the vehicle and database change only after a 200 response with a parsable id.
 */
package com.prileto.pro.logic.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.logic.models.Vehicle;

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
 * Sends a garage vehicle to the dealer's back end under the stored customer id and keeps the id the
 * back end gives it. Runs off the main thread.
 */
public final class VehicleSyncHelper {

    Context context;

    public VehicleSyncHelper(Context context) {
        this.context = context;
    }

    public final boolean syncVehicle(Vehicle vehicle, Activity activity) {
        HttpClient httpclient = new DefaultHttpClient();
        // The endpoint is the appcenter string resource followed by the fixed path.
        HttpPost httppost = new HttpPost(context.getString(R.string.appcenter) + "/api/customers/sync_vehicle");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("bundle_identifier", context.getString(R.string.bundle_id)));
            nameValuePairs.add(new BasicNameValuePair("customer_id", ProfileStore.getCustomerId(context)));
            // The vehicle's current id is sent as decimal text.
            nameValuePairs.add(new BasicNameValuePair("customer_vehicle_id", String.valueOf(vehicle.getCustomerVehicleId())));
            nameValuePairs.add(new BasicNameValuePair("name", vehicle.getName()));
            nameValuePairs.add(new BasicNameValuePair("vin", vehicle.getVin()));
            nameValuePairs.add(new BasicNameValuePair("year", vehicle.getYear()));
            nameValuePairs.add(new BasicNameValuePair("make", vehicle.getMake()));
            nameValuePairs.add(new BasicNameValuePair("model", vehicle.getModel()));
            nameValuePairs.add(new BasicNameValuePair("mileage", vehicle.getCurrentMileageText()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            // Any status other than 200, including other 2xx codes, counts as failure and leaves
            // the vehicle untouched.
            if (response.getStatusLine().getStatusCode() != 200) {
                return false;
            }
            // The answer is the back end's id of the customer's vehicle, which the vehicle keeps.
            String id = EntityUtils.toString(response.getEntity()).trim();
            // trim() removes surrounding whitespace first, so a body of "42\n" parses as 42. A
            // body that isn't a whole number throws NumberFormatException, which is caught below
            // as a failed sync.
            vehicle.setCustomerVehicleId(Long.parseLong(id));
            // The loader is opened for this one update and closed right after it.
            VehicleLoader loader = new VehicleLoader(context).open();
            loader.updateCustomerVehicleId(vehicle, id);
            loader.close();
            return true;
        } catch (Exception e) {
            Log.d("TEST", "vehicle not synced: " + e);
            return false;
        }
    }
}
