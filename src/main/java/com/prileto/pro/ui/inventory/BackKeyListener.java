/*
 * Handles key presses on the search list fragment's view. A back press re-enables the shared
 * search data when it holds values.
 */
package com.prileto.pro.ui.inventory;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements android.view.View.OnKeyListener {
    final InventorySearchListFragment fragment;

    BackKeyListener(InventorySearchListFragment inventorysearchlistfragment) {
        super();
        fragment = inventorysearchlistfragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.searchData.hasValues()) {
            fragment.searchData.setEnabled(true);
        }
        // Returning false leaves the back press unconsumed, so the activity still handles it.
        return false;
    }
}
