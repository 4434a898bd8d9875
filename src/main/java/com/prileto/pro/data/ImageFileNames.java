/*
 * Builds the names under which downloaded images are saved and from which screens load them. Each
 * name is a fixed prefix, then the id, then ".png"; for example, location 12 gives
 * LocationIcon12.png.
 */
package com.prileto.pro.data;

import android.content.Context;

import com.prileto.pro.data.xml.AppConfig;

/**
 * Names of the private image files the download chain saves and the screens read.
 */
public final class ImageFileNames
{
	// The copy of the dealer background that the screens show (written by BaseAsyncTask).
	public static String getBackgroundFileName( Context context )
	{
		// The name follows the configured backgroundId, so a new id makes the screens look for a
		// new file instead of reusing the old one.
		return "ScreenBackground" + AppConfig.getConfig( context ).backgroundId + ".png";
	}

	public static String getLocationImageFileName( String locationId )
	{
		return "LocationImage" + locationId + ".png";
	}

	// The location's icon, which lists show for dealer entries.
	public static String getImageFileName( String locationId )
	{
		return "LocationIcon" + locationId + ".png";
	}

	public static String logoFileName( String locationId )
	{
		return "LocationLogo" + locationId + ".png";
	}

	public static String getHeaderImageFileName( String locationId )
	{
		return "CustomHeader" + locationId + ".png";
	}

	// A toolkit icon of a location; the item id is its toolkit position.
	public static String getToolkitIconFileName( String locationId, String itemId )
	{
		return "Loc" + locationId + "Item" + itemId + ".png";
	}
}
