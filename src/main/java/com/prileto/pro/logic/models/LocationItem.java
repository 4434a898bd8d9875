/*
 * Plain holder of one toolkit icon's strings, all public and starting empty rather than null.
 */
package com.prileto.pro.logic.models;

/**
 * A toolkit icon of a location: id is the toolkit position, the images are the icon per density.
 */
public final class LocationItem {
	public String id = "";
	public String imageMdpi = "";
	public String imageHdpi = "";
	public String imageXhdpi = "";
	public String imageXxhdpi = "";
}
