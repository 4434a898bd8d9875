/*
 * Opens ProPaymentWebview for a pending payment row and passes that row's chat item and the
 * adapter's vehicle name as extras.
 */
package com.prileto.pro.logic.adapters;

import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.prileto.pro.ui.ProPaymentWebview;

final class PaymentClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final int position;

    PaymentClickListener(ChatListAdapter chatListAdapter, int position) {
        adapter = chatListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Log.d("TEST", "Make Payment clicked");
        Intent intent = new Intent(adapter.context, ProPaymentWebview.class);
        // The item is cast to Parcelable, so ChatItem must implement it for this extra to be sent.
        intent.putExtra("chat_item", (Parcelable) adapter.chatItems.get(position));
        intent.putExtra("vehicleName", adapter.vehicleName);
        adapter.context.startActivity(intent);
    }
}
