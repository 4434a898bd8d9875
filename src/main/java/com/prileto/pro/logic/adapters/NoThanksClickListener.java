/*
 * Asks the user to confirm declining a pending payment when "No Thanks" is tapped. It keeps the
 * adapter, the row's holder and the position, which the dialog's confirm listener reads back to
 * send the decline and update that same row.
 */
package com.prileto.pro.logic.adapters;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

final class NoThanksClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final ChatItemViewHolder holder;
    final int position;

    NoThanksClickListener(ChatListAdapter chatListAdapter, ChatItemViewHolder chatItemViewHolder, int position) {
        adapter = chatListAdapter;
        holder = chatItemViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Log.d("TEST", "No Thanks clicked");
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // setCancelable(false) closes the dialog only through a button. The negative button
        // confirms the decline; the positive one just dismisses.
        builder.setMessage("Are you sure you don't want to pay right now?").setCancelable(false).setNegativeButton("Yes I'm sure", new NoThanksConfirmListener(this)).setPositiveButton("Cancel", new NoThanksCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
