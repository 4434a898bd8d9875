/*
 * Plain name and URL pair for one feed, both defaulting to "".
 */
package com.prileto.pro.logic.models;

/**
 * A news feed (RSS or Atom) of the dealer or of a manufacturer.
 */
public final class FeedSource {
	public String name = "";
	public String url = "";
}
