/*
 * Fills a grid of toolkit tiles from an array of ToolkitEntry objects, each tile showing a title
 * and an icon and starting a feature when clicked. The constructor precomputes two position-keyed
 * maps, one holding each tile's TileType and one holding the string handed to its click listener,
 * and getView reads them back through the view's id. When an entry carries no title or icon of its
 * own, both fall back to bundled strings and drawables chosen by tile type. Otherwise the icon is
 * read from an app-private file named from the current location id and the tile position.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.ClickListenerFactory;
import com.prileto.pro.logic.TileType;
import com.prileto.pro.logic.models.ToolkitEntry;

import java.util.HashMap;

/*
 * 
 * Main Tool Kit Grid View with loadable images and text along with associated 
 * onclick listener.
 * 
 */
public final class ToolkitGridAdapter extends BaseAdapter
{
	/**
	 * The array index is both the grid position and the key in both maps below.
	 */
	private ToolkitEntry[] entries;
	private Context context;
	/**
	 * Maps position to the click-listener argument and is filled once in buildLookupMaps, so later
	 * edits to entries are not reflected.
	 */
	private HashMap parameters;
	private HashMap types;

	public ToolkitGridAdapter(Context context, ToolkitEntry[] entries)
	{
		this.context = context;
		this.entries = entries;
		this.parameters = new HashMap();
		this.types = new HashMap();
		// Runs after context is assigned because getTitle, called here for credit-form entries,
		// reads string resources from it.
		buildLookupMaps();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		View 		v 		= convertView;
		ImageView 	toolkitGridItemImage;
		TextView 	toolkitGridItemText;

		if (v == null) 
		{
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.pro_toolkit_gridview_item, null);
		}
		// A null slot returns the view as is, with no text, icon or new listener set.
		if (entries[position] == null)
		{
			return v;
		}
		toolkitGridItemImage = (ImageView)v.findViewById(R.id.toolkitGridItemImage);
		toolkitGridItemText = (TextView)v.findViewById(R.id.toolkitGridItemText);

		if (entries[position].getType() != null)
		{
			toolkitGridItemText.setText(getTitle(entries[position]));

			Drawable toolkitIcon = null;
			ToolkitEntry entry = entries[position];
			// A null, empty or "missing.png" icon name means the entry has no stored icon. For
			// example, a BANKS entry with "missing.png" shows the bundled banks icon.
			if (entry.iconName == null || entry.iconName.equals("missing.png") || entry.iconName.equals(""))
			{
				switch(entry.getType())
				{
				case ROADSIDE:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_roadside);
					break;
				case FLASHLIGHT:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_flashlight);					
					break;
				case BANKS:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_banks);
					break;
				case SCHEDULE_SERVICE:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_schedule_service);	
					break;
				case LOCAL_GAS_PRICES:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_local_gas_prices);	
					break;
				case DIAL_PHONE_NUMBER:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_phone);	
					break;	
				case CREDIT_FORM:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);	
					break;
				case SIMPLE_CREDIT_FORM:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);
					break;				
				case CHANGE_LOCATION:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_change_location);	
					break;
				case INVENTORY:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_inventory);	
					break;
				case SETTINGS:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_settings);
					break;
				case LOAN_CALCULATORS:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_loan_calculators);
					break;	
				case KBB:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_kbb);
					break;
				case PARKING_ASSISTANT:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_parking_assistant);
					break;
				case INVENTORY_VIN_SCANNER:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_vin_scan);		
					break;	
				case EXPRESS_PICKUP:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_express_pickup);
					break;
				case REFERRAL_FORM:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_referral_form);
					break;
				case REWARDS_POINTS:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_rewards_program);
					break;		
				case URL:
					toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_url);
					break;
				case ACCIDENT_GUIDE: toolkitIcon = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_accident_guide); break;
				default:
					// Setting a null drawable clears a recycled view so it does not keep the
					// previous tile's icon.
					toolkitIcon = null;
					break;
				}
				toolkitGridItemImage.setImageDrawable(toolkitIcon);
			}
			else
			{
				// The file name depends on the position, so an entry at index 3 loads the icon
				// stored for the current location under "3". Reordering entries changes which file
				// each tile loads.
				String iconFileName = ImageFileNames.getToolkitIconFileName(AppConfig.getCurrentLocation(context).id,String.valueOf(position));
				// createFromPath returns null when the file cannot be decoded, which leaves the
				// tile without an image.
				toolkitIcon = Drawable.createFromPath(context.getFileStreamPath(iconFileName).toString());
				toolkitGridItemImage.setImageDrawable(toolkitIcon);
			}
			// The view id stores the position so the listener lookup below finds this tile's type
			// and parameter.
			v.setId(position);
		}
		// The listener is rebuilt on every bind, so a recycled view takes the click action of its
		// current position.
		v.setOnClickListener(ClickListenerFactory.createTitledClickListener(context, (TileType)types.get(v.getId()), (String)parameters.get(v.getId()), "toolkit"));
		return v;
	}
	
	/**
	 * Returns the entry's own title when it is non-empty, and otherwise a fixed label per type.
	 * Types with no case here, such as URL or REWARDS_POINTS, yield "Error!".
	 */
	private String getTitle(ToolkitEntry entry)
	{
		if (entry.title != null && !entry.title.equals(""))
		{
			return entry.title;
		}
		switch(entry.getType())
		{
		case BANKS:
			return context.getString(R.string.banks);
		case CHANGE_LOCATION:
			return context.getString(R.string.change_location);
		case CREDIT_FORM:
			return context.getString(R.string.credit_form);
		case FLASHLIGHT:
			return context.getString(R.string.flashlight);
		case INVENTORY:
			return context.getString(R.string.inventory);
		case LOAN_CALCULATORS:
			return context.getString(R.string.loan_calculators);
		case LOCAL_GAS_PRICES:
			return context.getString(R.string.local_gas_prices);
		case ROADSIDE:
			return context.getString(R.string.roadside);
		case SCHEDULE_SERVICE:
			return context.getString(R.string.schedule_service);
		case SETTINGS:
			return context.getString(R.string.settings);
		case DIAL_PHONE_NUMBER:
			return context.getString(R.string.dial_phone_number);
		case SIMPLE_CREDIT_FORM:
			return context.getString(R.string.simple_credit_form);
		case KBB:
			return "Kelly Blue Book";
		case PARKING_ASSISTANT:
			return context.getString(R.string.parking_assistant);
		case EXPRESS_PICKUP:
			return context.getString(R.string.express_pickup);
		case INVENTORY_VIN_SCANNER:
			return context.getString(R.string.inventory_vin_scanner);
		case REFERRAL_FORM:
			return context.getString(R.string.referral_program);
		case UPDATE:
			return "Update Required";
		case ACCIDENT_GUIDE:
			return "Accident Guide";
		}
		return "Error!";
	}
	
	private void buildLookupMaps()
	{
		for (int i = 0; entries.length > i; ++i)
		{
			// Credit-form tiles pass their display title as the listener argument instead of the
			// entry's parameter.
			if (entries[i].getType().equals(TileType.SIMPLE_CREDIT_FORM) || entries[i].getType().equals(TileType.CREDIT_FORM))
			{
				this.parameters.put(i, getTitle(entries[i]));	
			}
			else
			{
				this.parameters.put(i, entries[i].parameter);
			}
			this.types.put(i, entries[i].getType());
		}
	}

	@Override
	public final int getCount()
	{
		// The count includes null slots, which getView renders as blank tiles.
		return entries.length;
	}

	@Override
	public final Object getItem(int position) 
	{
		// No backing item or stable id is exposed, so a tile's data reaches callers only through
		// its click listener.
		return null;
	}

	@Override
	public final long getItemId(int position) 
	{
		return 0;
	}
}
