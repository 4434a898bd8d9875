/*
 * Stores a chosen location as the user's dealer across two preference files, UserData and
 * "XMLDate". Both writes commit synchronously, so the values are on disk when apply returns.
 */
package com.prileto.pro.data;

import android.content.Context;

import com.prileto.pro.logic.models.AppConfig;

/**
 * Makes a location the user's dealer: its profile value goes to the profile, its address to
 * "XMLDate" as location_address (ProfileStore.getDealerLocation).
 */
public final class LocationSettings
{
	public static void apply( AppConfig location, Context context )
	{
		ProfileStore.setProfileValue( context, location.profileValue );
		context.getSharedPreferences( "XMLDate", Context.MODE_PRIVATE ).edit()
				.putString( "location_address", location.address ).commit();
	}
}
