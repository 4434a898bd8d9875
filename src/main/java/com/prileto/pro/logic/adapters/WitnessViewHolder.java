/*
 * Caches one witness row's text views and its other-driver section so WitnessListAdapter can
 * rebind them.
 */
package com.prileto.pro.logic.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

final class WitnessViewHolder {
    public TextView address;
    public TextView email;
    public TextView name;
    LinearLayout otherDriverItems;
    public TextView phone;
}
