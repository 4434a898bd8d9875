/*
 * Backs the drawer list with a fixed array of TileLink items, some of which are section headers.
 * Headers are drawn small, bold and grey and can't be selected; tabs are drawn larger in white.
 * getTileByType lets callers find a tab by its type without knowing its position.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.TileType;
import com.prileto.pro.logic.models.TileLink;

/**
 * The left drawer's list: section headers (links marked as headers) and the tabs under them.
 */
public final class NavigationAdapter extends BaseAdapter
{
	private final Context context;
	private final TileLink[] items;

	public NavigationAdapter(Context context, TileLink[] items)
	{
		this.context = context;
		this.items = items;
	}

	/**
	 * The first tab of this type, or null when the drawer has none.
	 */
	public final TileLink getTileByType(TileType type)
	{
		// Scans in array order and skips headers, so when two tabs share a type the earlier one is
		// returned.
		for (TileLink item : items)
		{
			if (!item.isHeader() && item.getType() == type)
			{
				return item;
			}
		}
		return null;
	}

	@Override
	public final int getCount()
	{
		return items.length;
	}

	@Override
	public final Object getItem(int position)
	{
		return items[position];
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		// Section headers can't be picked.
		return !items[position].isHeader();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.pro_nav_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.navItemTitle);
		TileLink item = items[position];
		title.setText(item.getTitle());
		// Both branches set typeface, colour and size, because a recycled view may still carry the
		// other kind's style. setTextSize takes sp: 13 for headers and 18 for tabs.
		if (item.isHeader())
		{
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setTextColor(Color.LTGRAY);
			title.setTextSize(13);
		}
		else
		{
			title.setTypeface(Typeface.DEFAULT);
			title.setTextColor(Color.WHITE);
			title.setTextSize(18);
		}
		return convertView;
	}
}
