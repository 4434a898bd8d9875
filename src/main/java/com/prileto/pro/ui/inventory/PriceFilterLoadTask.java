/*
 * Finishes loading the price step. The returned search data replaces the fragment's and the
 * activity's copies and is disabled. The price slider is then set up, and only after that is
 * loading switched off.
 */
package com.prileto.pro.ui.inventory;

import com.prileto.pro.data.xml.InventorySearchData;
import com.prileto.pro.logic.tasks.BaseLoadTask;

final class PriceFilterLoadTask extends BaseLoadTask {
    final PriceFilterFragment fragment;

    PriceFilterLoadTask(PriceFilterFragment pricefilterfragment) {
        super();
        fragment = pricefilterfragment;
    }

    @Override
    protected final void onPostExecute(Object result) {
        {
            super.onPostExecute(result);
            fragment.searchData = (InventorySearchData) result;
            fragment.activity.searchData = fragment.searchData;
            fragment.searchData.setEnabled(false);
            PriceFilterFragment.setUpPriceSeekBar(fragment);
            fragment.activity.setLoading(false);
            return;
        }
    }
}
