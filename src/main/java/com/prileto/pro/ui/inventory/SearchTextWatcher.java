/*
 * Keeps the search data's free-text field in step with the text box: after each edit the whole
 * current text is copied in, while the other two callbacks do nothing.
 */
package com.prileto.pro.ui.inventory;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final InventoryFragment fragment;

    SearchTextWatcher(InventoryFragment inventoryFragment) {
        fragment = inventoryFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        fragment.searchData.setSearchText(fragment.searchEditText.getText().toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
