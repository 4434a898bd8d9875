/*
 * Turns the current location's raw tab arrays into fresh TileLink lists keyed the same way, so
 * callers may change the result without touching the config.
 */
package com.prileto.pro.data.xml;

import android.content.Context;

import com.prileto.pro.logic.models.TileLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The drawer tabs the current location configures: key 99 holds the section headers, key i the
 * tabs of section i.
 */
public final class TabsStore
{
	public static HashMap<Integer, ArrayList<TileLink>> getTabs( Context context )
	{
		HashMap<Integer, ArrayList<TileLink>> tabs = new HashMap<Integer, ArrayList<TileLink>>();
		// The result follows the iteration order of the config's map; HashMap keeps no order of
		// its own.
		for( Map.Entry<Integer, List<String[]>> entry : AppConfig.getCurrentLocation(context).tabs.entrySet() ) {
			ArrayList<TileLink> links = new ArrayList<TileLink>();
			for( String[] tab : entry.getValue() ) {
				TileLink link = new TileLink();
				link.setTitle( tab[0] );
				// Header rows use only tab[0].
				if( entry.getKey() == 99 ) {
					link.markAsHeader();
				} else {
					// Every other row needs at least three strings: title, type and code.
					link.setType( tab[1] );
					link.setCode( tab[2] );
				}
				links.add( link );
			}
			tabs.put( entry.getKey(), links );
		}
		return tabs;
	}
}
