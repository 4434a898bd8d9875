/*
 * Records the contact preference spinner's position on the IdentityActivity it was made for.
 */
package com.prileto.pro.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the picked contact preference's index (R.array.contact_pref order).
 */
final class ContactPrefSpinnerListener implements AdapterView.OnItemSelectedListener {
    final IdentityActivity activity;

    ContactPrefSpinnerListener(IdentityActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.contactPrefIndex = position;
    }

    /**
     * With nothing selected, the last index stays as it was.
     */
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
