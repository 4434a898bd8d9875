/*
 * Keeps activity.settings in step with the switches; the save task later posts this map.
 */
package com.prileto.pro.ui;

import android.widget.CompoundButton;

import java.util.HashMap;

/**
 * Writes a switch's state into the settings map under the key its tag stands for.
 */
final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final NotificationSettingsActivity activity;

	NotificationSwitchListener(NotificationSettingsActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The map is created here if the load task has not stored one yet, so a toggle made early
		// is not lost.
		if (activity.settings == null) {
			activity.settings = new HashMap();
		}
		String tag = (String) button.getTag();
		// The tag is compared with the activity's salesKey and then serviceKey. A tag that matches
		// neither is written as "general".
		String key = tag.equals(activity.salesKey) ? "sales" : tag.equals(activity.serviceKey) ? "service" : "general";
		// The state is stored as the text "true" or "false", the form the save task sends.
		activity.settings.put(key, String.valueOf(isChecked));
	}
}
