package com.prileto.pro.ui;

/**
 * Reads tabs.selectedTab when it runs, not when it is constructed.
 */
final class ActionBarTabsRunnable implements Runnable {
    final ActionBarTabs tabs;


    ActionBarTabsRunnable(ActionBarTabs tabs) {
        this.tabs = tabs;
    }


    public final void run() {
        tabs.tabController.selectTab(tabs.selectedTab);
    }
}
