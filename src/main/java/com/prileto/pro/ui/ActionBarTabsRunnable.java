package com.prileto.pro.ui;

import android.view.Gravity;

import com.prileto.R;

/**
 * Reads tabs.pendingFragment when it runs, not when it is constructed.
 */
final class ActionBarTabsRunnable implements Runnable {
    final ActionBarTabs tabs;


    ActionBarTabsRunnable(ActionBarTabs tabs) {
        this.tabs = tabs;
    }


    public final void run() {
        // A commit already made (for example when the drawer closed first) leaves nothing to do.
        if (tabs.commitPending && tabs.pendingFragment != null) {
            tabs.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tabs.pendingFragment).commit();
            tabs.currentFragment = tabs.pendingFragment;
            tabs.pendingFragment = null;
            tabs.commitPending = false;
        }
        tabs.drawerLayout.closeDrawer(Gravity.START);
    }
}
