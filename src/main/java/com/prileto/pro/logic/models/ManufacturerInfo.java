/*
 * Plain holder of one manufacturer's data. Both arrays start empty rather than null, so loops over
 * them need no null check.
 */
package com.prileto.pro.logic.models;

/**
 * A manufacturer the location sells: its news feeds, its roadside-assistance numbers and the id of
 * its icon (saved as manuIcon(iconId).png).
 */
public final class ManufacturerInfo {
	public String name = "";
	public String iconId = "";
	public FeedSource[] items = new FeedSource[0];
	public RoadsideAssistance[] roadsideAssistance = new RoadsideAssistance[0];
}
