/*
 * A ViewPager with only a Context constructor, so it cannot be inflated from XML. setup() must be
 * called to apply its page limit.
 */
package com.prileto.pro.logic.pagers;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The showroom's pager, built in code: one vehicle a page.
 */
public class InventoryViewPager extends ViewPager {

    public InventoryViewPager(Context context) {
        super(context);
    }

    // Keeps the pages on either side ready, so a swipe shows the next vehicle at once.
    public void setup() {
        setOffscreenPageLimit(1);
    }
}
