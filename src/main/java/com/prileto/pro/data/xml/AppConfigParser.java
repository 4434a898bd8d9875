/*
 * Turns an apps.xml stream into one DealerConfig by walking its DOM tree. parse reads the
 * dealer-wide attributes and sections of the root and hands each location element to
 * parseLocation. At the end it gives every location the same list of all location names. The
 * helpers underneath do the lookups: child and children find direct child elements by tag, attr
 * reads an attribute as "" when absent, and images, items, roadside and feeds turn repeated
 * elements into arrays. Any exception, such as a malformed number, ends parse without a result and
 * goes to the caller.
 */
package com.prileto.pro.data.xml;

import android.content.Context;

import com.prileto.pro.logic.SearchFilterType;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.models.AppSettings;
import com.prileto.pro.logic.models.BankItem;
import com.prileto.pro.logic.models.DealerConfig;
import com.prileto.pro.logic.models.Department;
import com.prileto.pro.logic.models.FeedSource;
import com.prileto.pro.logic.models.LocationItem;
import com.prileto.pro.logic.models.ManufacturerInfo;
import com.prileto.pro.logic.models.RewardsProgram;
import com.prileto.pro.logic.models.RoadsideAssistance;
import com.prileto.pro.logic.models.ServiceAdvisor;
import com.prileto.pro.logic.models.SplashData;
import com.prileto.pro.logic.models.ToolkitEntry;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads apps.xml, the dealer configuration the app center serves, into one DealerConfig. The format
 * is plain XML: a root apps element with attributes for the dealer-wide values and child elements
 * settings, splash, background, rewards, toolkit/item, departments/department and location (one per
 * location, with its own children). A missing attribute reads as "" (settings: null).
 */
public final class AppConfigParser
{
	public static DealerConfig parse( InputStream in ) throws Exception
	{
		// The whole stream is read into a DOM document first; closing the stream is left to the
		// caller.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getDocumentElement();
		DealerConfig config = new DealerConfig( attr(root, "primaryColor") );
		// A missing version reads as 0; a non-numeric one throws NumberFormatException out of
		// parse.
		config.configVersion = number( attr(root, "version") );
		config.backgroundId = attr( root, "backgroundId" );
		config.menuData = attr( root, "menuData" );
		config.dealerPhone = attr( root, "dealerPhone" );
		config.websiteUrl = attr( root, "websiteUrl" );

		Element settings = child( root, "settings" );
		if( settings != null ) {
			// Fields are set on the settings object that DealerConfig already holds. A missing
			// attribute becomes null here, not "", and a missing settings element leaves the
			// object unchanged.
			AppSettings appSettings = config.settings;
			appSettings.appName = optional( settings, "appName" );
			appSettings.analyticsId = optional( settings, "analyticsId" );
			appSettings.analyticsGroupIds = optional( settings, "analyticsGroupIds" );
			appSettings.baseUrl = optional( settings, "baseUrl" );
			appSettings.logoUrl = optional( settings, "logoUrl" );
			appSettings.homeUrl = optional( settings, "homeUrl" );
			appSettings.iconFolder = optional( settings, "iconFolder" );
			appSettings.sdkKey = optional( settings, "sdkKey" );
			appSettings.accountId = optional( settings, "accountId" );
			appSettings.inventoryUrl = optional( settings, "inventoryUrl" );
		}

		Element splash = child( root, "splash" );
		if( splash != null ) {
			// Without a splash element, config.splash stays as DealerConfig set it.
			config.splash = new SplashData( attr(splash, "version"), attr(splash, "mdpi"), attr(splash, "hdpi"), attr(splash, "xhdpi") );
		}

		Element background = child( root, "background" );
		if( background != null ) {
			config.backgroundImages = images( background );
		}

		Element rewards = child( root, "rewards" );
		if( rewards != null ) {
			config.rewardsProgram = new RewardsProgram( attr(rewards, "id"), attr(rewards, "color"), images(rewards) );
		}

		Element toolkit = child( root, "toolkit" );
		if( toolkit != null ) {
			List<Element> items = children( toolkit, "item" );
			// One ToolkitEntry per item child, in document order; without a toolkit element,
			// toolkitItems keeps whatever DealerConfig set.
			config.toolkitItems = new ToolkitEntry[items.size()];
			for( int i = 0; i < items.size(); i++ ) {
				ToolkitEntry entry = new ToolkitEntry();
				entry.title = attr( items.get(i), "title" );
				entry.type = attr( items.get(i), "type" );
				entry.iconName = attr( items.get(i), "iconName" );
				entry.parameter = attr( items.get(i), "parameter" );
				config.toolkitItems[i] = entry;
			}
		}

		// Each departments group is stored under its numeric category. A missing category gives
		// key 0, and a later group with the same category replaces the earlier one.
		for( Element group : children(root, "departments") ) {
			List<Department> departments = new ArrayList<Department>();
			for( Element e : children(group, "department") ) {
				Department d = new Department();
				d.id = attr( e, "id" );
				d.key = attr( e, "key" );
				d.name = attr( e, "name" );
				d.code = attr( e, "code" );
				d.detail = attr( e, "detail" );
				d.type = attr( e, "type" );
				d.url = attr( e, "url" );
				d.scheduleUrl = attr( e, "scheduleUrl" );
				d.serviceTypes = attr( e, "serviceTypes" );
				departments.add( d );
			}
			config.departments.put( number(attr(group, "category")), departments );
		}

		// Names are gathered in document order, so index i in this list matches index i in
		// config.locations.
		List<String> names = new ArrayList<String>();
		for( Element e : children(root, "location") ) {
			AppConfig location = parseLocation( e );
			config.locations.add( location );
			names.add( location.name );
		}
		for( AppConfig location : config.locations ) {
			// All locations get the same list object, not copies.
			location.locations = names;
		}

		return config;
	}

	static AppConfig parseLocation( Element e )
	{
		Element inventory = child( e, "inventory" );
		// Without an inventory child, an empty element is created and not attached to the tree, so
		// every inventory attribute below reads as "".
		if( inventory == null ) {
			inventory = e.getOwnerDocument().createElement( "inventory" );
		}
		// The length check matters because "".split(",") yields one empty string, which valueOf
		// would reject. Names are trimmed, so "X, Y" gives X and Y; an unknown name throws
		// IllegalArgumentException.
		String[] filterNames = attr( inventory, "filters" ).length() > 0 ? attr( inventory, "filters" ).split(",") : new String[0];
		SearchFilterType[] filters = new SearchFilterType[filterNames.length];
		for( int i = 0; i < filterNames.length; i++ ) {
			filters[i] = SearchFilterType.valueOf( filterNames[i].trim() );
		}

		AppConfig location = new AppConfig( attr(e, "primaryColor"), attr(inventory, "currency"), attr(e, "defaultTerm"),
				attr(e, "rewardsHint"), filters );
		location.id = attr( e, "id" );
		location.dealerId = location.id;
		location.dealerCode = location.id;
		location.locationId = location.id;
		location.logoFileName = location.id;
		location.name = attr( e, "name" );
		location.savedLocation = location.name;
		location.address = attr( e, "address" );
		location.details = attr( e, "details" );
		location.code = attr( e, "code" );
		location.sourceId = attr( e, "sourceId" );
		location.profileValue = attr( e, "profileValue" );
		location.menuItemsUrl = attr( e, "menuItemsUrl" );
		location.defaultTitle = attr( e, "defaultTitle" );
		location.feedKey = attr( e, "feedKey" );
		location.tabsConfig = attr( e, "tabsConfig" );
		// Only the exact text "true" sets these flags; "TRUE" or "1" leave them false.
		location.isDefault = attr( e, "default" ).equals( "true" );
		location.useOwnAssistance = attr( e, "useOwnAssistance" ).equals( "true" );
		location.uploadedImages = attr( e, "uploadedImages" ).equals( "true" );
		location.departmentCategory = number( attr(e, "departmentCategory") );
		Element aboutUs = child( e, "aboutUs" );
		// About-us text comes from the element's trimmed text content, not from an attribute.
		location.aboutUsText = aboutUs != null ? aboutUs.getTextContent().trim() : "";

		// images(null) gives four empty strings, so a missing image, icon, header or logo element
		// leaves all its URLs ""; icon and header take only the first three.
		String[] image = images( child(e, "image") );
		location.imageMdpi = image[0]; location.imageHdpi = image[1]; location.imageXhdpi = image[2]; location.imageXxhdpi = image[3];
		String[] icon = images( child(e, "icon") );
		location.iconMdpi = icon[0]; location.iconHdpi = icon[1]; location.iconXhdpi = icon[2];
		String[] header = images( child(e, "header") );
		location.headerMdpi = header[0]; location.headerHdpi = header[1]; location.headerXhdpi = header[2];
		String[] logo = images( child(e, "logo") );
		location.logoMdpi = logo[0]; location.logoHdpi = logo[1]; location.logoXhdpi = logo[2]; location.logoXxhdpi = logo[3];

		location.inventoryId = attr( inventory, "id" );
		location.baseUrl = attr( inventory, "baseUrl" );
		location.inventoryUrl = attr( inventory, "url" );
		location.inventoryEnabled = attr( inventory, "enabled" );
		location.inventoryWebView = attr( inventory, "webView" );
		location.inventoryAlternateUrl = attr( inventory, "alternateUrl" );
		location.inventoryOverrideUrl = attr( inventory, "overrideUrl" );
		location.inventoryFallbackUrl = attr( inventory, "fallbackUrl" );
		location.priceIncrement = attr( inventory, "priceIncrement" );
		location.offerLogixSources = attr( inventory, "offerLogixSources" );
		location.distanceUnit = attr( inventory, "distanceUnit" );

		// Only direct link and menuItem children count; ones nested deeper are not found by
		// children.
		location.links = items( children(e, "link") );
		location.menuItems = items( children(e, "menuItem") );

		// These are the location's own item children, not the root's toolkit entries.
		List<Element> toolkitIcons = children( e, "item" );
		location.items = new LocationItem[toolkitIcons.size()];
		for( int i = 0; i < toolkitIcons.size(); i++ ) {
			LocationItem item = new LocationItem();
			String[] images = images( toolkitIcons.get(i) );
			item.id = attr( toolkitIcons.get(i), "id" );
			item.imageMdpi = images[0]; item.imageHdpi = images[1]; item.imageXhdpi = images[2]; item.imageXxhdpi = images[3];
			location.items[i] = item;
		}

		location.roadsideEntries = roadside( children(e, "roadside") );
		location.sources = feeds( children(e, "feed") );

		for( Element m : children(e, "manufacturer") ) {
			ManufacturerInfo manufacturer = new ManufacturerInfo();
			manufacturer.name = attr( m, "name" );
			manufacturer.iconId = attr( m, "iconId" );
			manufacturer.items = feeds( children(m, "feed") );
			manufacturer.roadsideAssistance = roadside( children(m, "roadside") );
			location.manufacturers.add( manufacturer );
		}

		for( Element a : children(e, "advisor") ) {
			// Advisors keep document order, so the first advisor element is the one
			// getSelectedServiceAdvisor falls back to.
			location.serviceAdvisors.add( new ServiceAdvisor(attr(a, "id"), attr(a, "name"), attr(a, "photoPath")) );
		}

		Element tabs = child( e, "tabs" );
		if( tabs != null ) {
			List<String[]> sections = new ArrayList<String[]>();
			for( Element section : children(tabs, "section") ) {
				List<String[]> sectionTabs = new ArrayList<String[]>();
				for( Element tab : children(section, "tab") ) {
					sectionTabs.add( new String[] {attr(tab, "title"), attr(tab, "type"), attr(tab, "code")} );
				}
				// Each section's tab rows go under the section's index, taken before the section
				// is appended. Two sections give keys 0 and 1, and key 99 then holds the two
				// section titles, each padded with two "" to the title, type, code row shape.
				location.tabs.put( sections.size(), sectionTabs );
				sections.add( new String[] {attr(section, "title"), "", ""} );
			}
			location.tabs.put( 99, sections );
		}

		for( Element tile : children(e, "tile") ) {
			HashMap<String, String> values = new HashMap<String, String>();
			for( int i = 0; i < tile.getAttributes().getLength(); i++ ) {
				// Every attribute of the tile is copied by name, so a tile can carry any set of
				// keys.
				values.put( tile.getAttributes().item(i).getNodeName(), tile.getAttributes().item(i).getNodeValue() );
			}
			location.homeTiles.add( values );
		}

		return location;
	}

	static BankItem[] items( List<Element> elements )
	{
		BankItem[] items = new BankItem[elements.size()];
		for( int i = 0; i < items.length; i++ ) {
			Element e = elements.get( i );
			BankItem item = new BankItem();
			String[] images = images( e );
			item.id = attr( e, "id" );
			item.key = attr( e, "key" );
			item.type = attr( e, "type" );
			item.title = attr( e, "title" );
			item.name = attr( e, "name" );
			item.url = attr( e, "url" );
			item.action = attr( e, "action" );
			item.icon = attr( e, "icon" );
			item.source = attr( e, "source" );
			item.manufacturerIndex = attr( e, "manufacturerIndex" );
			// Only mdpi, hdpi and xhdpi are copied to the item.
			item.imageMdpi = images[0]; item.imageHdpi = images[1]; item.imageXhdpi = images[2];
			items[i] = item;
		}
		return items;
	}

	static RoadsideAssistance[] roadside( List<Element> elements )
	{
		RoadsideAssistance[] entries = new RoadsideAssistance[elements.size()];
		for( int i = 0; i < entries.length; i++ ) {
			Element e = elements.get( i );
			// Each RoadsideAssistance gets the full four-entry images array.
			entries[i] = new RoadsideAssistance( attr(e, "id"), attr(e, "name"), attr(e, "number"), attr(e, "type"), images(e) );
		}
		return entries;
	}

	static FeedSource[] feeds( List<Element> elements )
	{
		FeedSource[] feeds = new FeedSource[elements.size()];
		for( int i = 0; i < feeds.length; i++ ) {
			feeds[i] = new FeedSource();
			feeds[i].name = attr( elements.get(i), "name" );
			feeds[i].url = attr( elements.get(i), "url" );
		}
		return feeds;
	}

	// mdpi, hdpi, xhdpi, xxhdpi URLs of an image element, "" where missing.
	static String[] images( Element e )
	{
		if( e == null ) {
			return new String[] {"", "", "", ""};
		}
		return new String[] {attr(e, "mdpi"), attr(e, "hdpi"), attr(e, "xhdpi"), attr(e, "xxhdpi")};
	}

	static String attr( Element e, String name )
	{
		// DOM getAttribute returns "" for an absent attribute, which is why callers compare or
		// split the result without null checks.
		return e.getAttribute( name );
	}

	static String optional( Element e, String name )
	{
		// Returns null instead; in this class it is used only for settings, so absent values stay
		// distinguishable from empty ones.
		return e.hasAttribute( name ) ? e.getAttribute( name ) : null;
	}

	static int number( String value )
	{
		// Empty gives 0; " 12" or "abc" throws NumberFormatException, since no trimming is done.
		return value.length() > 0 ? Integer.parseInt( value ) : 0;
	}

	static Element child( Element parent, String tag )
	{
		List<Element> list = children( parent, tag );
		// The first matching direct child, or null when there is none.
		return list.isEmpty() ? null : list.get( 0 );
	}

	static List<Element> children( Element parent, String tag )
	{
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for( int i = 0; i < nodes.getLength(); i++ ) {
			// Only direct children with exactly this tag name match, unlike getElementsByTagName,
			// which searches all descendants; text and comment nodes are skipped.
			if( nodes.item(i).getNodeType() == Node.ELEMENT_NODE && nodes.item(i).getNodeName().equals(tag) ) {
				list.add( (Element) nodes.item(i) );
			}
		}
		return list;
	}

	// ================================================================================================
	// readers
	// ================================================================================================

	public static AppConfig load( Context context )
	{
		// Does no parsing: returns the current location from the configuration cached by AppConfig
		// in this package.
		return com.prileto.pro.data.xml.AppConfig.getCurrentLocation( context );
	}
}
