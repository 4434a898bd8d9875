/*
 * Waits for the toolkit grid's first global layout, unregisters itself, stores the grid's measured
 * height in titleHeight and applies the background fade.
 */
package com.prileto.pro.ui;

import android.view.ViewTreeObserver;

/**
 * Once the toolkit grid has its size, records its height and fades the background to it. Runs a
 * single time: setting the faded image lays the screen out again.
 */
final class ToolkitGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ToolkitFragment fragment;

    ToolkitGridLayoutListener(ToolkitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first means an early return leaves nothing registered, and the
        // relayout the fade causes cannot call this again.
        fragment.toolkitGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The fragment may have left its activity before the layout pass came.
        if (fragment.getActivity() == null) {
            return;
        }
        // getHeight is only meaningful after layout, which is why the height is read in this
        // callback.
        fragment.titleHeight = fragment.toolkitGrid.getHeight();
        ToolkitFragment.applyBackgroundFade(fragment);
    }
}
