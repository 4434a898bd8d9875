package com.prileto.pro.logic.models;

import com.prileto.pro.logic.TileType;

public final class TileLink {

	private String title;
	private TileType type;
	private String code;
	private boolean header;

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * A code longer than one character forces URL. A null or one-character code falls back to the
	 * type from setType.
	 */
	public final TileType getType() {
		if (this.code != null && this.code.length() > 1) {
			return TileType.URL;
		}
		return this.type;
	}

	public final void setType(final String type) {
		this.type = TileType.fromString(type);
	}

	public final boolean isHeader() {
		return this.header;
	}

	/**
	 * Makes the link a section header of the drawer. This class gives no way to make it a tab again.
	 */
	public final void markAsHeader() {
		this.header = true;
	}

	public final void setCode(final String code) {
		this.code = code;
	}

	public final String getCode() {
		return this.code;
	}

}
