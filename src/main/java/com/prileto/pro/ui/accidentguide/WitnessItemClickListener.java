/*
 * Routes a tapped row in the witness activity's list to that activity's witness or driver handler.
 * It picks the handler by the activity's witness type at tap time and passes only the row
 * position.
 */
package com.prileto.pro.ui.accidentguide;

import android.view.View;
import android.widget.AdapterView;

final class WitnessItemClickListener implements AdapterView.OnItemClickListener {
    final AccidentGuideWitnessActivity activity;

    WitnessItemClickListener(AccidentGuideWitnessActivity accidentGuideWitnessActivity) {
        this.activity = accidentGuideWitnessActivity;
    }

    /**
     * Handles a click on a list row according to the current witness type
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        // A witness type other than these two ignores the click, and the row id argument is not
        // passed on.
        if (activity.witnessType == WitnessType.WITNESS) {
            activity.witnessClick(position);
        } else if (activity.witnessType == WitnessType.OTHER_DRIVER) {
            activity.driverClick(position);
        }
    }

}
