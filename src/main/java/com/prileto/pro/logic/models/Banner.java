/*
 * Holds a title and body, both starting as empty strings rather than null.
 */
package com.prileto.pro.logic.models;

public final class Banner {

	public String title = "";

	public String body = "";
}
