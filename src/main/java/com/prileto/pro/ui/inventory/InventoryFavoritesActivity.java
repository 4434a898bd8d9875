/*
 * Shows the favorites screen in its empty state. It lays out the view, records the screen in
 * analytics and paints a bitmap from BackgroundImages on the main layout. The action bar title is
 * always the favorites label followed by " (0)".
 */
package com.prileto.pro.ui.inventory;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.prileto.R;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;

public class InventoryFavoritesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_inventory_favorites_activity);
        // Clearing the window background means only the layout's own bitmap background is drawn
        // behind the content.
        getWindow().setBackgroundDrawable(null);
        AnalyticsTracker.trackScreen(this, "Inventory Favorites");

        // Set the favoritesBackground appearance
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.proInventoryNoFavoritesBgLayout);
        BitmapDrawable background = new BitmapDrawable(getResources(), BackgroundImages.getBackground(this));
        // The bitmap is wrapped with the app resources so it is scaled for the screen density.
        mainLayout.setBackground(background);

        ActionBarHelper.setup(this, false, getString(R.string.choose_inventory_to_browse))
                .setTitle(getResources().getString(R.string.favorites) + " (0)");
    }
}
