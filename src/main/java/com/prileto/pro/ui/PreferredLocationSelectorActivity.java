/*
 * Builds the list rows from com.prileto.pro.data.xml.AppConfig.getLocations, whose entries are
 * model AppConfig objects. A tap stores that entry's id with ProfileStore.setPreferredLocationId
 * and closes the screen. The names list is filled in the same order as locations, so a tapped row
 * position indexes straight into locations.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the dealer's locations; the tapped one becomes the preferred location that the forms send
 * to (AppConfig.getPreferredLocation).
 */
public class PreferredLocationSelectorActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	Context context;
	/**
	 * Entries are cast to the model AppConfig; the list is kept so onItemClick can turn a row
	 * position back into its entry.
	 */
	List locations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.preferred_location_selector);
		setTitle("Select a Location");
		AnalyticsTracker.trackScreen(context, "Preferred Location Selector");

		locations = com.prileto.pro.data.xml.AppConfig.getLocations(context);
		List<String> names = new ArrayList<String>();
		for (Object location : locations) {
			names.add(((AppConfig) location).name);
		}
		ListView list = (ListView) findViewById(R.id.preferredLocationList);
		// Android's built-in one-line list item layout.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppConfig location = (AppConfig) locations.get(position);
		AnalyticsTracker.trackEvent(context, "preferred_location_selector", "button_press", "location/id=" + location.id + "/name=" + location.name);
		// The id is held as text and stored as an int, so an id of "12" is stored as 12.
		ProfileStore.setPreferredLocationId(context, Integer.parseInt(location.id));
		// Finishing returns to the screen that opened the selector.
		finish();
	}
}
