/*
 * Shows a list of witnesses, one row per FeedItem, with name, address, phone and email. getView
 * inflates the witness row layout only when ListView gives no view to recycle and keeps its views
 * in a WitnessViewHolder tag. It then fills the four text fields from the item at the given
 * position. The other-driver section of the shared layout is hidden when a row is inflated, and no
 * code here shows it again.
 */
package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.models.FeedItem;

import java.util.List;

public final class WitnessListAdapter extends ArrayAdapter {
    /**
     * Same list object handed to ArrayAdapter, so the row count and these lookups agree.
     */
    List items;
    @SuppressWarnings("unused")
    Context context;

    public WitnessListAdapter(Context context, List items) {
        super(context, R.layout.pro_witness_list_item, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        WitnessViewHolder viewHolder = null;

        // There is only one row layout, so any recycled view already carries a WitnessViewHolder
        // tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.pro_witness_list_item, null);
            viewHolder = new WitnessViewHolder();

            viewHolder.otherDriverItems = (LinearLayout) convertView.findViewById(R.id.proWitnessOtherDriverItems);
            viewHolder.name = (TextView) convertView.findViewById(R.id.proWitnessItemName);
            viewHolder.address = (TextView) convertView.findViewById(R.id.proWitnessItemAddress);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.proWitnessItemPhone);
            viewHolder.email = (TextView) convertView.findViewById(R.id.proWitnessItemEmail);

            // Done only at inflation. Since nothing shows the section later, recycled rows keep it
            // hidden too.
            viewHolder.otherDriverItems.setVisibility(View.GONE);
            // hide the other driver info
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WitnessViewHolder) convertView.getTag();
        }

        // All four fields are set on every bind, so a recycled row keeps none of its earlier
        // item's text.
        if (items != null) {
            viewHolder.name.setText(((FeedItem) items.get(position)).getName());
            viewHolder.address.setText(((FeedItem) items.get(position)).getAddress());
            viewHolder.phone.setText(((FeedItem) items.get(position)).getPhone());
            viewHolder.email.setText(((FeedItem) items.get(position)).getEmail());
        }

        return convertView;
    }

}
