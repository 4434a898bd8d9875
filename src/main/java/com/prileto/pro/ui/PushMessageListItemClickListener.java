/*
 * Handles a tap on a message row. It saves the position, opens PushMessageDetailActivity with the
 * tapped PushMessage as the "pushMessage" extra, and then logs the message id and subject.
 */
package com.prileto.pro.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.logic.models.PushMessage;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Opens the detail screen for the tapped message and remembers its position for the next time the
 * list is shown.
 */
final class PushMessageListItemClickListener implements AdapterView.OnItemClickListener {
    final PushMessageListFragment fragment;


    PushMessageListItemClickListener(PushMessageListFragment fragment) {
        this.fragment = fragment;
    }


    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // Save position
        fragment.savePosition(position);
        // Create intent
        Intent detailIntent = new Intent(fragment.getActivity(), PushMessageDetailActivity.class);
        // position indexes the fragment's pushMessages directly. That matches the rows only
        // because setupListView built the adapter on this same list.
        PushMessage pm = (PushMessage) fragment.pushMessages.get(position);

        // Send PushMessage object
        detailIntent.putExtra("pushMessage", pm);

        // The analytics label follows the start. For a message with id 42 and subject Oil change
        // it reads push_message/message_id=42/subject=Oil change.
        fragment.getActivity().startActivity(detailIntent);

        // Track Analytics
        AnalyticsTracker.trackEvent(fragment.context, "push_messages_list", "button_press",
                "push_message/message_id=" + pm.id + "/subject=" +
                        pm.subject);
    }
}
