/*
 * Click handler for the settings update row that runs UpdateChecker's check now on the fragment's
 * activity, passing true.
 */
package com.prileto.pro.ui;

import android.view.View;

import com.prileto.pro.logic.UpdateChecker;

final class SettingsUpdateClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsUpdateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // Force an update check
        UpdateChecker.checkForUpdate(fragment.getActivity(), true);
    }
}
