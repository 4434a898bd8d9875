/*
 * Opens an incoming message's full-size attachment in ImageActivity when its thumbnail is tapped,
 * after logging an analytics event for the tap.
 */
package com.prileto.pro.logic.adapters;

import android.content.Intent;
import android.view.View;

import com.prileto.R;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.models.ChatItem;
import com.prileto.pro.ui.ImageActivity;

final class ChatImageClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    /**
     * Adapter index captured when the row was bound. The item is looked up again at click time, so
     * it is whatever sits at that index when the tap happens.
     */
    final int position;

    ChatImageClickListener(ChatListAdapter chatListAdapter, int position) {
        adapter = chatListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackEvent(adapter.context, "my_garage_virtual_service_manager", "button_press", "attachment");
        Intent intent = new Intent(adapter.context, ImageActivity.class);
        // The stored image path is relative, so it gets the same app center string resource prefix
        // that ChatListAdapter puts on thumbnails.
        intent.putExtra("imageUrl", adapter.context.getString(R.string.appcenter) + ((ChatItem) adapter.chatItems.get(position)).imagePath);
        adapter.context.startActivity(intent);
    }
}
