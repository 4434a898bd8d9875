package com.prileto.pro.data;

import android.content.Context;

import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.models.SplashData;

/**
 * The splash image of apps.xml (empty values while there is none).
 */
public final class SplashDataSource
{
	public static SplashData load( Context context )
	{
		return AppConfig.getConfig( context ).splash;
	}
}
