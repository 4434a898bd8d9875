/*
 * Drawer toggle for the ActionBarTabs screen that ties drawer events to the host's shared state. A
 * close commits any deferred fragment swap held in pendingFragment and commitPending. Opening or
 * closing the left drawer switches the action bar title, and every open or close refreshes the
 * options menu. Opens are logged to analytics according to the drawer view's tag. Slide events for
 * the right drawer reach the toggle with offset 0, so its icon animation follows only the left
 * drawer.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.prileto.R;
import com.prileto.pro.logic.util.AnalyticsTracker;

final class ActionBarTabsDrawerListener extends android.support.v7.app.ActionBarDrawerToggle {

    final ActionBarTabs tabs;

    ActionBarTabsDrawerListener(ActionBarTabs actionbartabs, Activity activity, DrawerLayout drawerlayout, Toolbar toolbar) {
        // The two string resources are passed to the toggle as the open and close descriptions it
        // announces for accessibility.
        super(activity, drawerlayout, toolbar, R.string.drawerOpen, R.string.drawerClose);
        tabs = actionbartabs;
    }

    public final void onDrawerClosed(View view) {
        // A fragment swap still pending when the drawer has closed is committed now. Clearing the
        // pending fragment and flag stops a later close or ActionBarTabsRunnable from replacing it
        // again.
        if (tabs.commitPending && tabs.pendingFragment != null) {
            tabs.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.content_frame, tabs.pendingFragment).commit();
            tabs.currentFragment = tabs.pendingFragment;
            tabs.pendingFragment = null;
            tabs.commitPending = false;
        }
        // Only change the title when the left drawer has been closed, and hide the right one then
        if (view == tabs.leftDrawer) {
            tabs.getSupportActionBar().setTitle(tabs.deptDrawer.getTitle());
            if (tabs.drawerLayout.isDrawerOpen(Gravity.END)) {
                tabs.drawerLayout.closeDrawer(Gravity.END);
            }
        }
        // Invalidating makes the host rebuild its options menu, so menu items can reflect the new
        // drawer state.
        tabs.supportInvalidateOptionsMenu();
    }

    public final void onDrawerOpened(View view) {
        if (view == tabs.leftDrawer) {
            tabs.getSupportActionBar().setTitle(R.string.app_name);
        }
        tabs.supportInvalidateOptionsMenu();
        // getTag() must be non-null on every drawer view, or equals throws; a view tagged neither
        // left nor right is not logged.
        if (view.getTag().equals("left")) {
            AnalyticsTracker.trackEvent(tabs.context, "main_menu", "action_result", "main_menu_opened");
            return;
        }
        if (view.getTag().equals("right")) {
            AnalyticsTracker.trackEvent(tabs.context, "contact_menu", "action_result", "contact_menu_opened");
        }
    }

    public final void onDrawerSlide(View view, float f) {
        if (view == null || !view.getTag().equals("right")) {
            super.onDrawerSlide(view, f);
            return;
        } else {
            super.onDrawerSlide(view, 0.0F);
            return;
        }
    }
}
