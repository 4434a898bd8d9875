/*
 * Hands both the read of the selected location and the write of a new selection index to the
 * static data.xml AppConfig class, which the other stores here also read.
 */
package com.prileto.pro.data.xml;

import android.content.Context;

import com.prileto.pro.logic.models.AppConfig;

/**
 * The location selection as the location selector uses it: a list index.
 */
public final class AppConfigXml
{
	public static AppConfig getSelectedLocation( Context context )
	{
		return com.prileto.pro.data.xml.AppConfig.getCurrentLocation( context );
	}

	public static void setSelectedLocation( Context context, int index )
	{
		com.prileto.pro.data.xml.AppConfig.setSelectedLocation( context, index );
	}
}
