/*
 * Shows the configured locations as a list over a background image and records a screen view in
 * analytics when created; one locations list is handed to both the row adapter and the click
 * listener, so positions line up between what is drawn and what is tapped.
 */
package com.prileto.pro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.logic.adapters.LocationAdapter;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.util.ArrayList;

/**
 * Displays a list of the app's locations.
 */
public class LocationSelectorActivity extends Activity {

	Context context;

	/** Called when the activity is first created. */
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.shared_main);

		// Analytics
		AnalyticsTracker.trackScreen(context, "Location Selector");

		ImageView bg = (ImageView) findViewById(R.id.locationSelectorBg);
		bg.setImageBitmap(BackgroundImages.getBackground(context));

		// The list is read once and passed to both the adapter and the click listener, so a tapped
		// position indexes the same entry that was drawn in that row.
		final ArrayList locations = (ArrayList) AppConfig
				.getLocations(context);

		ListView list = (ListView) findViewById(R.id.listViewLoc);

		list.setAdapter(new LocationAdapter(getApplicationContext(), locations));

		list.setClickable(true);

		list.setOnItemClickListener(new LocationItemClickListener(this,
				locations));

	}
}
