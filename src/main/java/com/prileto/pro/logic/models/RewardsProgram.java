/*
 * Holds the program's id, colour and three banner URLs. Only id is public; the rest are read
 * through getters.
 */
package com.prileto.pro.logic.models;

/**
 * The dealer's rewards program: its colour ("#RRGGBB") and its banner image per density.
 */
public final class RewardsProgram {
	public String id = "";
	String color = "";
	String imageMdpi = "";
	String imageHdpi = "";
	String imageXhdpi = "";

	/**
	 * images needs at least three entries in mdpi, hdpi, xhdpi order. Further entries are ignored,
	 * and fewer than three throw ArrayIndexOutOfBoundsException.
	 */
	public RewardsProgram(String id, String color, String[] images) {
		this.id = id;
		this.color = color;
		this.imageMdpi = images[0];
		this.imageHdpi = images[1];
		this.imageXhdpi = images[2];
	}

	public final String getColor() {
		return color;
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
}
