package com.prileto.pro.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.logic.models.RoadsideAssistance;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.ContextUtils;

/**
 * Calls the tapped roadside entry. It first requests CALL_PHONE on Android 6.0 and later when that
 * permission is not yet granted.
 */
final class RoadsideItemClickListener implements AdapterView.OnItemClickListener {
    final RoadsideAssistanceActivity activity;

    RoadsideItemClickListener(RoadsideAssistanceActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Call Business
        // Send Insights
        AnalyticsTracker.trackEvent(activity.context, "roadside_assistance", "button_press", "roadside_item/name=" + ((RoadsideAssistance) activity.entries.get(position)).getName() + "/number=" + ((RoadsideAssistance) activity.entries.get(position)).getNumber());
        // Checking to see if this device can make phone calls
        boolean hasTelephony = ContextUtils.hasSystemFeature(activity.context, "android.hardware.telephony");

        // Devices without telephony get a message instead of a call. Below Android 6.0 no runtime
        // request is made.
        if (hasTelephony) {
            // Phone
            // Check for call permision
            if (ContextCompat.checkSelfPermission(activity.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If it is not granted, set the requested position and request permission
                activity.selectedIndex = position;
                // selectedIndex keeps the tapped row while the permission dialog is open,
                // because this method returns before the result arrives. Request code 1 identifies
                // this request.
                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                ActivityCompat.requestPermissions((Activity) activity.context, permissions, 1);
            } else {
                // Already has permission, place call
                activity.dialNumber(position);
            }
        } else {
            // Tablet
            // Just show a message to let the user know they cannot
            // make phone calls from their device
            Toast.makeText(activity.context, activity.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
        }
    }
}
