/*
 * Holds one feed item and keeps its publication time as a Date parsed from the feed's text.
 * setPublished tries a fixed list of formats in turn. The two getters turn that Date into a UTC
 * key that sorts by time or into a display string.
 */
package com.prileto.pro.logic.models;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One news item of a dealer or manufacturer feed. manufacturerIndex is a drawable id for items
 * that are not blogs, the manufacturer's position for manufacturer blogs and -1 for the dealer's.
 */
public class NewsItem implements Serializable {
    public String title = "";
    public String description = "";
    public String link = "";
    public String imageUrl = "";
    public String type = "";
    public String feedTitle = "";
    public int manufacturerIndex;
    public boolean social;
    public boolean isDefaultImage;
    /**
     * null means undated, and every getter checks for it first.
     */
    private Date published;

    public String getLink() {
        return link;
    }

    /**
     * Reads an RSS date (Tue, 03 Jun 2025 09:00:00 +0000) or an Atom one (2025-06-03T09:00:00Z);
     * any other text leaves the item undated.
     */
    public void setPublished(String text) {
        // Cleared first, so a failed parse never leaves an older date in place.
        published = null;
        if (text == null) {
            return;
        }
        // Makes the zone readable by the Z pattern: a trailing Z becomes +0000, and an offset such
        // as +02:00 loses its colon to become +0200.
        String date = text.trim().replaceAll("Z$", "+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        // The form with seconds only comes before the form with milliseconds. On text with
        // milliseconds the first form stops at the dot and throws, so the loop moves on to the
        // next.
        String[] patterns = {"EEE, dd MMM yyyy HH:mm:ss Z", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"};
        for (String pattern : patterns) {
            try {
                published = new SimpleDateFormat(pattern, Locale.US).parse(date);
                return;
            } catch (ParseException e) {
                // try the next form
            }
        }
    }

    /**
     * The publication time as text that sorts by time (UTC), or null for an undated item.
     */
    public String getPublished() {
        if (published == null) {
            return null;
        }
        // Fixed-width digits in UTC, so comparing two keys as text orders them by time whatever
        // zone each feed used.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(published);
    }

    /**
     * The date shown with the item, "" when undated.
     */
    public String getDate() {
        // Formatted in the device's default time zone with English month names.
        return published == null ? "" : new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(published);
    }
}
