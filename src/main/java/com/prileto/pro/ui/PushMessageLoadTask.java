/*
 * Finishes a push message load. onPostExecute has the fragment reload its messages and cross-fades
 * from the loading view to the list. It restores the saved list position once and then clears it,
 * and shows the empty view when no messages remain. The fragment's views and context must already
 * be set when this runs.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prileto.R;
import com.prileto.pro.logic.BaseAsyncTask;

public final class PushMessageLoadTask extends BaseAsyncTask {
    final PushMessageListFragment fragment;

    public PushMessageLoadTask(PushMessageListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected final void onPostExecute(Object nothing) {
        Thread.currentThread().setName("PushMessageFragment - BlurImageAsync (AsyncTask)");
        // Load Messages
        fragment.loadMessages();

        // Animations for switching from loader to listView
        Animation fadeIn = AnimationUtils.loadAnimation(fragment.context,
                R.anim.fade_in_anim);
        Animation fadeOut = AnimationUtils.loadAnimation(fragment.context,
                R.anim.fade_out_anim);
        fragment.loadingLayout.startAnimation(fadeOut);
        // Visibility is set right after each animation starts, so the final state holds once the
        // fade ends.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.listView.startAnimation(fadeIn);
        fragment.listView.setVisibility(View.VISIBLE);
        // Position
        SharedPreferences prefs = fragment.context.getSharedPreferences("UserData",
                Context.MODE_PRIVATE);
        // Defaults to the top row when no position was saved.
        int tempPosition = prefs.getInt("pushMessageListPosition", 0);
        fragment.listView.requestFocusFromTouch();
        fragment.listView.setSelection(tempPosition);
        // Clearing the saved position makes later loads start at the top unless an item is clicked
        // again.
        fragment.savePosition(0);
        // show empty view if there are no message
        if (fragment.pushMessages == null || fragment.pushMessages.size() == 0) {
            // Checked after the list was made visible, so an empty or missing list is swapped for
            // the empty layout.
            fragment.listView.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
