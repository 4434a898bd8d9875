/*
 * Static pass-through to the data.xml AppConfig class. Reads go to its current location or its
 * location list, init clears its cached state, and storeId writes a private preference.
 */
package com.prileto.pro.data.xml;

import android.content.Context;

import com.prileto.pro.logic.models.AppConfig;

import java.util.List;

/**
 * The current location's configuration, read from the model that AppConfig parsed.
 */
public final class AppConfigStore
{
	// Drops the parsed model, so the next read parses apps.xml again (and takes the selected
	// location from ProfileStore).
	public static void init()
	{
		// The fully qualified name is needed because the imported AppConfig is the model class,
		// not this parser.
		com.prileto.pro.data.xml.AppConfig.config = null;
		com.prileto.pro.data.xml.AppConfig.selectedIndex = -1;
	}

	public static AppConfig getConfig( Context context )
	{
		return com.prileto.pro.data.xml.AppConfig.getCurrentLocation( context );
	}

	public static List getDealerLocations( Context context )
	{
		return com.prileto.pro.data.xml.AppConfig.getLocations( context );
	}

	// Remembers the location whose messages were stored last.
	public static void storeId( Context context, int id )
	{
		// commit writes synchronously, so the id is on disk when the call returns; the key sits in
		// the same XMLDate preference file as any other values stored there.
		context.getSharedPreferences( "XMLDate", Context.MODE_PRIVATE ).edit().putInt( "storeId", id ).commit();
	}
}
