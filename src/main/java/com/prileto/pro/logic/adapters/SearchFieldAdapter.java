/*
 * Shows the values of one search step as check boxes and keeps them in step with the search
 * screen's InventorySearchData. setItems swaps in a step's values and redraws the list. Each row
 * reads from the search data whether its value is chosen and writes changes back, so the search
 * data, not the adapter, holds the choices. The context must be an InventorySearchActivity.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.prileto.pro.data.xml.InventorySearchData;
import com.prileto.pro.ui.inventory.InventorySearchActivity;

import java.util.ArrayList;

/**
 * The options of one search step as check boxes: a box is checked when the step holds its value,
 * and checking or unchecking it adds or removes the value in the search screen's search data.
 */
public final class SearchFieldAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Empty until setItems is called, so the list shows no rows before the first step is loaded.
     */
    private ArrayList items = new ArrayList();

    public SearchFieldAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(ArrayList list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The box sits in a plain row, so the list's choice mode can't uncheck it.
        if (view == null) {
            view = new FrameLayout(context);
            ((FrameLayout) view).addView(new CheckBox(context));
        }
        CheckBox box = (CheckBox) ((FrameLayout) view).getChildAt(0);
        // String.valueOf makes this text both the box label and the key used in the search data.
        final String value = String.valueOf(items.get(position));
        final InventorySearchData searchData = ((InventorySearchActivity) context).searchData;
        // The old listener must come off first. A recycled box still carries the previous row's
        // listener, and setChecked below would otherwise add or remove the previous row's value.
        box.setOnCheckedChangeListener(null);
        box.setText(value);
        box.setChecked(searchData.containsValue(value));
        // A new listener on each bind captures this row's value, so a tap changes only its own
        // value.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    searchData.addValue(value);
                } else {
                    searchData.removeValue(value);
                }
            }
        });
        return view;
    }
}
