/*
 * Root holder for the dealer configuration. Every collection and nested object starts non-null and
 * empty, so readers need no null checks.
 */
package com.prileto.pro.logic.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The whole dealer configuration read from apps.xml: the dealer-wide values and the locations,
 * departments (by category), settings, splash and background images and rewards program.
 */
public final class DealerConfig {
	public int configVersion;
	public String backgroundId = "";
	public String menuData = "";
	public String dealerPhone = "";
	public String websiteUrl = "";
	String primaryColor = "";
	public ToolkitEntry[] toolkitItems = new ToolkitEntry[0];
	/**
	 * Four slots, each "" until it is set.
	 */
	public String[] backgroundImages = {"", "", "", ""};
	public AppSettings settings = new AppSettings();
	public SplashData splash = new SplashData("", "", "", "");
	public RewardsProgram rewardsProgram = new RewardsProgram("", "", new String[] {"", "", ""});
	public List<AppConfig> locations = new ArrayList<AppConfig>();
	/**
	 * Departments are grouped under an int category key. A category with no departments has no
	 * entry, so get returns null for it.
	 */
	public HashMap<Integer, List<Department>> departments = new HashMap<Integer, List<Department>>();

	public DealerConfig(String primaryColor) {
		this.primaryColor = primaryColor;
	}

	public final String getPrimaryColor() {
		return primaryColor;
	}
}
