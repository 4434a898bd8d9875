/*
 * Runs the price step of the inventory search. On resume it loads fresh search data for the
 * current query. Once the data arrives, setUpPriceSeekBar either moves on or shows a slider whose
 * positions map to maximum-price values, rising from the minimum in dealer-defined increments. A
 * listener writes the chosen price back to the search data.
 */
package com.prileto.pro.ui.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.DealerInfo;
import com.prileto.pro.data.xml.InventorySearchData;
import com.prileto.pro.logic.util.InventoryIdResolver;

import java.net.MalformedURLException;
import java.net.URL;

public final class PriceFilterFragment extends Fragment {
    InventorySearchActivity activity;
    int maxPrice;
    int minPrice;
    TextView priceText;
    int priceStep;
    SeekBar seekBar;
    InventorySearchData searchData;

    public PriceFilterFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        if (viewgroup == null) {
            return null;
        } else {
            View view = layoutinflater.inflate(R.layout.pro_inventory_search_price_fragment, viewgroup, false);
            return view;
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Both views are looked up in the activity's layout, and they are made visible only in
        // setUpPriceSeekBar.
        seekBar = (SeekBar) getActivity().findViewById(R.id.proInventoryPriceSeekBar);
        priceText = (TextView) getActivity().findViewById(R.id.proInventoryPriceSeekBarTitle);
    }

    @Override
    public final void onResume() {
        activity = (InventorySearchActivity) getActivity();
        activity.setLoading(true);
        searchData = activity.searchData;
        try {
            // As in the list step, spaces become %20, and the task receives the search data and
            // this URL.
            URL url = new URL(InventoryIdResolver.resolve(getActivity(), searchData.buildQueryString(false)).replaceAll(" ", "%20"));
            (new PriceFilterLoadTask(this)).execute(searchData, url);
        } catch (MalformedURLException malformedurlexception) {
            malformedurlexception.printStackTrace();
        }
        super.onResume();
    }

    // Skips the price step when the price range is too small for a useful slider.
    static void setUpPriceSeekBar(PriceFilterFragment fragment) {
        // Index 1 of the price ranges holds the maximum and index 0 the minimum, both as decimal
        // strings. Rounding outward keeps the whole range: 9999.5 to 50000.2 becomes 9999 to
        // 50001.
        fragment.maxPrice = (int) Math.ceil(Double.parseDouble((String) fragment.searchData.getPriceRanges().get(1)));
        fragment.minPrice = (int) Math.floor(Double.parseDouble((String) fragment.searchData.getPriceRanges().get(0)));
        if (fragment.maxPrice == fragment.minPrice) {
            fragment.activity.nextStep();
            return;
        }
        // With no increment configured, or an increment of 0, the step falls back to 1.
        fragment.priceStep = 0;
        if (DealerInfo.get(fragment.activity).priceIncrement != null && DealerInfo.get(fragment.activity).priceIncrement.length() > 0) {
            fragment.priceStep = Integer.parseInt(DealerInfo.get(fragment.activity).priceIncrement);
        }
        int priceRange = fragment.maxPrice - fragment.minPrice;
        if (fragment.priceStep == 0) {
            fragment.priceStep = 1;
        }
        // Integer division drops any remainder. For example, min 10000, max 52000 and step 5000
        // give 42000 / 5000 = 8 positions, and a result of 2 or fewer goes straight to the next
        // step.
        int positions = priceRange / fragment.priceStep;
        if (positions <= 2) {
            fragment.activity.nextStep();
            return;
        }
        fragment.seekBar.setMax(positions);
        // The saved maximum sets the start position: with min 10000 and step 5000, a saved 30000
        // gives (30000 - 10000) / 5000 = 4.
        fragment.seekBar.setProgress((fragment.searchData.getMaxPrice() - fragment.minPrice) / fragment.priceStep);
        fragment.seekBar.setVisibility(View.VISIBLE);
        fragment.priceText.setVisibility(View.VISIBLE);
        // A positive saved maximum is shown as "under" plus the currency symbol and price;
        // otherwise the unspecified prompt is shown.
        if (fragment.searchData.getMaxPrice() > 0) {
            fragment.priceText.setText(fragment.getString(R.string.search_for_cars_under) + " " + DealerInfo.get(fragment.getActivity()).getCurrencySymbol() + fragment.searchData.getMaxPrice());
        } else {
            fragment.priceText.setText(fragment.getString(R.string.search_for_cars_unspecified));
        }
        fragment.seekBar.setOnSeekBarChangeListener(new PriceSeekBarListener(fragment));
    }
}
