/*
 * Hides a payment row's button area when the slide-out animation on it ends, so the buttons stay
 * hidden instead of showing again once the animation stops drawing.
 */
package com.prileto.pro.logic.adapters;

import android.view.View;
import android.view.animation.Animation;

final class ChatAnimationListener implements Animation.AnimationListener {
    final ChatListAdapter adapter;
    final ChatItemViewHolder holder;

    ChatAnimationListener(ChatListAdapter chatListAdapter, ChatItemViewHolder chatItemViewHolder) {
        adapter = chatListAdapter;
        holder = chatItemViewHolder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the layout's space reserved. The next bind of this row sets it to GONE
        // or VISIBLE again.
        holder.buttonLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
