/*
 * Shows three on/off switches for sales, service and general notifications. When created it starts
 * a background task to load their current values, and the save menu item starts another task. Each
 * switch is tagged with its own key string and gets its own listener instance. applySettings sets
 * the switches from a map of string values.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import com.prileto.R;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.util.HashMap;

public class NotificationSettingsActivity extends AppCompatActivity {

	Context context;

	final String salesKey = "0";
	final String serviceKey = "1";
	final String generalKey = "2";

	LinearLayout loadingLayout;
	CompoundButton salesSwitch, serviceSwitch, generalSwitch;
	HashMap settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_settings);

		// Analytics
		AnalyticsTracker.trackScreen(this, "Notification Settings");

		context = this;

		// Init views
		loadingLayout = (LinearLayout) findViewById(R.id.notification_settings_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);

		salesSwitch = (CompoundButton) findViewById(R.id.notification_settings_sales_switch);
		salesSwitch.setTag(salesKey);

		serviceSwitch = (CompoundButton) findViewById(R.id.notification_settings_service_switch);
		serviceSwitch.setTag(serviceKey);

		generalSwitch = (CompoundButton) findViewById(R.id.notification_settings_general_switch);
		generalSwitch.setTag(generalKey);

		// The listeners are attached before the load task runs, so when applySettings later
		// changes a switch's state, that switch's listener is also called for the change.
		salesSwitch.setOnCheckedChangeListener(createCheckedListener());
		serviceSwitch.setOnCheckedChangeListener(createCheckedListener());
		generalSwitch.setOnCheckedChangeListener(createCheckedListener());

		new NotificationSettingsLoadTask(this).execute();

		// Header
		ActionBarHelper.setup(this, false, "Notification Settings");
	}

	// Returns the listener for all the checked listeners
	private OnCheckedChangeListener createCheckedListener() {

		// A new listener is built on each call, so each of the three switches gets its own
		// instance bound to this activity.
		return new NotificationSwitchListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.identity, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.menu_identity_save:

			AnalyticsTracker.trackEvent(context, "notification_settings",
					"button_press", "save");

			// The save runs as a background task, and the activity stays open after starting it.
			new NotificationSettingsSaveTask(this).execute();

			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	// Sets each switch from the settings map, defaulting to on when a key is missing
	static void applySettings(NotificationSettingsActivity activity, HashMap map) {
		// Each value goes through Boolean.parseBoolean, so only "true" in any letter case turns a
		// switch on and any other string, such as "yes", turns it off; a missing key turns the
		// switch on.
		if (map.containsKey("sales")) {
			activity.salesSwitch.setChecked(Boolean.parseBoolean((String) map.get("sales")));
		} else {
			activity.salesSwitch.setChecked(true);
		}
		if (map.containsKey("service")) {
			activity.serviceSwitch.setChecked(Boolean.parseBoolean((String) map.get("service")));
		} else {
			activity.serviceSwitch.setChecked(true);
		}
		if (map.containsKey("general")) {
			activity.generalSwitch.setChecked(Boolean.parseBoolean((String) map.get("general")));
			return;
		}
		activity.generalSwitch.setChecked(true);
	}
}
