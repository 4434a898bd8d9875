/*
 * Reuses PrivacyPolicyActivity's layout and the same HTML string resource inside a tab, and hides
 * the button bar so the policy is read-only. The screen view is tracked each time the fragment
 * starts.
 */
package com.prileto.pro.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * The privacy policy tab: the policy text of PrivacyPolicyActivity, without its buttons.
 */
public class PrivacyPolicyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no place in the layout, so no view is built.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.activity_privacy_policy, container, false);
        ((TextView) view.findViewById(R.id.privacyPolicyText)).setText(Html.fromHtml(getString(R.string.privacy_policy_text)));
        view.findViewById(R.id.privacyPolicyButtons).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracking is done in onStart, not onCreateView, so each return to the tab is counted
        // again.
        AnalyticsTracker.trackScreen(getActivity(), "Privacy Policy");
    }
}
