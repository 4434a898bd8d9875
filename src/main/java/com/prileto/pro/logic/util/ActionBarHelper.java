/*
 * Casts the context to AppCompatActivity and configures its support action bar, doing nothing when
 * the theme has none.
 */
package com.prileto.pro.logic.util;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets up the support action bar of an AppCompatActivity.
 */
public final class ActionBarHelper {

    private ActionBarHelper() {
    }

    /**
     * Shows the home-as-up arrow or not, and the title unless it is null; returns the action bar
     * (null when the theme has none). The context must be an AppCompatActivity.
     */
    public static ActionBar setup(Context context, boolean homeAsUp, String title) {
        // Any other kind of context fails here with a ClassCastException rather than returning
        // null.
        ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
            // A null title keeps whatever title the bar already shows.
            if (title != null) {
                actionBar.setTitle(title);
            }
        }
        return actionBar;
    }
}
