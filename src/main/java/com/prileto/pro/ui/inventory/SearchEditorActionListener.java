/*
 * Runs the same search as the search button whenever the text field reports an editor action,
 * showing the progress overlay and starting SearchTask.
 */
package com.prileto.pro.ui.inventory;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final InventoryFragment fragment;

    SearchEditorActionListener(InventoryFragment inventoryFragment) {
        fragment = inventoryFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        fragment.progressBarLayout.setVisibility(View.VISIBLE);
        (new SearchTask(fragment)).execute(
            fragment.getActivity(), fragment.searchData.buildQueryString(true)
        );
        // Returning true for every action consumes it.
        return true;
    }
}
