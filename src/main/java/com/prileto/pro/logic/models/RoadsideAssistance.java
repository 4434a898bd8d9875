/*
 * Holds one roadside entry's id, name, number, type and four image strings, all set by the
 * constructor and read through getters.
 */
package com.prileto.pro.logic.models;

/**
 * A roadside-assistance entry. type "uploaded" means it has its own image, saved as
 * Loc(location id)Roadside(id).png.
 */
public final class RoadsideAssistance {
	String id = "";
	String name = "";
	String number = "";
	String type = "";
	String imageMdpi = "";
	String imageHdpi = "";
	String imageXhdpi = "";
	String imageXxhdpi = "";

	/**
	 * images must hold the mdpi, hdpi, xhdpi and xxhdpi values in that order. Entries past the
	 * fourth are ignored, and fewer than four throw ArrayIndexOutOfBoundsException.
	 */
	public RoadsideAssistance(String id, String name, String number, String type, String[] images) {
		this.id = id;
		this.name = name;
		this.number = number;
		this.type = type;
		this.imageMdpi = images[0];
		this.imageHdpi = images[1];
		this.imageXhdpi = images[2];
		this.imageXxhdpi = images[3];
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getNumber() {
		return number;
	}

	public final String getType() {
		return type;
	}

	public final String getImageMdpi() {
		return imageMdpi;
	}

	public final String getImageHdpi() {
		return imageHdpi;
	}

	public final String getImageXhdpi() {
		return imageXhdpi;
	}

	public final String getImageXxhdpi() {
		return imageXxhdpi;
	}
}
