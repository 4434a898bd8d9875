/*
 * When the picked trade-in status equals R.string.owe, ignoring case, it enables the trade-in
 * amount field and shows its layout fully opaque. Any other status disables the field and fades
 * the layout to 60% opacity.
 */
package com.prileto.pro.ui;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.R;

final class TradeInStatusSelectedListener implements AdapterView.OnItemSelectedListener {
    final MailActivity activity;

    TradeInStatusSelectedListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onItemSelected(AdapterView parent, View view, int position,
            long id) {
        // position indexes tradeInStatusOptions, so the spinner must list options in that order.
        if(activity.tradeInStatusOptions[position].equalsIgnoreCase(activity.getString(R.string.owe))) {
            // setAlpha needs API 11. Older devices only get the enabled state change.
            if (Build.VERSION.SDK_INT >= 11) {
                activity.tradeInAmountLayout.setAlpha(1.0f);
            }
            activity.tradeInAmountEdit.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT >= 11) {
                activity.tradeInAmountLayout.setAlpha(0.6f);
            }
            // The trade-in amount stays editable only while the "owe" option is selected.
            activity.tradeInAmountEdit.setEnabled(false);
        }        
    }

    /**
     * Clearing the selection leaves the field in whatever state the last pick set.
     */
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
