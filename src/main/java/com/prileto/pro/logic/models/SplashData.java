/*
 * Holder of the splash version and three density URLs, set only by the constructor. The fields are
 * package-private, so other code in this package can still change them.
 */
package com.prileto.pro.logic.models;

/**
 * The splash image: its version and its URL per density. Empty strings when apps.xml has none.
 */
public final class SplashData {
	String version;
	String mdpiUrl;
	String hdpiUrl;
	String xhdpiUrl;

	public SplashData(String version, String mdpiUrl, String hdpiUrl, String xhdpiUrl) {
		this.version = version;
		this.mdpiUrl = mdpiUrl;
		this.hdpiUrl = hdpiUrl;
		this.xhdpiUrl = xhdpiUrl;
	}

	public final String getVersion() {
		return version;
	}

	public final String getMdpiUrl() {
		return mdpiUrl;
	}

	public final String getHdpiUrl() {
		return hdpiUrl;
	}

	public final String getXhdpiUrl() {
		return xhdpiUrl;
	}
}
