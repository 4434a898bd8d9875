/*
 * Feeds a list or spinner of locations from a fixed list. An AppConfig item shows its name and
 * address; any other item shows its String.valueOf text with an empty address. The array
 * constructor wraps the names in a list view of that array, so both constructors end up with one
 * list.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.models.AppConfig;

import java.util.Arrays;
import java.util.List;

/**
 * A list of dealer locations: name and address of each location, or just the names given.
 */
public final class LocationAdapter extends BaseAdapter
{
	private final Context context;
	private final List items;

	public LocationAdapter(Context context, List locations)
	{
		this.context = context;
		this.items = locations;
	}

	public LocationAdapter(Context context, String[] names)
	{
		// Arrays.asList gives a fixed-size list backed by the array, so the adapter shows the
		// array's current contents.
		this(context, Arrays.asList(names));
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.pro_location_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.locationItemName);
		TextView address = (TextView) convertView.findViewById(R.id.locationItemAddress);
		Object item = items.get(position);
		if (item instanceof AppConfig)
		{
			name.setText(((AppConfig) item).name);
			address.setText(((AppConfig) item).address);
		}
		else
		{
			name.setText(String.valueOf(item));
			// The address is cleared because a recycled row may still hold an earlier location's
			// address.
			address.setText("");
		}
		return convertView;
	}
}
