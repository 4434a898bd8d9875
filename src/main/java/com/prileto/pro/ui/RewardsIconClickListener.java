/*
 * Starts CameraActivity for a result when the rewards icon is tapped. The "fromWhatActivity" extra
 * tells it the scan is for rewards.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Opens the camera to scan the rewards card; the number comes back as "rewardsNumber" under
 * request code 1.
 */
final class RewardsIconClickListener implements View.OnClickListener {
    final IdentityActivity activity;

    RewardsIconClickListener(IdentityActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The event category comes from the activity's profileAction field, not from a fixed name.
        AnalyticsTracker.trackEvent(activity.context, activity.profileAction, "button_press", "scan_rewards_card");
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("fromWhatActivity", "rewards");
        activity.startActivityForResult(intent, 1);
    }
}
