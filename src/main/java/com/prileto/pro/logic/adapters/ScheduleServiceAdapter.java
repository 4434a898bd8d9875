/*
 * Binds each string in a list of schedule-service choices to a row. Choices whose text contains
 * "loaner" or "rental" get a switch-style toggle, and all others get a subtitle. Subtitle text
 * comes from ScheduleServiceGuideSummary.subtitles at the same index, so that list has to stay in
 * step with the items list.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideSummary;

import java.util.ArrayList;

/**
 *
 * Custom List Adapter for Schedule Service choices.
 * Determines whether or not service is Loaner/Rental and shows a toggle or a subtitle accordingly.
 *
 */
public final class ScheduleServiceAdapter extends ArrayAdapter
{
	Context context;
	private ArrayList items;
	public ScheduleServiceAdapter(Context context, ArrayList items)
	{
		super(context, R.layout.schedule_service_list_item, items);
		this.items = items;
		this.context = context;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.schedule_service_list_item, null);
		}
		// With no items list the view is returned unbound, keeping whatever a recycled row last
		// showed.
		if (items != null)
		{
			CompoundButton toggle = (CompoundButton)v.findViewById(R.id.ScheduleServiceItemToggle);

			TextView title = (TextView)v.findViewById(R.id.ScheduleServiceItemTitle);
			TextView subtitle = (TextView)v.findViewById(R.id.ScheduleServiceItemSubtitle);
			// The match is case-sensitive, so "Loaner" or "Rental Car" shows the subtitle instead
			// of the toggle.
			if (((String)items.get(position)).contains("loaner") || ((String)items.get(position)).contains("rental"))
			{
				subtitle.setVisibility(View.GONE);
				toggle.setVisibility(View.VISIBLE);
				// Making the toggle non-focusable and non-clickable leaves touches to the list
				// row, so the row's item click still fires.
				toggle.setFocusableInTouchMode(false);
				toggle.setFocusable(false);
				toggle.setClickable(false);
			}
			else
			{
				toggle.setVisibility(View.GONE);
				subtitle.setVisibility(View.VISIBLE);
			}
			title.setText((String)items.get(position));
			// The subtitle is filled even when hidden, so the subtitles list needs an entry at
			// every position.
			subtitle.setText((CharSequence)ScheduleServiceGuideSummary.subtitles.get(position));
		}
		return v;
	}
}
