/*
 * Supplies inventory page fragments to a state pager and releases each page before it is
 * destroyed; the page count comes from the static InventoryFragmentStatePager.lastPosition.
 */
package com.prileto.pro.ui.inventory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public final class InventoryPagerAdapter extends FragmentStatePagerAdapter {

    public InventoryPagerAdapter(FragmentManager fragmentmanager) {
        super(fragmentmanager);
    }

    @Override
    public final int getCount() {
        // Read on every call, so the page count tracks whatever that static field holds at the
        // time.
        return InventoryFragmentStatePager.lastPosition;
    }

    @Override
    public final Fragment getItem(int i) {
        return InventoryPageFragment.newInstance(i);
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object object) {
        ((InventoryPageFragment) object).releaseResources();
        super.destroyItem(viewgroup, i, object);
    }
}
