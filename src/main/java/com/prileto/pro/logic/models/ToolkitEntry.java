/*
 * Holds one toolkit cell's strings and resolves its TileType.
 */
package com.prileto.pro.logic.models;

import com.prileto.pro.logic.TileType;

/**
 * A cell of the toolkit grid. type is a TileType code; an entry made from a title alone (the
 * default toolkit) takes its type from the title.
 */
public final class ToolkitEntry {
	public String title = "";
	public String type;
	public String iconName = "";
	public String parameter = "";

	public final void setTitle(String title) {
		this.title = title;
	}

	public final TileType getType() {
		// type starts null rather than empty, so an entry whose type was never set resolves from
		// its title. An empty type is passed on as is.
		return TileType.fromString(type != null ? type : title);
	}
}
