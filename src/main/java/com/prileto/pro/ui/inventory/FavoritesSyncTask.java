/*
 * Runs off the UI thread and rewrites each vehicle that is already a favorite, so the stored
 * copies pick up the data the list showed. Vehicles that are not favorites are never added.
 */
package com.prileto.pro.ui.inventory;

import android.os.AsyncTask;

import com.prileto.pro.data.database.FavoritesDatabase;
import com.prileto.pro.logic.models.Inventory;

import java.util.ArrayList;

/**
 * When the list closes, brings the stored favorites up to date with the vehicles the list showed
 * (price, mileage, photos ...).
 */
final class FavoritesSyncTask extends AsyncTask {
    final InventoryListViewActivity activity;
    final ArrayList vehicles;

    FavoritesSyncTask(InventoryListViewActivity inventorylistviewactivity) {
        activity = inventorylistviewactivity;
        // A copy is taken at construction, so later changes to the activity's list on the UI
        // thread do not disturb the background loop.
        vehicles = new ArrayList(activity.vehicles);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        FavoritesDatabase database = new FavoritesDatabase(activity.getApplicationContext());
        database.open();
        for (Object vehicle : vehicles) {
            if (database.isFavorite((Inventory) vehicle)) {
                database.addFavorite((Inventory) vehicle);
            }
        }
        database.close();
        return null;
    }
}
