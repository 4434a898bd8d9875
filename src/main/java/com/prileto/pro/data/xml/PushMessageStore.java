/*
 * Parses the private file pushmsgs.xml by reflection into PushMessage objects. filterMessages
 * narrows them by id and expiry, and a separate preference file records which message ids were
 * read. Loading and filtering are separate so a caller can filter an already loaded list.
 */
package com.prileto.pro.data.xml;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import com.prileto.R;
import com.prileto.pro.logic.models.PushMessage;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Reads the messages of pushmsgs.xml (a message element per message, one child element per
 * PushMessage field) and keeps which of them the user has read.
 */
public final class PushMessageStore {

    /**
     * Static methods only; no instances.
     */
    private PushMessageStore() {
    }

    /**
     * Every message of the stored file, expired ones included; an empty list when there is no file.
     */
    public static ArrayList loadMessages(Context context) {
        ArrayList messages = new ArrayList();
        try {
            // A missing file throws here and lands in the catch below, which is how the empty list
            // comes about.
            InputStream in = context.openFileInput("pushmsgs.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            PushMessage message = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // Each message is added as soon as it starts, so one whose children fail to parse
                // is still in the list.
                if (name.equals("message")) {
                    message = new PushMessage();
                    messages.add(message);
                } else if (message != null) {
                    // nextText moves the parser to the end tag; a child that holds further
                    // elements makes it throw, which ends the whole parse at the outer catch with
                    // the messages gathered so far.
                    String text = parser.nextText().trim();
                    try {
                        // The element name must equal a public field name exactly; for example,
                        // <dealerId>12</dealerId> sets message.dealerId to "12".
                        PushMessage.class.getField(name).set(message, text);
                    } catch (NoSuchFieldException e) {
                        Log.d("PushMessageStore", "unknown element " + name);
                    }
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * The stored messages that filterMessages keeps for the given dealer or customer id.
     */
    public static ArrayList loadMessages(Context context, String id) {
        return filterMessages(context, loadMessages(context), id);
    }

    /**
     * Keeps the messages meant for everyone or for the given id whose lifetime (days after their
     * date) has not run out.
     */
    public static ArrayList filterMessages(Context context, ArrayList messages, String id) {
        ArrayList kept = new ArrayList();
        // The pattern comes from a string resource, so dateString must be written in that format.
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.push_message_date_format));
        Date now = new Date();
        for (Object o : messages) {
            PushMessage message = (PushMessage) o;
            // An empty dealerId means the message is for everyone; otherwise it must equal id
            // exactly, so dealerId "12" shows for id "12" but not "120".
            if (message.dealerId.length() > 0 && !message.dealerId.equals(id)) {
                continue;
            }
            try {
                Calendar expiry = Calendar.getInstance();
                expiry.setTime(format.parse(message.dateString));
                // A message dated day D with days "3" expires at the same time of day on D+3.
                expiry.add(Calendar.DAY_OF_YEAR, Integer.parseInt(message.days));
                if (now.after(expiry.getTime())) {
                    continue;
                }
            } catch (Exception e) {
                // an undated message or one without a lifetime stays
            }
            kept.add(message);
        }
        return kept;
    }

    public static boolean isRead(Context context, String id) {
        // Keys are "read_" plus the message id; an id never marked gives false.
        return prefs(context).getBoolean("read_" + id, false);
    }

    public static void setRead(Context context, String id) {
        // apply updates the in-memory preferences at once and writes to disk later, so an isRead
        // call right after already sees true.
        prefs(context).edit().putBoolean("read_" + id, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("PushMessages", Context.MODE_PRIVATE);
    }
}
