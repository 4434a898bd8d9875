/*
 * Plain holder for one dealer department; all fields are Strings that default to "".
 */
package com.prileto.pro.logic.models;

/**
 * A department of the dealer. serviceTypes is a comma list such as "Oil change,Brakes".
 */
public final class Department {
	public String id = "";
	public String key = "";
	public String name = "";
	public String code = "";
	public String detail = "";
	public String type = "";
	public String url = "";
	public String scheduleUrl = "";
	public String serviceTypes = "";
}
