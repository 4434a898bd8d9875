/*
 * Fills a search step's list once its data has loaded. The returned search data replaces the
 * fragment's and the activity's copies. The current filter step decides which option list goes
 * into the adapter, and a step with too few choices may be skipped instead of shown.
 */
package com.prileto.pro.ui.inventory;

import android.widget.ListView;

import com.prileto.pro.data.xml.InventorySearchData;
import com.prileto.pro.logic.tasks.BaseLoadTask;

final class SearchListLoadTask extends BaseLoadTask {
    final InventorySearchListFragment fragment;

    SearchListLoadTask(InventorySearchListFragment inventorysearchlistfragment) {
        super();
        fragment = inventorysearchlistfragment;
    }

    @Override
    protected final void onPostExecute(Object result) {
        {
            super.onPostExecute(result);
            fragment.searchData = (InventorySearchData) result;
            fragment.activity.searchData = fragment.searchData;
            // Any other step sets no items here.
            switch (fragment.searchData.getFilterStep()) {
                case MODEL:
                    fragment.adapter.setItems(fragment.searchData.getModelOptions());
                    break;

                case LOCATION:
                    fragment.adapter.setItems(fragment.searchData.getAllLocations());
                    break;

                case MAKE:
                    fragment.adapter.setItems(fragment.searchData.getMakeOptions());
                    break;

                case STYLE:
                    fragment.adapter.setItems(fragment.searchData.getStyleOptions());
                    break;

                case YEAR:
                    fragment.adapter.setItems(fragment.searchData.getYearOptions());
                    break;

                case NEWUSED:
                    fragment.adapter.setItems(fragment.searchData.getNewUsedOptions());
                    break;

                default:
                    break;
            }
            // With 2 or fewer options and the custom flag set, the step is skipped. Otherwise the
            // data is disabled, the list gets the adapter in multi-choice mode, and loading ends.
            if (fragment.adapter.getCount() <= 2 && fragment.searchData.isCustomFlag()) {
                fragment.activity.skipStep();
            } else {
                fragment.searchData.setEnabled(false);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                fragment.activity.setLoading(false);
            }
            return;
        }
    }
}
