/*
 * Plain holder for the dealer-wide settings; every field is a public String that stays null until
 * it is assigned.
 */
package com.prileto.pro.logic.models;

/**
 * The dealer's app settings from the settings element of apps.xml. A missing attribute stays null,
 * so ConfigValues can apply its defaults.
 */
public final class AppSettings {
	public String appName;
	public String analyticsId;
	public String analyticsGroupIds;
	// "default_location" means every user starts on the default location.
	public String baseUrl;
	public String logoUrl;
	public String homeUrl;
	public String iconFolder;
	public String sdkKey;
	public String accountId;
	public String inventoryUrl;
}
