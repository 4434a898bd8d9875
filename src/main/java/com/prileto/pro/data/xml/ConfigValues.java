/*
 * Serves app-wide settings through static getters that share one cached AppSettings, which
 * ConfigLoader loads on the first call of whichever getter runs first. Each getter returns the
 * stored value, or a fallback when that value is null: an empty string for most, "icons" for the
 * icon folder.
 */
package com.prileto.pro.data.xml;

import android.content.Context;

import com.prileto.R;
import com.prileto.pro.logic.models.AppSettings;

public final class ConfigValues
{
	/**
	 * Null until a getter first loads it; no getter in this class reloads it once it is set.
	 */
	static AppSettings cachedSettings;

	public static String getAppName( Context context )
	{
		if (cachedSettings == null) {
			cachedSettings = ConfigLoader.loadSettings(context);
		}

		if (cachedSettings.appName != null) {
			return cachedSettings.appName;
		}

		return "";
	}

	public static String [] getAnalyticsIds(Context context)
	{
		// Assign the analytics ids.
		String unAnalyticsId = "";
		String [] arAnalyticsGroupIds = null;

		if ( cachedSettings == null ) {
			cachedSettings = ConfigLoader.loadSettings(context);
		}

		if ( cachedSettings == null ) {
			cachedSettings = ConfigLoader.loadSettings(context);
		}

		// When no primary id is configured, slot 0 of the result stays an empty string.
		if ( cachedSettings.analyticsId != null ) {
			unAnalyticsId = cachedSettings.analyticsId;

			// check whether this is the dev bundle
			String strBundleId =  context.getResources().getString(R.string.bundle_id);

			// The bundle id resource marks the dev build, which gets a fixed id in place of the
			// configured one; the comparison ignores case.
			if ( strBundleId.equalsIgnoreCase("com.example.dev") ) {
				// use the dev analytics id
				unAnalyticsId = "UA-00000000-0";
			}
		}

		if ( cachedSettings == null ) {
			cachedSettings = ConfigLoader.loadSettings(context);
		}

		if ( cachedSettings.analyticsGroupIds != null ) {
			arAnalyticsGroupIds = cachedSettings.analyticsGroupIds.split(",");
		}

		if (arAnalyticsGroupIds == null) {
			arAnalyticsGroupIds = new String[0];
		}

		// Splitting an empty string yields one empty element, so the first element is checked too.
		// Example: "a,b" gives length 3, [primary, a, b]; "" or null gives length 1, [primary].
		String [] arAnalyticsIds = (arAnalyticsGroupIds.length > 0 && !arAnalyticsGroupIds[0].equalsIgnoreCase("")) ? new String[arAnalyticsGroupIds.length + 1] : new String[1];

		// Add all the ids.
		arAnalyticsIds[0] = unAnalyticsId;
		for ( int nLcv = 1; nLcv < arAnalyticsIds.length; nLcv++ ) {
			arAnalyticsIds[nLcv] = arAnalyticsGroupIds[nLcv - 1];
		}

		return arAnalyticsIds;
	}

	public static String getBaseUrl( Context context )
	{
		if( cachedSettings == null ) {
			cachedSettings = ConfigLoader.loadSettings( context );
		}

		if( cachedSettings.baseUrl != null ) {
			return cachedSettings.baseUrl;
		}

		return "";
	}

	public static String getLogoUrl( Context context )
	{
		if (cachedSettings == null) {
			cachedSettings = ConfigLoader.loadSettings(context);
		}

		if (cachedSettings.logoUrl != null) {
			return cachedSettings.logoUrl;
		}

		return "";
	}
	public static String getHomeUrl( Context context )
	{
		if (cachedSettings == null) {
			cachedSettings = ConfigLoader.loadSettings(context);
		}

		if (cachedSettings.homeUrl != null) {
			return cachedSettings.homeUrl;
		}

		return "";
	}

	public static String getSdkKey( Context context )
	{
		if (cachedSettings == null) {
			cachedSettings = ConfigLoader.loadSettings(context);
		}

		if (cachedSettings.sdkKey != null) {
			return cachedSettings.sdkKey;
		}

		return "";
	}

	public static boolean isDefaultLocation( Context context )
	{
		// An unset base URL comes back as "", so only an exact "default_location" value returns
		// true.
		if ( getBaseUrl( context ).equals( "default_location" ) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static String getIconFolder( Context context )
	{
		if (cachedSettings == null) {
			cachedSettings = ConfigLoader.loadSettings(context);
		}

		if (cachedSettings.iconFolder != null) {
			return cachedSettings.iconFolder;
		}

		return "icons";
	}
	
}
