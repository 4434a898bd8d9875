package com.prileto.pro.ui.mygarage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.db.VehicleLoader;
import com.prileto.pro.data.xml.ConfigValues;
import com.prileto.pro.logic.adapters.MyGarageAdapter;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.LoginManager;

import java.util.ArrayList;

/**
 * Tab listing the user's garage vehicles, or an empty view that offers to add one when there are
 * none.
 */
public class MyGarageFragment extends Fragment {

	/**
	 * The host context of this fragment. Used to access resources.
	 */
	Context context;

	/**
	 * The empty view listing.
	 */
	RelativeLayout emptyView;

	/**
	 * Used to block garage functionality if the user doesn't have access.
	 */
	LoginManager accessChecker;

	/**
	 * The ListView that displays the User's Garage.
	 */
	ListView garageList;

	/**
	 * The list of Vehicles to load.
	 */
	ArrayList vehicles;

	/**
	 * Loads the vehicles to show and inflates the layout of this tab.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedState) {

		// With no container there is nowhere to attach the view, so none is built.
		if (container == null) {
			return null;
		}

		// Load the vehicles to show.
		vehicles = loadVehicles();

		// Returns the view we'll be using to display this tab
		return inflater.inflate(R.layout.pro_my_garage_tab, container, false);
	}

	/**
	 * Sets up the ListView of customer vehicles, or the empty view if there
	 * are none, and registers the click listeners.
	 */
	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		// context is only set here, so onResume, the click listeners and the menu handlers rely on
		// this having run first.
		context = getActivity();

		// We have an options menu here.
		setHasOptionsMenu(true);

		// Start out by loading the background.
		((ImageView) getView().findViewById(R.id.proMyGarageBg))
				.setImageBitmap(com.prileto.pro.data.xml.BackgroundImages
						.getBackground(getActivity()));

		// Find the ListView in the purely-XML layout.
		garageList = (ListView) getView().findViewById(R.id.myGarageListView);

		// Find the empty view.
		emptyView = (RelativeLayout) getView().findViewById(
				R.id.proMyGarageTabEmptyAddVehicle);

		// Checks whether the user may add vehicles.
		accessChecker = new LoginManager(context);

		// If we have vehicles to show.
		if (vehicles.size() != 0) {
			// Hide the default views.
			TextView emptyNoVehiclesView = (TextView) getView().findViewById(
					R.id.proMyGarageEmptyNoVehiclesTextView);
			// With vehicles present, all empty-state views are hidden so only the list shows.
			TextView emptyFluffView = (TextView) getView().findViewById(
					R.id.proMyGarageEmptyFluffTextView);
			emptyNoVehiclesView.setVisibility(View.GONE);
			emptyFluffView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);

			// Plop the vehicles down in the ListView.
			garageList
					.setAdapter(new MyGarageAdapter(
							getActivity(), vehicles));
			garageList.invalidate();

			// Sets the ListView to be clickable and clear views that were
			// selected previously.
			garageList.setClickable(true);
			// Single choice mode clears any previously selected row when another is chosen.
			garageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// Do things when items are clicked.
			garageList.setOnItemClickListener(new VehicleItemClickListener(this));

			// Setup long click listener to edit vehicle
			garageList
					.setOnItemLongClickListener(new VehicleItemLongClickListener(this));
		} else {
			// Hiding this listview because it's spacing the empty view away.
			((ListView) getView().findViewById(R.id.myGarageListView))
					.setVisibility(View.GONE);

			// Allows the user to add vehicles from the empty view.
			emptyView.setOnClickListener(new AddVehicleClickListener(this));
		}
	}

	/**
	 * Whenever the screen resumes we're going to reload the vehicle list.
	 */
	@Override
	public void onResume() {
		// Reloads the adapter.
		vehicles = loadVehicles();
		// A garage that was empty at creation shows its list and listeners once it has a vehicle;
		// one whose last vehicle was deleted shows the empty view again.
		if (vehicles != null && vehicles.size() > 0) {
			garageList
					.setAdapter(new MyGarageAdapter(
							getActivity(), vehicles));
			garageList.invalidate();
			garageList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			garageList.setOnItemClickListener(new VehicleItemClickListener(this));
			garageList.setOnItemLongClickListener(new VehicleItemLongClickListener(this));
		} else {
			garageList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			getView().findViewById(R.id.proMyGarageEmptyNoVehiclesTextView).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.proMyGarageEmptyFluffTextView).setVisibility(View.VISIBLE);
			emptyView.setOnClickListener(new AddVehicleClickListener(this));
		}

		AnalyticsTracker.trackScreen(context, "My Garage");
		super.onResume();
	}

	/**
	 * Returns a list of vehicles from the database.
	 * 
	 * @return The Vehicles to use.
	 */
	private ArrayList loadVehicles() {
		VehicleLoader dbAdapter = new VehicleLoader(getActivity());
		dbAdapter.open();
		// The listeners index this list by row position, so its order must match the adapter's
		// rows.
		ArrayList vehicles = (ArrayList) dbAdapter
				.getVehicles();
		dbAdapter.close();
		return vehicles;
	}

	/**
	 * "myGarage" is passed as the origin; callers record their own analytics before calling this.
	 */
	final void openAddVehicle() {
		// Analytics is handled in the click handlers.
		AlertHelper.openAddVehicle(getActivity(),
				"myGarage");
	}

	/**
	 * Tell the system about our options menus.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// This is only called because setHasOptionsMenu(true) was set in onActivityCreated.
		inflater.inflate(R.menu.my_garage_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Handles selection of this activity's options menus.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Login gate shared with the listeners: a user who is not logged in is sent to login
		// unless the base URL equals "default_location".
		if (item.getItemId() == R.id.menu_add_vehicle) {
			// Users who aren't logged in have to log in first, unless the
			// default location is in use.
			if (!accessChecker.isLoggedIn()
					&& !ConfigValues
							.getBaseUrl(context)
							.equals("default_location")) {
				accessChecker.showLogin();
			} else {
				AnalyticsTracker.trackEvent(context,
						"my_garage_list", "button_press",
						"add_customer_vehicle/button_location=title_bar");
				openAddVehicle();
			}
		}
		// Every item is reported as handled, including ones other than add vehicle.
		return true;
	}
}
