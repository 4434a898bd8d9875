/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker: send() records the hit with
 * the tracker id and the current screen name in GoogleAnalytics.HITS.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        // The real Tracker dispatches hits to Google Analytics; this stub only appends them here.
        GoogleAnalytics.HITS.add(hit);
    }
}
