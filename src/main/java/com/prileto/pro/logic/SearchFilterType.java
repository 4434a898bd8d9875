/*
 * Enumerates eight search filter kinds, in the order declared.
 */
package com.prileto.pro.logic;

public enum SearchFilterType {
    BASE,
    LOCATION,
    NEWUSED,
    YEAR,
    MAKE,
    MODEL,
    STYLE,
    PRICE
}
