/*
 * Counts the inventory items that match a query and parses the inventory XML feed. doInBackground
 * builds the API URL from string resources and the query in params[1], fetches it with download
 * and returns the total that parseInventory reads. parseInventory also serves callers that pass a
 * list to collect Inventory objects. Any failure is logged and turned into 0.
 */
package com.prileto.pro.logic.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.prileto.R;
import com.prileto.pro.logic.models.Inventory;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Counts the vehicles that match a search: execute(context, query) asks the inventory API with the
 * query's parameters and returns the total as an Integer (0 when the server cannot be reached).
 */
public class BaseAsyncTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        Context context = (Context) params[0];
        // params[1] is appended right after bundle_id, so it must already be "&name=value" pairs;
        // only page 1 is asked for, since just the total attribute is read.
        String url = context.getString(R.string.appcenter) + "/api/inventory_items.xml?api_key=" + context.getString(R.string.api_key)
                + "&bundle_id=" + context.getString(R.string.bundle_id) + params[1] + "&page=1";
        try {
            // The null list makes parseInventory skip building vehicles and return only the count.
            return Integer.valueOf(parseInventory(download(url), null));
        } catch (Exception e) {
            Log.e("BaseAsyncTask", "count failed: " + e);
            return Integer.valueOf(0);
        }
    }

    /** GETs a URL (spaces escaped as %20) and returns the body as text. */
    public static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceAll(" ", "%20")).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; the bytes are decoded
            // as UTF-8 only once all have arrived, so multi-byte characters are never split.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads an inventory feed (&lt;inventory total="N"&gt; with one &lt;item&gt; per vehicle, a child
     * element per Inventory field), adds its vehicles to the list when one is given, and returns
     * the total number of matches.
     */
    public static int parseInventory(String xml, List list) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        List<String> fields = Arrays.asList(Inventory.FIELDS);
        int total = 0;
        String[] values = null;
        // The current item's values live in one array: an "item" start tag opens a fresh array
        // with every field "", each child named in Inventory.FIELDS fills its slot by index, and
        // the item's end tag hands the array to a new Inventory. With FIELDS {"make", "year"}, an
        // item holding only a year child gives {"", "<year text>"}; unknown child names are
        // ignored.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_TAG && parser.getName().equals("item") && list != null) {
                    Inventory vehicle = new Inventory();
                    vehicle.setValues(values);
                    list.add(vehicle);
                }
                continue;
            }
            String name = parser.getName();
            if (name.equals("inventory")) {
                // A missing total attribute makes parseInt throw, which ends the parse and reaches
                // doInBackground's catch, giving 0.
                total = Integer.parseInt(parser.getAttributeValue(null, "total"));
            } else if (name.equals("item")) {
                values = new String[fields.size()];
                Arrays.fill(values, "");
            } else if (values != null && fields.contains(name)) {
                // nextText consumes up to the child's end tag, so that end tag never reaches the
                // item check above.
                values[fields.indexOf(name)] = parser.nextText();
            }
        }
        return total;
    }
}
