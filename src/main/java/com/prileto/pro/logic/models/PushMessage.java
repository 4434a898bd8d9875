/*
 * Holds one push message's fields as text and derives three things from them. Read state comes
 * from PushMessageStore, keyed by id. The date is reformatted with a pattern from the app's
 * resources. A region check tells whether the message targets a given region.
 */
package com.prileto.pro.logic.models;

import android.content.Context;

import com.prileto.R;
import com.prileto.pro.data.xml.PushMessageStore;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One message of pushmsgs.xml. Every field is a string that starts empty, because the list and the
 * detail screen compare them without null checks.
 */
public class PushMessage implements Serializable {
    public String id = "";
    public String subject = "";
    public String summary = "";
    public String url = "";
    public String type = "";
    public String imageUrl = "";
    public String imageWidth = "";
    public String imageHeight = "";
    public String phone = "";
    public String callText = "";
    public String newOrUsed = "";
    public String year = "";
    public String make = "";
    public String model = "";
    public String vin = "";
    public String stock = "";
    public String stockNumber = "";
    public String inventoryId = "";
    public String couponCode = "";
    public String attachment = "";
    public String dateString = "";
    public String days = "";
    public String dealerId = "";
    public String region = "";
    public String lat = "";
    public String lng = "";
    public String radius = "";

    public boolean isRead(Context context) {
        // Read state lives in PushMessageStore under the id, not in this object, so two copies
        // with the same id get the same answer.
        return PushMessageStore.isRead(context, id);
    }

    /**
     * The date in push_message_date_format, or "" when the message has none, so that the newest
     * sorts first when compared as text.
     */
    public String getDate(Context context) {
        // The pattern comes from push_message_date_format and is applied with the device's default
        // locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.push_message_date_format));
        try {
            // Parses dateString and formats it back with the same pattern, so only text that
            // already fits the pattern yields a date. Any other text throws ParseException and
            // gives an empty result.
            return format.format(format.parse(dateString));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * A message without a region is meant for every region.
     */
    public boolean matchesRegion(String regionCode) {
        // Compares ignoring case, so a region of "west" matches "WEST".
        return region.length() == 0 || region.equalsIgnoreCase(regionCode);
    }
}
