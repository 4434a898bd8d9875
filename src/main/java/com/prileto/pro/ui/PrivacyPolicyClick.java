/*
 * Opened from MailActivity's form. Passing false for displayAcceptDeclineButtons makes
 * PrivacyPolicyActivity hide its button bar and leave Accept and Decline unwired.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;

/**
 * Shows the privacy policy without the accept and decline buttons.
 */
final class PrivacyPolicyClick implements View.OnClickListener {
    final MailActivity activity;

    PrivacyPolicyClick(MailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra("displayAcceptDeclineButtons", false);
        activity.startActivity(intent);
    }
}
