/*
 * Passes the current location's model from the static data.xml AppConfig class on to roadside
 * assistance code.
 */
package com.prileto.pro.data.xml;

import android.content.Context;

import com.prileto.pro.logic.models.AppConfig;

/**
 * The current location's configuration (roadside assistance).
 */
public final class ConfigStore
{
	public static AppConfig getConfig( Context context )
	{
		return com.prileto.pro.data.xml.AppConfig.getCurrentLocation( context );
	}
}
