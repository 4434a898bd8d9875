/*
 * Holds everything known about one dealer location as plain fields. Most fields are public,
 * assigned directly, and default to "" or to empty arrays and lists, so readers need no null
 * checks. Primary colour, currency symbol, default term, rewards hint and filter steps are set
 * only through the constructor and read through getters. toString returns the name, so the object
 * can go straight into a spinner, and LocationAdapter shows its name and address.
 */
package com.prileto.pro.logic.models;

import com.prileto.pro.logic.SearchFilterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One location of the dealer, as the location element of apps.xml describes it. dealerId,
 * dealerCode, locationId and logoFileName are the location id under the names their readers use
 * (the saved images are named after it). Image URLs are given per density; a missing one is "".
 */
public final class AppConfig {
	public String id = "";
	public String dealerId = "";
	public String dealerCode = "";
	public String locationId = "";
	public String logoFileName = "";
	public String name = "";
	public String address = "";
	public String details = "";
	// The location code that inventory vehicles carry (Inventory.locationCode).
	public String code = "";
	public String sourceId = "";
	public String profileValue = "";
	public String menuItemsUrl = "";
	public String aboutUsText = "";
	public String defaultTitle = "";
	public String feedKey = "";
	public String tabsConfig = "";
	public boolean isDefault;
	String primaryColor = "";
	String rewardsHint = "";
	String defaultTerm = "";

	/**
	 * There is one URL per screen density for each image kind; the header getters below return the
	 * mdpi, hdpi and xhdpi ones.
	 */
	public String imageMdpi = "", imageHdpi = "", imageXhdpi = "", imageXxhdpi = "";
	public String iconMdpi = "", iconHdpi = "", iconXhdpi = "";
	public String headerMdpi = "", headerHdpi = "", headerXhdpi = "";
	public String logoMdpi = "", logoHdpi = "", logoXhdpi = "", logoXxhdpi = "";

	// Inventory settings.
	public String inventoryId = "";
	public String baseUrl = "";
	public String inventoryUrl = "";
	public String inventoryEnabled = "";
	public String inventoryWebView = "";
	public String inventoryAlternateUrl = "";
	public String inventoryOverrideUrl = "";
	public String inventoryFallbackUrl = "";
	public String priceIncrement = "";
	public String offerLogixSources = "";
	public String distanceUnit = "";
	String currencySymbol = "";
	/**
	 * Empty by default, so isFilterEnabled is false for every type. The constructor replaces it
	 * with the given steps, which must not be null for isFilterEnabled to work.
	 */
	SearchFilterType[] filterSteps = new SearchFilterType[0];
	// The names of the dealer's locations offered by the inventory search, and this one's name.
	public List<String> locations = new ArrayList<String>();
	/**
	 * Unlike the other strings, savedLocation has no default and stays null until it is assigned.
	 */
	public String savedLocation;

	public boolean useOwnAssistance;
	public boolean uploadedImages;

	public BankItem[] links = new BankItem[0];
	public BankItem[] menuItems = new BankItem[0];
	public LocationItem[] items = new LocationItem[0];
	public RoadsideAssistance[] roadsideEntries = new RoadsideAssistance[0];
	public FeedSource[] sources = new FeedSource[0];
	public List<ManufacturerInfo> manufacturers = new ArrayList<ManufacturerInfo>();
	public List<ServiceAdvisor> serviceAdvisors = new ArrayList<ServiceAdvisor>();
	public int departmentCategory;
	// Drawer tabs: key 99 lists the section titles, key i the tabs (title, type, code) of section i.
	public HashMap<Integer, List<String[]>> tabs = new HashMap<Integer, List<String[]>>();
	// Home-screen tiles, each the attributes of its tile element (position, size, type, title, link, ...).
	public List<HashMap<String, String>> homeTiles = new ArrayList<HashMap<String, String>>();

	public AppConfig(String primaryColor, String currencySymbol, String defaultTerm, String rewardsHint,
			SearchFilterType[] filterSteps) {
		this.primaryColor = primaryColor;
		this.currencySymbol = currencySymbol;
		this.defaultTerm = defaultTerm;
		this.rewardsHint = rewardsHint;
		this.filterSteps = filterSteps;
	}

	public final String getPrimaryColor() {
		return primaryColor;
	}

	public final String getCurrencySymbol() {
		return currencySymbol;
	}

	public final String getDefaultTerm() {
		return defaultTerm;
	}

	public final String getRewardsHint() {
		return rewardsHint;
	}

	public final SearchFilterType[] getFilterSteps() {
		return filterSteps;
	}

	/**
	 * A linear scan comparing with ==. With two steps, a type equal to the second returns true
	 * after two comparisons; an empty array always gives false.
	 */
	public final boolean isFilterEnabled(SearchFilterType type) {
		for (SearchFilterType step : filterSteps) {
			if (step == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The unsuffixed getter returns the mdpi header, so callers that want other densities must use
	 * the Hdpi or Xhdpi getters. There is no xxhdpi header field.
	 */
	public final String getHeaderImageUrl() {
		return headerMdpi;
	}

	public final String getHeaderImageUrlHdpi() {
		return headerHdpi;
	}

	public final String getHeaderImageUrlXhdpi() {
		return headerXhdpi;
	}

	// Location spinners show the name.
	@Override
	public String toString() {
		return name;
	}
}
