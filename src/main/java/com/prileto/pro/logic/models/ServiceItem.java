/*
 * Immutable pair of an item name and its status string, both stored as given; nothing here checks
 * the status value.
 */
package com.prileto.pro.logic.models;

/**
 * One service item of a drop-off, with its status ("item_complete", "in_progress" or other).
 */
public final class ServiceItem {

	private final String name;
	private final String status;

	public ServiceItem(String name, String status) {
		this.name = name;
		this.status = status;
	}

	public String getName() { return name; }
	public String getStatus() { return status; }
}
