/*
 * Lists the other drivers of a report, reusing the witness row layout for each one. The list is
 * both given to ArrayAdapter and kept in items, and getView reads from items. The two must
 * therefore be the same list, or the row count and row contents disagree.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.models.OtherDriver;

import java.util.List;

/**
 * Shows another driver per row in the witness row layout, with its other-driver section (vehicle
 * and insurance) visible.
 */
public final class OtherDriverListAdapter extends ArrayAdapter {
    List items;

    public OtherDriverListAdapter(Context context, List items) {
        super(context, R.layout.pro_witness_list_item, items);
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pro_witness_list_item, null);
        }

        // Each item must be an OtherDriver, or the cast throws. The vehicle line joins year, make,
        // model and plate with single spaces, and the insurance line joins company, policy number
        // and phone the same way. A blank part therefore leaves a double space.
        OtherDriver driver = (OtherDriver) items.get(position);
        ((TextView) convertView.findViewById(R.id.proWitnessItemName)).setText(driver.getName());
        ((TextView) convertView.findViewById(R.id.proWitnessItemAddress)).setText(driver.getAddress());
        ((TextView) convertView.findViewById(R.id.proWitnessItemPhone)).setText(driver.getPhone());
        ((TextView) convertView.findViewById(R.id.proWitnessItemEmail)).setText(driver.getEmail());
        ((TextView) convertView.findViewById(R.id.proWitnessItemVehicle)).setText(
                driver.getYear() + " " + driver.getMake() + " " + driver.getModel() + " " + driver.getLicensePlate());
        ((TextView) convertView.findViewById(R.id.proWitnessItemInsurance)).setText(
                driver.getInsuranceName() + " " + driver.getPolicyNumber() + " " + driver.getInsurancePhone());
        return convertView;
    }
}
