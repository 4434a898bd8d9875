/*
 * The policy text is an HTML string resource rendered with Html.fromHtml. The
 * displayAcceptDeclineButtons extra decides between view-only mode and the consent flow, and only
 * the consent flow wires the two buttons. Accept stores privacyPolicyAccepted=true in the private
 * "UserData" preferences, then picks the next screen from the nextActivity extra.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Shows the dealer's privacy policy. Opened from a tile or a form it is view-only; at the start
 * (displayAcceptDeclineButtons) Accept records the acceptance and opens the screen named in
 * nextActivity, and Decline leaves the app.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		setTitle("Privacy Policy");
		AnalyticsTracker.trackScreen(this, "Privacy Policy");

		((TextView) findViewById(R.id.privacyPolicyText)).setText(Html.fromHtml(getString(R.string.privacy_policy_text)));

		// A missing extra counts as false, so the buttons show only when a caller asks for them.
		if (!getIntent().getBooleanExtra("displayAcceptDeclineButtons", false)) {
			findViewById(R.id.privacyPolicyButtons).setVisibility(View.GONE);
			return;
		}
		findViewById(R.id.privacyPolicyAccept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
			}
		});
		findViewById(R.id.privacyPolicyDecline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.trackEvent(PrivacyPolicyActivity.this, "privacy_policy", "button_press", "decline");
				finish();
			}
		});
	}

	void accept() {
		AnalyticsTracker.trackEvent(this, "privacy_policy", "button_press", "accept");
		// commit writes synchronously, so the flag is saved before the next screen starts.
		getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putBoolean("privacyPolicyAccepted", true).commit();

		String next = getIntent().getStringExtra("nextActivity");
		// The intent starts out aimed at ActionBarTabs. The branches below either swap the target
		// class or add a tab extra. A missing or unknown nextActivity opens ActionBarTabs
		// unchanged.
		Intent intent = new Intent(this, ActionBarTabs.class);
		if ("vehicleDropOff".equals(next)) {
			intent.setClassName(this, "com.prileto.pro.ui.VehicleDropOffActivity");
		} else if ("scheduleServiceGuide".equals(next)) {
			intent.setClassName(this, "com.prileto.pro.ui.serviceguide.ScheduleServiceGuideStep1");
		} else if ("locationSelector".equals(next)) {
			intent.setClass(this, LocationSelectorActivity.class);
		} else if ("message".equals(next)) {
			// "message" keeps ActionBarTabs and asks it for the messages tab.
			intent.putExtra("tab", "messages");
		}
		startActivity(intent);
		// Finishing takes the policy off the back stack, so Back from the next screen does not
		// come here.
		finish();
	}
}
