package com.prileto.pro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.prileto.R;

/**
 * Handles a pick in the service type dialog: appends the chosen type to the service text field,
 * separated by a comma, moves the cursor to the end and closes the dialog.
 */
final class ServiceTypePickItemListener implements AdapterView.OnItemClickListener {
    final MailActivity activity;

    ServiceTypePickItemListener(MailActivity mailactivity) {
        activity = mailactivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Once a type is chosen, the selector's background changes and the text field is shown.
        activity.serviceSelector.setBackgroundResource(R.drawable.message_form_add_button_bg_trans);
        activity.serviceEdit.setVisibility(View.VISIBLE);
        String currentString = activity.serviceEdit.getText().toString();
        // matches("") holds only for empty text; for example "Oil" followed by a pick of "Tires"
        // gives "Oil, Tires".
        if(currentString.matches("")) {
            activity.serviceEdit.setText((CharSequence) activity.getServiceTypes().get(position));            
        } else {
            activity.serviceEdit.setText(currentString + ", " + activity.getServiceTypes().get(position));            
        }
        
        // Putting the cursor after the last character lets typing continue at the end of the list.
        int pos = activity.serviceEdit.getText().toString().length();
        activity.serviceEdit.setSelection(pos);
        activity.serviceTypeDialog.dismiss();
    }
}
