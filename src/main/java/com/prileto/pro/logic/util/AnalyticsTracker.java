/*
 * Sends each screen view or event to one Tracker per configured analytics id, keeping the Trackers
 * in a static map so each id's Tracker is created once per process. getTrackers is synchronized
 * because every caller, on any thread, shares that map.
 */
package com.prileto.pro.logic.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.prileto.pro.data.xml.ConfigValues;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends screens and events to Google Analytics, once to each id of ConfigValues.getAnalyticsIds
 * (the dealer's id, then its group ids); an empty id gets no hit.
 */
public final class AnalyticsTracker {

    /**
     * Entries are never removed; an id dropped from the configuration keeps its Tracker here, but
     * getTrackers returns only ids in the current list.
     */
    private static final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

    private AnalyticsTracker() {
    }

    public static void trackScreen(Context context, String screenName) {
        for (Tracker tracker : getTrackers(context)) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        for (Tracker tracker : getTrackers(context)) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    private static synchronized Tracker[] getTrackers(Context context) {
        String[] ids = ConfigValues.getAnalyticsIds(context);
        int count = 0;
        // The array is sized for every id and trimmed afterwards: ids {"A", "", "B"} put A's and
        // B's trackers at 0 and 1, count is 2, and the result has length 2.
        Tracker[] list = new Tracker[ids.length];
        for (String id : ids) {
            if (id == null || id.length() == 0) {
                continue;
            }
            Tracker tracker = trackers.get(id);
            if (tracker == null) {
                tracker = GoogleAnalytics.getInstance(context).newTracker(id);
                trackers.put(id, tracker);
            }
            list[count++] = tracker;
        }
        Tracker[] result = new Tracker[count];
        System.arraycopy(list, 0, result, 0, count);
        return result;
    }
}
