package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;

import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Opens IdentityActivity from MailActivity for a result with request code 102, first logging
 * whether the tap edits an existing profile or creates one.
 */
final class IdentityClickListener implements View.OnClickListener {
    final MailActivity activity;

    IdentityClickListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onClick(View view) {
        // A stored profile id other than the default "9999" counts as an existing profile and is
        // logged as edit_profile; otherwise create_profile is logged.
        if(!ProfileStore.getProfileId(activity.context, "9999").equals("9999")) {
            AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "edit_profile");
        } else {
            AnalyticsTracker.trackEvent(activity.context, activity.formName, "button_press", "create_profile");
        }
        Intent intent = new Intent(activity, IdentityActivity.class);
        // The static messageType is passed on so IdentityActivity receives the current message
        // type.
        intent.putExtra("typeOfMessage", MailActivity.messageType);
        activity.startActivityForResult(intent, 102);
    }
}
