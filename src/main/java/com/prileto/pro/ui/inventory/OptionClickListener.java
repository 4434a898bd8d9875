/*
 * Opens the search-option picker for one filter type. Each tap records an analytics event naming
 * the option and marks that type as the current step in the fragment's shared search data. It then
 * starts InventorySearchActivity for a result under request code 42, which
 * InventoryFragment.onActivityResult handles.
 */
package com.prileto.pro.ui.inventory;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.prileto.pro.logic.SearchFilterType;
import com.prileto.pro.logic.util.AnalyticsTracker;

final class OptionClickListener implements View.OnClickListener {
    final InventoryFragment fragment;
    final SearchFilterType option;

    OptionClickListener(InventoryFragment inventoryFragment, SearchFilterType searchFilterType) {
        fragment = inventoryFragment;
        option = searchFilterType;
    }

    @Override
    public final void onClick(View view) {
        // Types not matched below keep an empty label, and BASE is reported as "Year" just like
        // YEAR, so the analytics event cannot tell the two apart.
        String label = "";
        if(option == SearchFilterType.LOCATION) {
            label = "Location";
        } else if(option == SearchFilterType.BASE) {
            label = "Year";
        } else if(option == SearchFilterType.NEWUSED) {
            label = "New/Pre-Owned";
        } else if(option == SearchFilterType.MAKE) {
            label = "Make";
        } else if(option == SearchFilterType.MODEL) {
            label = "Model";
        } else if(option == SearchFilterType.YEAR) {
            label = "Year";
        } else if(option == SearchFilterType.STYLE) {
            label = "Style";
        } else if(option == SearchFilterType.PRICE) {
            label = "Price";
        }
        AnalyticsTracker.trackEvent(fragment.context, "inventory", "button_press", (new StringBuilder("search_options/option=")).append(label).toString());
        Log.d("TEST", (new StringBuilder("Inventory Search Step: ")).append(option.name()).toString());
        Intent intent = new Intent(fragment.getActivity(), InventorySearchActivity.class);
        // The step and flag are set on the shared object before it is put into the intent, so the
        // search activity receives data that already carries them.
        fragment.searchData.setFilterStep(option);
		fragment.searchData.setCustomFlag(false);
        intent.putExtra("searchData", fragment.searchData);
        fragment.startActivityForResult(intent, 42);
    }
}
