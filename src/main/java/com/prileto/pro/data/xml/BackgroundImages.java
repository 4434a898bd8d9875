/*
 * Decodes background images from the app's private files directory on every call; nothing is
 * cached, so each call reads the file again. It also maps a link type to its built-in icon.
 */
package com.prileto.pro.data.xml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;

import java.io.File;

/**
 * The dealer background: the downloaded image Background<backgroundId>.png and the copy the screens
 * show (ImageFileNames.getBackgroundFileName). Either is null while its file is missing.
 */
public final class BackgroundImages
{
	// The downloaded background, the source of the shown copy.
	public static Bitmap getBitmap( Context context )
	{
		// With backgroundId 7 this reads the file Background7.png.
		return decode( context.getFileStreamPath("Background" + AppConfig.getConfig(context).backgroundId + ".png") );
	}

	// The shown background, or the downloaded one before the copy is made.
	public static Bitmap getBackground( Context context )
	{
		Bitmap shown = decode( context.getFileStreamPath(ImageFileNames.getBackgroundFileName(context)) );
		// Until the shown copy has been written, this falls back to the downloaded file, so both
		// may be null.
		return shown != null ? shown : getBitmap( context );
	}

	// The built-in icon of a link type.
	public static int getResourceId( String type )
	{
		if( type.equals("bank") ) {
			return R.drawable.links_icon_bank;
		}
		if( type.equals("social") ) {
			return R.drawable.links_icon_social;
		}
		// Every type other than bank and social, including web, gets the web icon.
		return R.drawable.links_icon_web;
	}

	static Bitmap decode( File file )
	{
		// BitmapFactory.decodeFile also returns null for a file it cannot decode, so callers see
		// null in both cases.
		return file.exists() ? BitmapFactory.decodeFile( file.toString() ) : null;
	}
}
