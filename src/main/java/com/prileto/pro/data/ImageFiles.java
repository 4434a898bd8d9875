/*
 * Names the private PNG of a rewards program; for example, Rewards5.png.
 */
package com.prileto.pro.data;

/**
 * The private file of the rewards program's image.
 */
public final class ImageFiles
{
	public static String fileName( String programId )
	{
		return "Rewards" + programId + ".png";
	}
}
