/*
 * Runs when a decline is confirmed. It sends the decline for the row's chat item through
 * ChatItemRepository, replaces the row's label, and slides the button area out;
 * ChatAnimationListener hides the area once the animation ends.
 */
package com.prileto.pro.logic.adapters;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prileto.pro.data.api.ChatItemRepository;
import com.prileto.pro.logic.models.ChatItem;

final class NoThanksConfirmListener implements DialogInterface.OnClickListener {
    final NoThanksClickListener parentListener;

    NoThanksConfirmListener(NoThanksClickListener listener) {
        parentListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The item id is looked up by the position captured when the row was bound.
        new ChatItemRepository(parentListener.adapter.context).declinePayment(((ChatItem) parentListener.adapter.chatItems.get(parentListener.position)).id);
        parentListener.holder.label.setText("We look forward to seeing you in the Service Dept!");
        // With true as the second argument, the view slides out toward the right.
        Animation fadeOut = AnimationUtils.makeOutAnimation(parentListener.adapter.context, true);
        fadeOut.setAnimationListener(new ChatAnimationListener(parentListener.adapter, parentListener.holder));
        parentListener.holder.buttonLayout.startAnimation(fadeOut);
    }
}
