/*
 * Lays the configured home tiles out on a two-column grid of square cells, each cell half the
 * screen width. Every tile is read from its attribute map, sized in cells, and placed at the first
 * free spot found by scanning row by row. It is then added to a FrameLayout at pixel margins. A
 * boolean grid built fresh on each layout records which cells are taken; its rows are added only
 * as tiles reach them.
 */
package com.prileto.pro.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfigStore;
import com.prileto.pro.logic.models.HomeTile;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home tab: the dealer's home-screen tiles (HomeTile) on a grid two cells wide. Each tile
 * takes its size in cells (1x1 to 2x2) and goes into the first free place, row by row.
 */
public class HomeFragment extends Fragment {

    FrameLayout tileLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is inflated.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tileLayout = (FrameLayout) getView().findViewById(R.id.homeTileLayout);
        AnalyticsTracker.trackScreen(getActivity(), "Home Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built on every resume, so the welcome tile greets a profile made meanwhile.
        layoutTiles();
    }

    void layoutTiles() {
        // Earlier tiles are removed first, so repeated resumes do not stack copies.
        tileLayout.removeAllViews();
        // On a 1080-pixel-wide screen each cell is 540x540 pixels.
        int cell = getResources().getDisplayMetrics().widthPixels / 2;
        // Each row holds two flags, one per column.
        ArrayList<boolean[]> taken = new ArrayList<>();
        // Each configured tile is the attributes of its tile element.
        for (HashMap<String, String> values : AppConfigStore.getConfig(getActivity()).homeTiles) {
            // Placement follows the order of the list, not this position value.
            HomeTile tile = new HomeTile(Integer.parseInt(values.get("position")));
            tile.setSize(values.get("size"));
            tile.setType(values.get("type"));
            tile.setTitle(values.get("title"));
            tile.setLink(values.get("link"));
            tile.setFallbackLink(values.get("fallbackLink"));
            tile.setBackgroundColor(values.get("imageName"));
            tile.setBackgroundImage(values.get("backgroundImage"));
            tile.setImageFile(values.get("imageFile"));
            tile.setSubtitle(values.get("subtitle"));
            // Width is capped at the two grid columns, so a 3-wide tile is laid out 2 wide; height
            // is not capped.
            int width = Math.min(tile.getSize().x, 2);
            int height = tile.getSize().y;
            int row = 0;
            int column = 0;
            // With a 1x1 tile at (0,0), a 2x1 tile fails at (0,0). Column 1 would overflow, so the
            // search wraps to row 1 and places it there. A later 1x1 tile then fills the gap at
            // (0,1). The loop always ends, because rows past the grid count as free.
            while (!isFree(taken, row, column, width, height)) {
                column++;
                if (column + width > 2) {
                    column = 0;
                    row++;
                }
            }
            for (int r = row; r < row + height; r++) {
                // Rows are added only when a tile reaches them, so the grid grows with the layout.
                while (taken.size() <= r) {
                    taken.add(new boolean[2]);
                }
                for (int c = column; c < column + width; c++) {
                    taken.get(r)[c] = true;
                }
            }
            // The tile learns its pixel size before building its view.
            tile.setLastSize(new Point(width * cell, height * cell));
            RelativeLayout view = tile.buildView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * cell, height * cell);
            // Positions are absolute margins inside the FrameLayout, row and column times the cell
            // size.
            params.leftMargin = column * cell;
            params.topMargin = row * cell;
            tileLayout.addView(view, params);
        }
    }

    private static boolean isFree(ArrayList<boolean[]> taken, int row, int column, int width, int height) {
        // Rows not yet in the grid are treated as free, which is what lets the placement search
        // end.
        for (int r = row; r < row + height && r < taken.size(); r++) {
            for (int c = column; c < column + width; c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }
}
