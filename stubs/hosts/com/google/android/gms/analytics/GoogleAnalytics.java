/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics, play-services-analytics),
 * which can't be had here: its trackers record their hits in HITS, which tests read.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {

    /** Every hit sent by any tracker, oldest first; each one carries its tracker's id as "&tid". */
    public static final List<Map<String, String>> HITS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored here; the library builds its single instance from it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Nothing to dispatch: the hits are already recorded. */
    public void dispatchLocalHits() {
    }
}
