/*
 * Tracks which department the user chose by storing its list index as an int under
 * "chosenDepartment" in the private "UserData" preferences, and answers key lookups over
 * department lists from ConfigLoader. An instance loads the list for the category AppConfig
 * reports once, in its constructor, and its getters index that list with the stored choice. The
 * static helpers load a list again on every call. The saved index must lie within the list, since
 * the getters index it directly and a value outside it throws IndexOutOfBoundsException.
 */
package com.prileto.pro.data.xml;

import android.content.Context;
import android.content.SharedPreferences;

import com.prileto.pro.logic.models.Department;

import java.util.List;

public final class DepartmentStore
{
	Context context;
	/**
	 * Taken at construction and used by the indexed getters; getDepartments does not return it but
	 * loads again.
	 */
	private List departments;

	public DepartmentStore( Context context ) {
		this.context = context;
		this.departments = ConfigLoader.loadDepartments( context, AppConfig.getDepartmentCategory(context) );
	}

	// ================================================================================================
	// accessors
	// ================================================================================================

	public final void setChosenDepartment( int value ) {
		saveChosenDepartment( context, value );
	}

	public final String getDepartmentName() {
		// Reads the preference on each call, so a choice saved through saveChosenDepartment
		// applies at once, whichever instance saved it.
		return ((Department)departments.get(loadChosenIndex(context))).name;
	}

	public final int getChosenIndex() {
		return loadChosenIndex( context );	
	}

	public final String getDepartmentCode() {
		return ((Department)departments.get(loadChosenIndex(context))).code;
	}

	public final String getDepartmentDetail() {
		return ((Department)departments.get(loadChosenIndex(context))).detail;
	}

	public final Department getChosenDepartment() {
		return (Department)departments.get(loadChosenIndex(context));
	}

	public final List getDepartments() {
		return ConfigLoader.loadDepartments( context, AppConfig.getDepartmentCategory(context) );
	}

	// ================================================================================================
	// static helper methods
	// ================================================================================================

	public static void saveChosenDepartment( Context context, int value ) {
		SharedPreferences userData = context.getSharedPreferences( "UserData", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = userData.edit();

		editor.putInt( "chosenDepartment", value );
		// commit writes to storage before returning, unlike apply.
		editor.commit();
	}

	public static Department getCurrentDepartment( Context context )
	{
		// Loads a fresh list on each call, unlike the instance getters.
		return (Department) loadDepartments( context ).get( loadChosenIndex(context) );
	}

	public static List loadDepartments( Context context ) {
		return ConfigLoader.loadDepartments( context, AppConfig.getDepartmentCategory(context) );
	}

	public static int loadChosenIndex( Context context ) {

		SharedPreferences userData = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);

		// Defaults to 0, the first department, when nothing was saved.
		int nValue = userData.getInt("chosenDepartment", 0);

		return nValue;
	}

	public static String findValueByKey( Context context, String key, int category )
	{
		List< Department > departments = ConfigLoader.loadDepartments( context, category );

		for( Department dept : departments ) {

			// Key matching ignores case and the first match wins, so duplicate keys resolve to the
			// earliest entry.
			if( dept.key.equalsIgnoreCase(key) ) {
				return dept.name;
			}
		}

		// An empty string signals no match here, while findDepartmentByKey and getServiceValue
		// return null.
		return "";
	}

	public static Department findDepartmentByKey( Context context, String key, int category )
	{
		List< Department > departments = ConfigLoader.loadDepartments( context, category );

		for( Department dept : departments ) {

			if( dept.key.equalsIgnoreCase(key) ) {
				return dept;
			}
		}

		return null;
	}

	public static String getServiceValue( Context context ) {

		List< Department > departments = loadDepartments( context );

		for( int i = 0; i < departments.size(); i++ ) {
			// Looks up the department keyed "service" in the current category and returns its
			// name.
			if( departments.get(i).key.equalsIgnoreCase("service") ) {
				return departments.get(i).name;
			}
		}

		return null;
	}

	public static boolean hasKey( Context context, String key ) {

		List< Department > departments = loadDepartments( context );

		for( int i = 0; i < departments.size(); i++ ) {
			if( departments.get(i).key.equalsIgnoreCase(key) ) {
				return true;
			}
		}

		return false;
	}

	public static boolean containsKey( Context context, String key, int category ) {

		List< Department > departments = ConfigLoader.loadDepartments( context, category );

		// Same scan as hasKey, but over the given category instead of the one AppConfig reports.
		for( int i = 0; i < departments.size(); i++ ) {

			if( departments.get(i).key.equalsIgnoreCase(key) ) {
				return true;
			}
		}

		return false;
	}
	
}
