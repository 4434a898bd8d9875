/*
 * Shows the loading view, then sends a GET request with the account number and zip code on a
 * background thread and parses the XML reply into a RewardsPoints. Back on the UI thread, the
 * result is stored on the activity and the read-only view is shown. Null stands for every failure,
 * so a missing balance and a network or parse error all lead to the same edit view and alert.
 */
package com.prileto.pro.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.prileto.R;
import com.prileto.pro.logic.models.RewardsPoints;
import com.prileto.pro.logic.util.AlertHelper;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Asks the rewards provider (R.string.rewards_points_url) for the points of an account number and
 * zip code, then shows them; an unknown account or a failed request goes back to the edit view.
 */
final class RewardsPointsRefreshTask extends AsyncTask {
    final NCompassTracActivity activity;

    RewardsPointsRefreshTask(NCompassTracActivity activity) {
        this.activity = activity;
    }

    protected final void onPreExecute() {
        NCompassTracActivity.showLoadingView(activity);
    }

    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("NCompassTracActivity - RefreshPoints (AsyncTask)");
        try {
            // params[0] must be the account number and params[1] the zip code, both Strings; a
            // wrong type throws and the catch turns it into null. Encoding means a zip of "12345
            // 6789" is sent as 12345+6789.
            URL url = new URL(activity.getString(R.string.rewards_points_url)
                    + "?account=" + URLEncoder.encode((String) params[0], "UTF-8")
                    + "&zip=" + URLEncoder.encode((String) params[1], "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // HttpURLConnection throws here for an error status such as 404, so such replies also
            // end in the catch.
            InputStream in = connection.getInputStream();
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            in.close();
            connection.disconnect();
            // The account counts as known only when the reply has a pointsBalance element. Without
            // one, null sends the user back to the edit view.
            if (doc.getElementsByTagName("pointsBalance").getLength() == 0) {
                return null;
            }
            return new RewardsPoints(text(doc, "firstName"), text(doc, "lastName"), text(doc, "userName"),
                    text(doc, "pointsBalance"));
        } catch (Exception e) {
            Log.e("RewardsPointsRefreshTask", "points request failed", e);
            return null;
        }
    }

    /**
     * Returns the text of the first element with the tag, or an empty string when there is none,
     * so the RewardsPoints constructor gets "" for any missing name field.
     */
    private static String text(Document doc, String tag) {
        return doc.getElementsByTagName(tag).getLength() == 0 ? "" : doc.getElementsByTagName(tag).item(0).getTextContent();
    }

    protected final void onPostExecute(Object result) {
        if (result == null) {
            activity.showEditView();
            AlertHelper.showAlert(activity, "Rewards Points", "Your points could not be loaded. Please check your account number and zip code.");
            return;
        }
        // doInBackground returns only a RewardsPoints or null, so after the null check this cast
        // always holds.
        activity.pointsInfo = (RewardsPoints) result;
        // pointsInfo is set before the two calls below, which receive only the activity.
        NCompassTracActivity.storeProfileNames(activity);
        NCompassTracActivity.showReadonlyView(activity);
    }
}
