/*
 * Click handler that logs an analytics event and opens the notification settings screen from the
 * settings fragment.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;

final class SettingsPushMessageClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsPushMessageClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // Tracking Analytics
        AnalyticsTracker.trackEvent(fragment.context, "settings", "button_press", "notification_settings");

        Intent notificationSettings = new Intent(fragment.getActivity(), NotificationSettingsActivity.class);
        // Started with startActivity, so no result comes back and nothing on the settings screen
        // refreshes afterwards.
        fragment.startActivity(notificationSettings);
    }
}
