/*
 * Reads settings and per-category departments through the static data.xml AppConfig class. No
 * copies are made except for an unknown category.
 */
package com.prileto.pro.data.xml;

import android.content.Context;

import com.prileto.pro.logic.models.AppSettings;
import com.prileto.pro.logic.models.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings and departments out of the parsed apps.xml.
 */
public final class ConfigLoader
{
	public static AppSettings loadSettings( Context context )
	{
		return AppConfig.getSettings( context );
	}

	// The departments of a category; an unknown category has none.
	public static List<Department> loadDepartments( Context context, int category )
	{
		// Looks the category up in the parsed config's departments each call.
		List<Department> departments = AppConfig.getConfig( context ).departments.get( category );
		// A known category returns the model's own list, so changes to it reach the parsed config;
		// an unknown one gets a new empty list.
		return departments != null ? departments : new ArrayList<Department>();
	}
}
