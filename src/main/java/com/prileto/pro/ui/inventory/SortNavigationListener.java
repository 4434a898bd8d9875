/*
 * Maps the action bar's sort list onto the inventory activity: the chosen position picks a sort
 * key, is kept in the activity's static sortIndex, and then triggers tracking and a reload.
 */
package com.prileto.pro.ui.inventory;

import android.support.v7.app.ActionBar;

/**
 * The sort list of the action bar: each entry, in the order of the list's labels, is one sort key
 * of the inventory API. A choice reloads the list from the first page.
 */
final class SortNavigationListener implements ActionBar.OnNavigationListener {
    /**
     * Positions 0 to 9 of the sort list index this array, so its order must match the list's
     * labels; a position past 9 throws.
     */
    private static final String[] SORT_ORDERS = {"year_DESC", "year_ASC", "make_ASC", "make_DESC", "model_ASC",
            "model_DESC", "mileage_DESC", "mileage_ASC", "price_DESC", "price_ASC"};
    final InventoryListViewActivity activity;

    SortNavigationListener(InventoryListViewActivity inventorylistviewactivity) {
        activity = inventorylistviewactivity;
    }

    @Override
    public final boolean onNavigationItemSelected(int position, long id) {
        InventoryListViewActivity.sortIndex = position;
        activity.sortOrder = SORT_ORDERS[position];
        activity.trackSortOrder();
        activity.reloadInventory();
        return true;
    }
}
