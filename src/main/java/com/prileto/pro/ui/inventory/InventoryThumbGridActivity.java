/*
 * Splits the vehicle's comma-separated photo URLs once in onCreate. It then hands this activity to
 * the grid adapter and the item click listener, through which they can reach imageUrls, density
 * and context.
 */
package com.prileto.pro.ui.inventory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.prileto.R;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * The vehicle's photos as a grid of thumbnails; a tap opens them full screen.
 */
public class InventoryThumbGridActivity extends AppCompatActivity {

    Context context;
    float density;
    String[] imageUrls;
    Inventory vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_inventory_thumb_grid);
        context = this;
        density = getResources().getDisplayMetrics().density;
        AnalyticsTracker.trackScreen(this, "Inventory Photos");
        // The extra must be present, because the photos are read from it on the next line.
        vehicle = (Inventory) getIntent().getParcelableExtra("nChosenVehicle");
        // An empty photos string still yields one element, an empty string, because Java's split
        // never returns an empty array for empty input.
        imageUrls = vehicle.photos.split(",");
        ActionBarHelper.setup(this, true, getIntent().getStringExtra("actionBarTitle"));
        GridView grid = (GridView) findViewById(R.id.inventoryThumbGrid);
        grid.setAdapter(new ThumbGridAdapter(this, this));
        grid.setOnItemClickListener(new ThumbGridItemClickListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
