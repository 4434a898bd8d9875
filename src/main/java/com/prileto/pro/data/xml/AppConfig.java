/*
 * Holds the parsed dealer configuration and the selected location index in static fields shared by
 * the whole process. getConfig parses apps.xml lazily through AppConfigParser, and every location
 * lookup goes through it; location() gives an empty location for an index out of range. The
 * selected index starts at -1, meaning not yet restored. It is filled from ProfileStore on first
 * use or set by setSelectedLocation, which also persists it.
 */
package com.prileto.pro.data.xml;

import android.content.Context;
import android.util.Log;

import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.logic.SearchFilterType;
import com.prileto.pro.logic.models.AppSettings;
import com.prileto.pro.logic.models.DealerConfig;
import com.prileto.pro.logic.models.RewardsProgram;
import com.prileto.pro.logic.models.ServiceAdvisor;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The dealer configuration, parsed once from the private file apps.xml and kept for the process
 * (loadCachedData parses it again after a download). The selected location is an index into
 * getLocations; it and the "location chosen" flag are kept in ProfileStore.
 */
public final class AppConfig
{
	static DealerConfig config;
	/**
	 * -1 marks the index as not yet read from ProfileStore; getLocationIndex restores it then.
	 */
	static int selectedIndex = -1;

	public static void loadCachedData( Context context )
	{
		// State is reset before reading, so a missing or unreadable file leaves an empty
		// DealerConfig rather than the previous one, and the location index is read again on its
		// next use.
		config = new DealerConfig( "" );
		selectedIndex = -1;
		ConfigValues.cachedSettings = null;
		if( !context.getFileStreamPath("apps.xml").exists() ) {
			return;
		}
		try {
			FileInputStream in = context.openFileInput( "apps.xml" );
			try {
				config = AppConfigParser.parse( in );
			} finally {
				in.close();
			}
		} catch( Exception e ) {
			// Any parse or I/O failure is only logged; config keeps the empty DealerConfig set
			// above.
			Log.e( "AppConfig", "apps.xml could not be read", e );
		}
	}

	public static DealerConfig getConfig( Context context )
	{
		// The first call parses; later calls return the cached object.
		if( config == null ) {
			loadCachedData( context );
		}
		return config;
	}

	public static AppSettings getSettings( Context context )
	{
		return getConfig( context ).settings;
	}

	public static int getConfigVersion( Context context )
	{
		return getConfig( context ).configVersion;
	}

	public static RewardsProgram getRewardsProgram( Context context )
	{
		return getConfig( context ).rewardsProgram;
	}

	public static int getDepartmentCategory( Context context )
	{
		// 0 when apps.xml lacked the departmentCategory attribute, since number("") gives 0.
		return getCurrentLocation( context ).departmentCategory;
	}

	// ================================================================================================
	// locations
	// ================================================================================================

	public static List getLocations( Context context )
	{
		return getConfig( context ).locations;
	}

	public static void setSelectedLocation( Context context, int index )
	{
		// The index is not checked against getLocations; an out-of-range value makes
		// getCurrentLocation return an empty location.
		selectedIndex = index;
		ProfileStore.setSavedLocationId( context, index );
		ProfileStore.setLocationChosen( context, true );
	}

	public static int getLocationIndex( Context context )
	{
		// Restored lazily; once restored or set, the in-memory value is used without reading
		// ProfileStore again.
		if( selectedIndex < 0 ) {
			restoreSavedLocation( context );
		}
		return selectedIndex;
	}

	public static boolean isLocationChosen( Context context )
	{
		return ProfileStore.isLocationChosen( context );
	}

	// The saved index, or the default location's when none was saved.
	public static void restoreSavedLocation( Context context )
	{
		selectedIndex = ProfileStore.getSavedLocationId( context, getDefaultLocationIndex(context) );
	}

	public static int getDefaultLocationIndex( Context context )
	{
		List<com.prileto.pro.logic.models.AppConfig> locations = getConfig( context ).locations;
		for( int i = 0; i < locations.size(); i++ ) {
			// The first location flagged default wins; with none flagged or no locations at all,
			// index 0 is returned.
			if( locations.get(i).isDefault ) {
				return i;
			}
		}
		return 0;
	}

	public static com.prileto.pro.logic.models.AppConfig getDefaultLocation( Context context )
	{
		return location( context, getDefaultLocationIndex(context) );
	}

	public static com.prileto.pro.logic.models.AppConfig getCurrentLocation( Context context )
	{
		return location( context, getLocationIndex(context) );
	}

	// Without apps.xml (or with an index beyond its locations) this is an empty location.
	static com.prileto.pro.logic.models.AppConfig location( Context context, int index )
	{
		List<com.prileto.pro.logic.models.AppConfig> locations = getConfig( context ).locations;
		// For example, with three locations, index 3 or -1 yields a fresh empty location, never
		// null.
		if( index >= 0 && index < locations.size() ) {
			return locations.get( index );
		}
		return new com.prileto.pro.logic.models.AppConfig( "", "", "", "", new SearchFilterType[0] );
	}

	static com.prileto.pro.logic.models.AppConfig findById( Context context, String id )
	{
		for( com.prileto.pro.logic.models.AppConfig location : getConfig(context).locations ) {
			// Exact string comparison on id; null when no location has it.
			if( location.id.equals(id) ) {
				return location;
			}
		}
		return null;
	}

	public static com.prileto.pro.logic.models.AppConfig getLocationByName( Context context, String name )
	{
		for( com.prileto.pro.logic.models.AppConfig location : getConfig(context).locations ) {
			if( location.name.equals(name) ) {
				return location;
			}
		}
		return null;
	}

	public static ArrayList getAllLocations( Context context )
	{
		// A copy of the name list that every location shares, so changes made by the caller do not
		// reach that list.
		return new ArrayList<String>( getCurrentLocation(context).locations );
	}

	public static List getAllInventoryIds( Context context )
	{
		List<String> ids = new ArrayList<String>();
		for( com.prileto.pro.logic.models.AppConfig location : getConfig(context).locations ) {
			ids.add( location.inventoryId );
		}
		return ids;
	}

	// The back end's id for the location with this id, "" for an unknown id.
	public static String getSourceId( Context context, String locationId )
	{
		com.prileto.pro.logic.models.AppConfig location = findById( context, locationId );
		return location != null ? location.sourceId : "";
	}

	// The preferred location is stored as a location id; 9999 means none was picked.
	public static boolean hasPreferredLocation( Context context )
	{
		// The stored number is turned into a string and matched against location ids; an id no
		// location has, such as 9999, gives false.
		return findById( context, String.valueOf(ProfileStore.getPreferredLocationId(context)) ) != null;
	}

	public static com.prileto.pro.logic.models.AppConfig getPreferredLocation( Context context )
	{
		com.prileto.pro.logic.models.AppConfig location = findById( context, String.valueOf(ProfileStore.getPreferredLocationId(context)) );
		// Falls back to the default location when the stored id matches none.
		return location != null ? location : getDefaultLocation( context );
	}

	// ================================================================================================
	// service advisors (of the current location)
	// ================================================================================================

	public static List getServiceAdvisors( Context context )
	{
		return getCurrentLocation( context ).serviceAdvisors;
	}

	// position in getServiceAdvisors; the advisor's id is kept.
	public static void setSelectedServiceAdvisor( Context context, int position )
	{
		// A position outside the advisor list throws IndexOutOfBoundsException.
		ProfileStore.setServiceAdvisorId( context, ((ServiceAdvisor) getServiceAdvisors(context).get(position)).getId() );
	}

	// The advisor picked last, else the first one (usually "any").
	public static ServiceAdvisor getSelectedServiceAdvisor( Context context )
	{
		List<ServiceAdvisor> advisors = getCurrentLocation( context ).serviceAdvisors;
		String id = ProfileStore.getServiceAdvisorId( context );
		for( ServiceAdvisor advisor : advisors ) {
			if( advisor.getId().equals(id) ) {
				return advisor;
			}
		}
		// An empty advisor list gives a placeholder advisor with id "0" and an empty name and
		// photo.
		return advisors.isEmpty() ? new ServiceAdvisor( "0", "", "" ) : advisors.get( 0 );
	}
}
