/*
 * Click handler for the settings identity row. It logs an analytics event and opens
 * IdentityActivity in settings mode, started from the fragment so the result reaches
 * SettingsFragment.onActivityResult.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.logic.util.AnalyticsTracker;

final class SettingsIdentityClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsIdentityClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        boolean hasIdentity = false;

        if (!ProfileStore.getFirstName(fragment.context).equals("")) {
            hasIdentity = true;
        }

        AnalyticsTracker.trackEvent(fragment.context, "settings", "button_press", "create_profile");

        Intent settingsIntent = new Intent(fragment.getActivity(), IdentityActivity.class);
        settingsIntent.putExtra("typeOfMessage", "settings");
        // Request code 1 must match the check in SettingsFragment.onActivityResult, or the
        // identity text will not refresh.
        fragment.startActivityForResult(settingsIntent, 1);
    }
}
