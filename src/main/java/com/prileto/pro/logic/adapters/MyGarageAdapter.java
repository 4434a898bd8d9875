/*
 * Shows the garage's vehicles followed by one extra row for adding a vehicle, so the count is
 * always one more than the list. The add row uses its own layout and view type, and the adapter is
 * its click listener. A tap on it checks login before opening the add screen. The context must be
 * an Activity, since onClick casts it.
 */
package com.prileto.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.ConfigValues;
import com.prileto.pro.logic.models.Vehicle;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.LoginManager;

import java.util.ArrayList;

/**
 * The garage list: one row per vehicle (name, then year, make and model), then an "add vehicle"
 * row at position vehicles.size().
 */
public final class MyGarageAdapter extends BaseAdapter implements View.OnClickListener {

	final Context context;
	final ArrayList vehicles;

	public MyGarageAdapter(Context context, ArrayList vehicles) {
		this.context = context;
		this.vehicles = vehicles;
	}

	@Override
	public final int getCount() {
		// With an empty garage the count is 1: only the add row, at position 0.
		return vehicles.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		// Null for the add row, which has no item behind it.
		return position < vehicles.size() ? vehicles.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// The two view types keep the list from handing an add-row view to a vehicle position or
		// the reverse, so getView can reuse convertView without checking its layout.
		return position < vehicles.size() ? 0 : 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The add row always sits at position vehicles.size(), after the last vehicle.
		if (position == vehicles.size()) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pro_my_garage_add_vehicle_item, parent, false);
			}
			// The add row handles its own tap, so the list's vehicle tap never sees its position.
			convertView.setOnClickListener(this);
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pro_my_garage_list_item, parent, false);
		}
		Vehicle vehicle = (Vehicle) vehicles.get(position);
		((TextView) convertView.findViewById(R.id.myGarageListItemName)).setText(vehicle.getName());
		((TextView) convertView.findViewById(R.id.myGarageListItemDetail)).setText(
				vehicle.getYear() + " " + vehicle.getMake() + " " + vehicle.getModel());
		return convertView;
	}

	/** The add row: the garage's login gate, then the add-vehicle screen. */
	@Override
	public final void onClick(View v) {
		LoginManager loginManager = new LoginManager(context);
		// Login is asked for only when no one is logged in and the base URL isn't
		// "default_location". Otherwise the add screen opens at once, even for a user who isn't
		// logged in.
		if (!loginManager.isLoggedIn() && !ConfigValues.getBaseUrl(context).equals("default_location")) {
			loginManager.showLogin();
		} else {
			AlertHelper.openAddVehicle((Activity) context, "myGarage");
		}
	}
}
