/*
 * Opened from IdentityActivity. Passing false for displayAcceptDeclineButtons makes
 * PrivacyPolicyActivity hide its button bar and return before wiring Accept and Decline.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;

/**
 * Shows the privacy policy without the accept and decline buttons.
 */
final class PrivacyClickListener implements View.OnClickListener {
    final IdentityActivity activity;

    PrivacyClickListener(IdentityActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra("displayAcceptDeclineButtons", false);
        activity.startActivity(intent);
    }
}
