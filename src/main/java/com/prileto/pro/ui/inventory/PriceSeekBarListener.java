/*
 * Turns slider positions into a maximum price on the shared search data and updates the title to
 * match.
 */
package com.prileto.pro.ui.inventory;

import android.widget.SeekBar;

import com.prileto.R;
import com.prileto.pro.data.xml.DealerInfo;

final class PriceSeekBarListener
        implements android.widget.SeekBar.OnSeekBarChangeListener {
    final PriceFilterFragment fragment;

    PriceSeekBarListener(PriceFilterFragment pricefilterfragment) {
        super();
        fragment = pricefilterfragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean fromUser) {
        // Position i means min + step * i, so min 10000, step 5000 and position 3 give 25000.
        int price = fragment.minPrice + fragment.priceStep * i;
        // The last position stores the exact maximum, because truncated positions can fall short
        // of it. With min 10000, max 52000 and step 5000, position 8 computes 50000, but 52000 is
        // stored and shown.
        if (i == seekbar.getMax()) {
            fragment.searchData.setMaxPrice(fragment.maxPrice);
        } else {
            fragment.searchData.setMaxPrice(price);
        }
        if (i == seekbar.getMax()) {
            fragment.priceText.setText(fragment.getString(R.string.search_for_cars_under) + " " + DealerInfo.get(fragment.getActivity()).getCurrencySymbol() + fragment.maxPrice);
        } else if (price > 0) {
            fragment.priceText.setText(fragment.getString(R.string.search_for_cars_under) + " " + DealerInfo.get(fragment.getActivity()).getCurrencySymbol() + price);
        } else {
            fragment.priceText.setText(fragment.getString(R.string.search_for_cars_unspecified));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
