/*
 * Roadside assistance list adapter tied to its activity; it differs from its base only in
 * reporting that not every row is enabled.
 */
package com.prileto.pro.ui;

import android.content.Context;

import java.util.ArrayList;

final class RoadsideListAdapter extends com.prileto.pro.logic.adapters.RoadsideAssistanceAdapter {
    final RoadsideAssistanceActivity activity;


    RoadsideListAdapter(RoadsideAssistanceActivity activity, Context context,
                        ArrayList phoneNums) {
        super(context, phoneNums);
        this.activity = activity;
    }


    /**
     * With false, the ListView checks isEnabled row by row instead of treating every row as
     * clickable.
     */
    public final boolean areAllItemsEnabled() {
        // Not all items are enabled
        return false;
    }
}
