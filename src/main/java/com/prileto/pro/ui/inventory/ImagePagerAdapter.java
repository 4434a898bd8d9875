/*
 * Supplies a fixed number of image pages to a pager, creating each page fragment from its position
 * and releasing the page's resources before the state pager drops it.
 */
package com.prileto.pro.ui.inventory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

final class ImagePagerAdapter extends FragmentStatePagerAdapter {
    final InventoryImageActivity activity;
    private final int pageCount;

    public ImagePagerAdapter(InventoryImageActivity inventoryimageactivity, FragmentManager fragmentmanager, int i) {
        super(fragmentmanager);
        activity = inventoryimageactivity;
        pageCount = i;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final Fragment getItem(int i) {
        return InventoryImagePageFragment.newInstance(i);
    }

    /**
     * releaseResources runs before super.destroyItem, so the page frees its resources while the
     * adapter still holds the fragment.
     */
    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object object) {
        ((InventoryImagePageFragment) object).releaseResources();
        super.destroyItem(viewgroup, i, object);
    }
}
