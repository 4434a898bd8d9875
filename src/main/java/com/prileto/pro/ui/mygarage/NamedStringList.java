package com.prileto.pro.ui.mygarage;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds a String list with a name.
 */
final class NamedStringList {

	/**
	 * The name of the list.
	 */
	private String name;

	/**
	 * The string items in the list.
	 */
	private List items;

	/**
	 * Creates a new NamedStringList.
	 * 
	 * @param name
	 *            the name.
	 */
	NamedStringList(String name) {
		super();
		this.name = name;
		// The list starts empty; the name cannot change afterwards since there is no setter.
		items = new ArrayList();
	}

	/**
	 * Gets the name.
	 * 
	 * @return The name of the list.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Adds an item to the list.
	 * 
	 * @param item
	 *            The item to add.
	 */
	public final void addItem(String item) {
		items.add(item);
	}

	/**
	 * Gets the items out of the list.
	 * 
	 * @param i
	 *            The specific item you want to receive.
	 * @return The item you wanted to receive.
	 */
	public final String getItem(int i) {
		// Items keep insertion order; an index outside 0 to size minus 1 throws
		// IndexOutOfBoundsException.
		return (String) items.get(i);
	}
}
