package com.prileto.pro.data.xml;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.prileto.R;
import com.prileto.pro.logic.SearchFilterType;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.models.ManufacturerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds both the option lists offered at each filter step and the values the user picked, and
 * turns the picks into query parameters. One shared instance is handed out by getInstance; a
 * parceled copy is a separate object.
 */
public class InventorySearchData implements Parcelable
{
	private static InventorySearchData instance;
	Context context;

	// filter options based on what parameters are available
	private ArrayList locationOptions;
	private ArrayList sortedSelections;
	private ArrayList makeOptions;
	private ArrayList yearOptions;
	private ArrayList modelOptions;
	private ArrayList priceRanges;
	private ArrayList newUsedOptions;
	private ArrayList styleOptions;
	private SearchFilterType filterStep;
	private int sortedCount;
	private String searchText;
	private boolean customFlag;
	private boolean enabled;

	// actual selected values from the user to be applied to the query
	private ArrayList selectedLocations;
	private ArrayList types;
	private ArrayList years;
	private ArrayList makes;
	private ArrayList models;
	private ArrayList bodyStyles;
	private int maxPrice;

	/**
	 * Rebuilds through the private Parcel constructor, which reads the fields back in the exact
	 * order writeToParcel writes them.
	 */
	public static final Creator CREATOR = new Creator() {

		@Override
		public InventorySearchData createFromParcel( Parcel source )
		{
			return new InventorySearchData(source);
		}

		@Override
		public InventorySearchData [] newArray( int size )
		{
			return new InventorySearchData [ size ];
		}
	};

	private InventorySearchData( Context context ) {
		this.context = context;
		reset();
	}

	/************************************************************************
	* accessors
	************************************************************************/

	public static InventorySearchData getInstance( Context context )
	{
		// Only the first caller's context is kept; later calls ignore their argument, so use
		// setContext to replace it.
		if (instance == null) {
			instance = new InventorySearchData(context);
		}

		return instance;
	}

	public final void setContext( Context value )
	{
		context = value;
	}

	public final void reset()
	{
		filterStep = SearchFilterType.BASE;
		enabled = true;

		locationOptions = new ArrayList();
		sortedSelections = new ArrayList();
		makeOptions = new ArrayList();
		yearOptions = new ArrayList();
		modelOptions = new ArrayList();
		priceRanges = new ArrayList();
		newUsedOptions = new ArrayList();
		styleOptions = new ArrayList();

		selectedLocations = new ArrayList();
		types = new ArrayList();
		years = new ArrayList();
		makes = new ArrayList();
		models = new ArrayList();
		bodyStyles = new ArrayList();

		// -1 means no max price chosen. getMaxPrice then falls back to the upper price range, and
		// buildQueryString leaves the price out.
		maxPrice = -1;
		searchText = "";
	}

	public final SearchFilterType getFilterStep()
	{
		return filterStep;
	}

	public final void setFilterStep( SearchFilterType value )
	{
		filterStep = value;

		// clear out the sub-step options for the current step
		switch( value )
		{
			case LOCATION:
				// if this is a reset then clear it all
				locationOptions = new ArrayList();
				types = new ArrayList();
			case NEWUSED:
				yearOptions = new ArrayList();
				years = new ArrayList();
			case YEAR:
				sortedSelections = new ArrayList();
				makes = new ArrayList();
			case MAKE:
				makeOptions = new ArrayList();
				models = new ArrayList();
			case MODEL:
				modelOptions = new ArrayList();
				bodyStyles = new ArrayList();
			case STYLE:
				priceRanges = new ArrayList();
				maxPrice = -1;
		}

		switch( value )
		{
			case NEWUSED:
				// if there are no locations to show then there are no new/used options so set the step to enabled
				if( locationOptions.size() == 0 ) {
					enabled = true;
				}
			break;
			case YEAR:
				// if there are no types to show then there are no years so set the step to enabled
				if( yearOptions.size() == 0 ) {
					enabled = true;
				}
			break;
			case MAKE:
				// if there are no sortedSelections to show then there are no makes so set the step to enabled
				if( sortedSelections.size() == 0 ) {
					enabled = true;
				}
			break;
			case MODEL:
				// if there are no makeOptions to show then there are no models so set the step to enabled
				if( makeOptions.size() == 0 ) {
					enabled = true;
				}
			break;
			case STYLE:
				// if there are no modelOptions to show then there are no body styles so set the step to enabled
				if( modelOptions.size() == 0 ) {
					enabled = true;
				}
			break;
			case PRICE:
				// if there are no priceRanges to show then there are no items so set the step to enabled
				if( priceRanges.size() == 0 ) {
					enabled = true;
				}
			break;
			case BASE:
				return;
			case LOCATION:
				enabled = false;
				return;
			default:
			break;
		}
	}

	public final void advanceFilterStep()
	{
		int stepIndex = 0;
		SearchFilterType[] invFilterSteps = AppConfig.getCurrentLocation(context).getFilterSteps();
		boolean wasChanged = false;
		boolean nothingSelected = false;

		// The flag is true when nothing has been selected at the current step. STYLE falls through
		// to default, which does nothing.
		switch( filterStep )
		{
			case YEAR:
				nothingSelected = years.size() == 0;
				break;
			case MAKE:
				nothingSelected = makes.size() == 0;
				break;
			case MODEL:
				nothingSelected = models.size() == 0;
				break;
			case NEWUSED:
				nothingSelected = types.size() == 0;
				break;
			case STYLE:
				nothingSelected = bodyStyles.size() == 0;
			default:
			break;
		}

		// Leaving a step with no selection disables the next step; leaving LOCATION always enables
		// it.
		if( nothingSelected && filterStep != SearchFilterType.LOCATION ) {
			enabled = false;
		} else {
			enabled = true;
		}

		// filterStep must appear in the dealer's step list and not be its last entry, or the index
		// runs past the array end. Check isLastStep first.
		while( !wasChanged )
		{
			if( invFilterSteps[stepIndex] == filterStep )
			{
				filterStep = invFilterSteps[stepIndex + 1];
				wasChanged = true;
			}

			stepIndex += 1;
		}
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled( boolean value )
	{
		enabled = value;
	}

	public final ArrayList getAllLocations()
	{
		ArrayList value = AppConfig.getAllLocations(context);

		return value;
	}

	public final ArrayList getLocationOptions()
	{
		return locationOptions;
	}

	public final void setLocationOptions( ArrayList value )
	{
		locationOptions = value;
	}

	public final ArrayList getSortedSelections()
	{
		return sortedSelections;
	}

	/**
	 * sorts the list so that the entries matching a known manufacturer come first and the rest are tacked on
	 * @param list : list of items before sorting
	 */
	public final void sortSelections( ArrayList list )
	{
		List<ManufacturerInfo> mans = ManufacturerStore.getManufacturers(context, AppConfig.getCurrentLocation(context));
		ArrayList sorted = new ArrayList();
		// tempList starts as a full copy; each matched name is removed from it, so only the
		// unmatched names are left for the second loop.
		ArrayList tempList = new ArrayList(list);
		sortedCount = 0;

		// Matched names keep their input order, not the order of the manufacturer list.
		// sortedCount ends as the number of leading entries that matched.
		for( int i = 0; i < list.size(); i++ )
		{
			for( int k = 0; k < mans.size(); k++ )
			{
				if( list.size() == 0 )
				{
					continue;
				} else if( ((String)list.get(i)).equalsIgnoreCase(mans.get(k).name) )
				{
					sorted.add(list.get(i));
					// remove(Object) drops only the first equal entry.
					tempList.remove(list.get(i));

					sortedCount++;
				}
			}
		}

		for( int l = 0; l < tempList.size(); l++ )
		{
			sorted.add(tempList.get(l));
		}

		sortedSelections = sorted;
	}

	public final int getSortedCount()
	{
		return sortedCount;
	}

	public final ArrayList getMakeOptions()
	{
		return makeOptions;
	}

	public final void setMakeOptions( ArrayList value )
	{
		makeOptions = value;
	}

	public final ArrayList getModelOptions()
	{
		return modelOptions;
	}

	public final void setModelOptions( ArrayList value )
	{
		modelOptions = value;
	}

	public final ArrayList getYearOptions()
	{
		return yearOptions;
	}

	public final void setYearOptions( ArrayList value )
	{
		yearOptions = value;
	}

	public final ArrayList getNewUsedOptions()
	{
		return newUsedOptions;
	}

	public final ArrayList getStyleOptions()
	{
		return styleOptions;
	}

	/**
	 * sets the options offered at a step
	 * @param step : step the options belong to
	 * @param value : list of options
	 */
	public final void setFilterOptions( SearchFilterType step, List list )
	{
		ArrayList value = new ArrayList(list);
		switch( step )
		{
			case LOCATION:
				setLocationOptions(value);
			break;
			case NEWUSED:
				newUsedOptions = value;
			break;
			case YEAR:
				yearOptions = value;
			break;
			case MAKE:
				makeOptions = value;
			break;
			case MODEL:
				modelOptions = value;
			break;
			case STYLE:
				styleOptions = value;
			break;
			case PRICE:
				priceRanges = value;
			default:
			break;
		}
	}

	public final ArrayList getPriceRanges()
	{
		return priceRanges;
	}

	public final void setPriceRanges( ArrayList value )
	{
		priceRanges = value;
	}

	public final void setMaxPrice( int value )
	{
		maxPrice = value;
	}

	public final int getMaxPrice()
	{
		if( maxPrice == -1 ) {
			// priceRanges must hold at least two entries; index 1 is read as the upper bound. The
			// value is parsed as a double and truncated, so "24999.9" gives 24999.
			return (int)Double.valueOf((String)priceRanges.get(1)).doubleValue();
		} else {
			return maxPrice;
		}
	}

	public final void setSearchText( String value )
	{
		searchText = value;
	}

	public final void setCustomFlag( boolean value )
	{
		customFlag = value;
	}

	public final boolean isCustomFlag()
	{
		return customFlag;
	}

	/************************************************************************
	* public helper methods
	************************************************************************/

	/**
	 * add a value to the current step
	 * @param value : value to be added
	 */
	public final void addValue( String value )
	{
		addValueTo( filterStep, value );
	}

	/**
	 * add a value to a specific step
	 * @param step : step this value belongs to
	 * @param value : value to be added
	 */
	public final void addValueTo( SearchFilterType step, String value )
	{
		switch( step )
		{
			case LOCATION:
				// Duplicates are ignored at every step. PRICE and BASE accept no values.
				if( selectedLocations.contains(value) == false ) {
					selectedLocations.add(value);
				}
			break;
			case MAKE:
				if( makes.contains(value) == false ) {
					makes.add(value);
				}
			break;
			case MODEL:
				if( models.contains(value) == false ) {
					models.add(value);
				}
			break;
			case NEWUSED:
				if( types.contains(value) == false ) {
					types.add(value);
				}
			break;
			case STYLE:
				if( bodyStyles.contains(value) == false ) {
					bodyStyles.add(value);
				}
			break;
			case YEAR:
				if( years.contains(value) == false ) {
					years.add(value);
				}
			case BASE:
			case PRICE:
			default:
			break;
		}
	}

	/**
	 * remove a specific value from the current step
	 * @param value : value to be removed
	 */
	public final void removeValue( String value )
	{
		switch( filterStep )
		{
			case LOCATION:
				if( selectedLocations.contains(value) ) {
					// value is a String, so this is remove(Object) by equality, not remove(int) by
					// index.
					selectedLocations.remove(value);
				}
			break;
			case MAKE:
				if( makes.contains(value) ) {
					makes.remove(value);
				}
			break;
			case MODEL:
				if( models.contains(value) ) {
					models.remove(value);
				}
			break;
			case NEWUSED:
				if( types.contains(value) ) {
					types.remove(value);
				}
			break;
			case STYLE:
				if( bodyStyles.contains(value) ) {
					bodyStyles.remove(value);
				}
			break;
			case YEAR:
				if( years.contains(value) ) {
					years.remove(value);
				}
			case BASE:
			default:
			break;
		}
	}

	/**
	 * clear out all values in the current step
	 */
	public final void clearStepValues()
	{
		switch( filterStep )
		{
			case LOCATION:
				selectedLocations = new ArrayList();
			break;
			case MAKE:
				makes = new ArrayList();
			break;
			case MODEL:
				models = new ArrayList();
			break;
			case NEWUSED:
				types = new ArrayList();
				// the new/used step also clears the body styles
			case STYLE:
				bodyStyles = new ArrayList();
			break;
			case YEAR:
				years = new ArrayList();
			break;
			case BASE:
			default:
			break;
		}
	}

	/**
	 * contains value
	 * @param value : value to look for
	 * @return boolean true if found in current step, false if not
	 */
	public final boolean containsValue( String value )
	{
		switch( filterStep )
		{
			case LOCATION:
				return selectedLocations.contains(value);
			case MAKE:
				return makes.contains(value);
			case MODEL:
				return models.contains(value);
			case NEWUSED:
				return types.contains(value);
			case STYLE:
				return bodyStyles.contains(value);
			case YEAR:
				return years.contains(value);
		}

		return false;
	}

	/**
	 * has values
	 * @return boolean true if something has been added to the current step, false if nothing has been selected yet in the current step
	 */
	public final boolean hasValues()
	{
		switch( filterStep )
		{
			case LOCATION:
				return selectedLocations.size() > 0;
			case MAKE:
				return makes.size() > 0;
			case MODEL:
				return models.size() > 0;
			case NEWUSED:
				return types.size() > 0;
			case STYLE:
				return bodyStyles.size() > 0;
			case YEAR:
				return years.size() > 0;
		}

		return false;
	}

	/**
	 * returns the label for the locations button based on the number of selected locations
	 * @return String label
	 */
	public final String getLocationsLabel()
	{
		return buildLabel( this.selectedLocations, "Locations" );
	}
	/**
	 * returns the label for the types button based on the number of selected types
	 * @return String label
	 */
	public final String getTypesLabel()
	{
		return buildLabel( this.types, "Types" );
	}
	/**
	 * returns the label for the years button based on the number of selected years
	 * @return String label
	 */
	public final String getYearsLabel()
	{
		return buildLabel( this.years, "Years" );
	}
	/**
	 * returns the label for the makes button based on the number of selected makes
	 * @return String label
	 */
	public final String getMakesLabel()
	{
		return buildLabel( this.makes, "Makes" );
	}
	/**
	 * returns the label for the models button based on the number of selected models
	 * @return String label
	 */
	public final String getModelsLabel()
	{
		return buildLabel( this.models, "Models" );
	}
	/**
	 * returns the label for the bodyStyles button based on the number of selected body styles
	 * @return String label
	 */
	public final String getBodyStylesLabel()
	{
		return buildLabel( this.bodyStyles, "Body Styles" );
	}
	/**
	 * returns the label for the price button based on the chosen max price
	 * @return String label
	 */
	public final String getPriceLabel()
	{
		// maxPrice -1 short-circuits before priceRanges is parsed. A max equal to the rounded-up
		// upper bound counts as no limit: "24999.5" rounds to 25000, so a max of 25000 shows "Any
		// Price".
		if( maxPrice >= 0 && maxPrice != (int)Math.ceil(Double.parseDouble((String)this.priceRanges.get(1))) )
		{
			// A chosen max of 0 is shown as the not-available string rather than as a price.
			if( maxPrice == 0 ) {
				return context.getResources().getString( R.string.na );
			} else {
				return "< " + AppConfig.getCurrentLocation(context).getCurrencySymbol() + this.maxPrice;
			}
		} else {
			return "Any Price";
		}
	}

	/**
	 * returns the label for the browse button based on the number of values in all filter values together
	 * @return String label
	 */
	public final String getBrowseLabel()
	{
		int filterCount = 0;

		filterCount += selectedLocations.size();
		filterCount += types.size();
		filterCount += years.size();
		filterCount += makes.size();
		filterCount += models.size();
		filterCount += bodyStyles.size();

		if( filterCount == 0 ) {
			return "Browse All";
		} else {
			return "Search";
		}
	}

	/************************************************************************
	* private helper method
	************************************************************************/

	private static String buildLabel( ArrayList selectedValues, String elementCollective )
	{
		String ret = "";

		// null and empty both read "All …", one pick shows the value itself, and two or more read
		// "Multiple …".
		if( selectedValues == null )
		{
			ret = "All " + elementCollective;
		} else if( selectedValues.size() == 1 )
		{
			ret = (String) selectedValues.get(0);
		} else if( selectedValues.size() > 1 )
		{
			ret = "Multiple " + elementCollective;
		} else
		{
			ret = "All " + elementCollective;
		}

		return ret;
	}

	/************************************************************************
	* api query string builder
	************************************************************************/

	/**
	 * returns an inventory_id list from selectedLocations
	 * @return List<String>
	 */
	private List getInventoryIds()
	{
		List ret = new ArrayList();

		// No selected location means searching every inventory.
		if( this.selectedLocations == null || this.selectedLocations.size() == 0 )
		{
			ret = AppConfig.getAllInventoryIds(context);
		} else
		{
			for( String aLoc : (ArrayList<String>) this.selectedLocations )
			{
				// Each selected name must resolve through AppConfig.getLocationByName, since its
				// inventoryId is read without a check.
				ret.add( AppConfig.getLocationByName(context, aLoc).inventoryId );
			}
		}

		return ret;
	}

	/**
	 * builds up the query string parameters for the inventory search
	 * @return String one string of query params
	 */
	public final String buildQueryString( boolean active )
	{
		String query = "";
		query += "&inventory_id=" + ContextUtils.joinValues(getInventoryIds());

		if( this.types != null && this.types.size() > 0 )
		{
			if( filterStep != SearchFilterType.NEWUSED || active )
			{
				query += "&new_used=" + ContextUtils.joinValues(this.types);
			}
		}

		if( this.makes != null && this.makes.size() > 0 )
		{
			if( filterStep != SearchFilterType.MAKE || active )
			{
				query += "&make=" + ContextUtils.joinValues(this.makes);
			}
		}

		if( this.models != null && this.models.size() > 0 )
		{
			if( filterStep != SearchFilterType.MODEL || active )
			{
				query += "&model=" + ContextUtils.joinValues(this.models);
			}
		}

		if( this.bodyStyles != null && this.bodyStyles.size() > 0 )
		{
			if( filterStep != SearchFilterType.STYLE || active )
			{
				query += "&body=" + ContextUtils.joinValues(this.bodyStyles);
			}
		}

		if( this.years != null && this.years.size() > 0 )
		{
			if( filterStep != SearchFilterType.YEAR || active )
			{
				query += "&year=" + ContextUtils.joinValues(this.years);
			}
		}

		// Both -1 (unset) and 0 leave the price parameter out.
		if( maxPrice > 0 )
		{
			query += "&max_price=" + maxPrice;
		}

		if( searchText != null && searchText.length() > 0 )
		{
			// searchText is URL-encoded, so "&", "=", "#" and spaces stay part of the value.
			query += "&q=" + Uri.encode(searchText);
		}

		return query;
	}

	/**
	 * Returns the text "true" or "false", not a boolean. Any search text makes it "false" even
	 * when filters are selected.
	 */
	public final String hasActiveFilters()
	{
		if( selectedLocations.size() + types.size() + years.size() + makes.size() + models.size() + bodyStyles.size() != 0 )
		{
			if( searchText == null || searchText.length() <= 0 ) {
				return "true";
			}
		}

		return "false";
	}

	public final boolean isLastStep()
	{
		// The step list must not be empty.
		SearchFilterType[] invFilterSteps = AppConfig.getCurrentLocation(context).getFilterSteps();
		int index = invFilterSteps.length - 1;
		return invFilterSteps[index] == filterStep;
	}

	/************************************************************************
	* Parcelable implementation
	************************************************************************/

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeSerializable(locationOptions);
		dest.writeSerializable(sortedSelections);
		dest.writeSerializable(makeOptions);
		dest.writeSerializable(yearOptions);
		dest.writeSerializable(modelOptions);
		dest.writeSerializable(priceRanges);
		dest.writeSerializable(newUsedOptions);
		dest.writeSerializable(styleOptions);

		dest.writeSerializable(selectedLocations);
		dest.writeSerializable(types);
		dest.writeSerializable(years);
		dest.writeSerializable(makes);
		dest.writeSerializable(models);
		dest.writeSerializable(bodyStyles);

		dest.writeInt(maxPrice);
		dest.writeInt(sortedCount);
		// Stored by ordinal, so reordering the SearchFilterType constants changes how parceled
		// data is read back.
		dest.writeInt(filterStep.ordinal());
		dest.writeString(searchText);

		dest.writeByte( (byte) (enabled == true ? 1 : 0) );
		dest.writeByte( (byte) (customFlag == true ? 1 : 0) );
	}

	/**
	 * context is not parceled and stays null here until setContext is called; methods that use
	 * AppConfig need it.
	 */
	private InventorySearchData( Parcel in )
	{
		locationOptions = (ArrayList) in.readSerializable();
		sortedSelections = (ArrayList) in.readSerializable();
		makeOptions = (ArrayList) in.readSerializable();
		yearOptions = (ArrayList) in.readSerializable();
		modelOptions = (ArrayList) in.readSerializable();
		priceRanges = (ArrayList) in.readSerializable();
		newUsedOptions = (ArrayList) in.readSerializable();
		styleOptions = (ArrayList) in.readSerializable();

		selectedLocations = (ArrayList) in.readSerializable();
		types = (ArrayList) in.readSerializable();
		years = (ArrayList) in.readSerializable();
		makes = (ArrayList) in.readSerializable();
		models = (ArrayList) in.readSerializable();
		bodyStyles = (ArrayList) in.readSerializable();

		maxPrice = in.readInt();
		sortedCount = in.readInt();
		filterStep = SearchFilterType.values()[in.readInt()];
		searchText = in.readString();

		enabled = in.readByte() != 0;
		customFlag = in.readByte() != 0;
	}

}
