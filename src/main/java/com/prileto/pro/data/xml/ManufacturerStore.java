/*
 * Exposes the manufacturer list of a location model. The static forms read it without an instance;
 * the instance form keeps a context for index lookups.
 */
package com.prileto.pro.data.xml;

import android.content.Context;

import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.ManufacturerInfo;

import java.util.List;

/**
 * The manufacturers a location sells, in apps.xml order.
 */
public final class ManufacturerStore
{
	Context context;

	public ManufacturerStore( Context context )
	{
		this.context = context;
	}

	// The icon id of manufacturer number index (its icon file is manuIcon<iconId>.png).
	public final String getManufacturerName( int index )
	{
		// The list is read again from the current location on each call, so the result follows
		// location changes made after construction.
		return getManufacturers( context ).get( index ).iconId;
	}

	public static List<ManufacturerInfo> getManufacturers( Context context )
	{
		return com.prileto.pro.data.xml.AppConfig.getCurrentLocation( context ).manufacturers;
	}

	public static List<ManufacturerInfo> getManufacturers( Context context, AppConfig dealer )
	{
		// For a location other than the selected one; this reads no stored state.
		return dealer.manufacturers;
	}
}
