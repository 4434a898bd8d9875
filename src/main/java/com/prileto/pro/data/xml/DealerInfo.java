/*
 * Resolves which location's model applies: the current one, or the one matching a vehicle's dealer
 * id, falling back to the current one.
 */
package com.prileto.pro.data.xml;

import android.content.Context;

import com.prileto.pro.logic.models.AppConfig;

/**
 * The inventory settings (currency, price increment, OfferLogix sources) of a location.
 */
public final class DealerInfo
{
	public static AppConfig get( Context context )
	{
		return com.prileto.pro.data.xml.AppConfig.getCurrentLocation( context );
	}

	// The location whose inventory id a vehicle carries as its dealer id, else the current one.
	public static AppConfig getForDealer( Context context, String dealerId )
	{
		// Searches every location of the parsed config, not only the selected one; the first match
		// wins.
		for( AppConfig location : com.prileto.pro.data.xml.AppConfig.getConfig(context).locations ) {
			// A null dealerId matches nothing, so it gives the current location.
			if( location.inventoryId.equals(dealerId) ) {
				return location;
			}
		}
		return get( context );
	}
}
