/*
 * Orders push messages newest first by comparing, in reverse, the date strings each message
 * returns for the fragment's context.
 */
package com.prileto.pro.ui;

import com.prileto.pro.logic.models.PushMessage;

import java.util.Comparator;

final class PushMessageDateComparator implements Comparator {
    final PushMessageListFragment fragment;


    PushMessageDateComparator(PushMessageListFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Text order matches time order only for year-first formats. Example: o1 "2020-05-01" and o2
     * "2020-04-30" give "2020-04-30".compareTo("2020-05-01") < 0, so o1 comes first.
     */
    public final int compare(Object o1, Object o2) {
        PushMessage pushMessage1 = (PushMessage) o1;
        PushMessage pushMessage2 = (PushMessage) o2;
        String p1Date = pushMessage1.getDate(fragment.context);
        String p2Date = pushMessage2.getDate(fragment.context);

        // Compare Dates
        return p2Date.compareTo(p1Date);
    }
}
