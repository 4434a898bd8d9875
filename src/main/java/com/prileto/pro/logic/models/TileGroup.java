/*
 * Serializable tile group whose strings and raw items list start empty, not null.
 */
package com.prileto.pro.logic.models;

import java.io.Serializable;
import java.util.ArrayList;

public final class TileGroup implements Serializable {

	public String title = "";
	public ArrayList items = new ArrayList();
	public String description = "";
	public String footer = "";
}
