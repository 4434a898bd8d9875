package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Click handler that logs a select_location event under the form's name and opens
 * PreferredLocationSelectorActivity through the activity's context, without waiting for a result.
 */
final class PreferredLocationClickListener implements View.OnClickListener {
    final MailActivity activity;

    PreferredLocationClickListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "select_location");
        Intent intent = new Intent(activity.context, PreferredLocationSelectorActivity.class);
        activity.context.startActivity(intent);
    }
}
