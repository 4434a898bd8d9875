/*
 * Fetches the images of one location and stores each as a private PNG file. downloadLocationImages
 * walks the location, its links, its toolkit items and its uploaded roadside entries. For each
 * image, pick chooses the URL for the screen density and save downloads and writes it. The first
 * IOException stops the walk, so later images keep their old files, and the method then reports
 * false.
 */
package com.prileto.pro.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.util.Downloader;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the images of one location (image, icon, header, logo, link, toolkit and roadside
 * images) for the screen density, under the names the screens read.
 */
public final class ImageDownloader
{
	// False when a file could not be written.
	public static Boolean downloadLocationImages( AppConfig location, Context context )
	{
		// densityDpi is the screen's dots per inch; for example 320 on an xhdpi screen, which pick
		// maps to the xhdpi URL.
		int density = context.getResources().getDisplayMetrics().densityDpi;
		try {
			save( context, pick(density, location.imageMdpi, location.imageHdpi, location.imageXhdpi, location.imageXxhdpi),
					ImageFileNames.getLocationImageFileName(location.id) );
			save( context, pick(density, location.iconMdpi, location.iconHdpi, location.iconXhdpi, location.iconXhdpi),
					ImageFileNames.getImageFileName(location.id) );
			save( context, pick(density, location.headerMdpi, location.headerHdpi, location.headerXhdpi, location.headerXhdpi),
					ImageFileNames.getHeaderImageFileName(location.id) );
			save( context, pick(density, location.logoMdpi, location.logoHdpi, location.logoXhdpi, location.logoXxhdpi),
					ImageFileNames.logoFileName(location.id) );
			for( int i = 0; i < location.links.length; i++ ) {
				save( context, pick(density, location.links[i].imageMdpi, location.links[i].imageHdpi, location.links[i].imageXhdpi,
						location.links[i].imageXhdpi), "Loc" + location.id + "Link" + location.links[i].id + ".png" );
			}
			for( int i = 0; i < location.items.length; i++ ) {
				save( context, pick(density, location.items[i].imageMdpi, location.items[i].imageHdpi, location.items[i].imageXhdpi,
						location.items[i].imageXxhdpi), ImageFileNames.getToolkitIconFileName(location.id, location.items[i].id) );
			}
			for( int i = 0; i < location.roadsideEntries.length; i++ ) {
				// Only entries of type "uploaded", in any letter case, get an image; other
				// roadside entries are skipped.
				if( location.roadsideEntries[i].getType().equalsIgnoreCase("uploaded") ) {
					save( context, pick(density, location.roadsideEntries[i].getImageMdpi(), location.roadsideEntries[i].getImageHdpi(),
							location.roadsideEntries[i].getImageXhdpi(), location.roadsideEntries[i].getImageXxhdpi()),
							"Loc" + location.id + "Roadside" + location.roadsideEntries[i].getId() + ".png" );
				}
			}
		} catch( IOException e ) {
			Log.e( "ImageDownloader", "location images not saved", e );
			return false;
		}
		return true;
	}

	// 120 and 160 dpi take mdpi, 240 hdpi, 320 xhdpi and any other density xxhdpi.
	static String pick( int density, String mdpi, String hdpi, String xhdpi, String xxhdpi )
	{
		// Any density up to 160 gives mdpi. Densities between the named buckets fall through to
		// xxhdpi, so 213 and 280 both get the xxhdpi URL.
		return density <= 160 ? mdpi : density == 240 ? hdpi : density == 320 ? xhdpi : xxhdpi;
	}

	// A missing URL or a failed download leaves an existing file as it is.
	static void save( Context context, String url, String fileName ) throws IOException
	{
		if( url == null || url.length() == 0 ) {
			return;
		}
		// The bitmap is fetched before the file is opened, so a download that returns null never
		// truncates the old image.
		Bitmap bitmap = Downloader.downloadBitmap( url );
		if( bitmap == null ) {
			return;
		}
		// MODE_PRIVATE replaces any earlier file of this name, and the finally closes the stream
		// even when compress throws.
		FileOutputStream out = context.openFileOutput( fileName, Context.MODE_PRIVATE );
		try {
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
		} finally {
			out.close();
		}
	}
}
