/*
 * Holds one advisor's id, name and photo path, set in the constructor and read through getters;
 * nothing here tests for the "any" advisor.
 */
package com.prileto.pro.logic.models;

/**
 * A service advisor of a location. Id "0" or the name "any" stands for any advisor.
 */
public final class ServiceAdvisor {
	String id;
	String name;
	String photoPath;

	public ServiceAdvisor(String id, String name, String photoPath) {
		this.id = id;
		this.name = name;
		this.photoPath = photoPath;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getPhotoPath() {
		return photoPath;
	}
}
