/*
 * Int constants for the kinds of chat row, plus fromName to map the back end's names onto them.
 */
package com.prileto.pro.logic.models;

/**
 * The kinds of chat rows: a payment request, messages either way, and coloured status lines.
 */
public final class ChatItemType {
	public static final int PAYMENT = 0;
	public static final int OUTGOING_MESSAGE = 1;
	public static final int INCOMING_MESSAGE = 2;
	public static final int GRAY = 3;
	public static final int GRAY_SECONDARY = 4;
	public static final int BLUE = 5;
	public static final int BLUE_SECONDARY = 6;
	public static final int YELLOW = 7;
	public static final int YELLOW_CHECKED = 8;
	public static final int GREEN = 9;
	public static final int GREEN_SECONDARY = 10;
	public static final int BLACK = 11;
	public static final int RED = 12;

	private ChatItemType() {
	}

	/** The type of a back-end type name such as "payment" or "yellow_checked"; unknown is BLACK. */
	public static int fromName(String name) {
		// Each name's index must equal its constant's value, because fromName returns the index:
		// "yellow_checked" is at index 8, which is YELLOW_CHECKED.
		String[] names = { "payment", "outgoing_message", "incoming_message", "gray", "gray_secondary",
				"blue", "blue_secondary", "yellow", "yellow_checked", "green", "green_secondary", "black", "red" };
		for (int i = 0; i < names.length; i++) {
			// Case is ignored, so "Yellow_Checked" also matches. A null name matches nothing and
			// gives BLACK.
			if (names[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return BLACK;
	}
}
