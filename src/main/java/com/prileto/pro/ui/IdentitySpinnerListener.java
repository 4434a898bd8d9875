/*
 * Records the location spinner's position on the IdentityActivity it was made for.
 */
package com.prileto.pro.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the picked location's index; the save compares it with the stored one.
 */
final class IdentitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final IdentityActivity activity;

    IdentitySpinnerListener(IdentityActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.locationIndex = position;
    }

    /**
     * With nothing selected, the last index stays as it was.
     */
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
