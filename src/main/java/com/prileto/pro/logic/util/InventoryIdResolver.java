/*
 * Builds inventory search URLs and queries from string resources and AppConfig's locations. A
 * query here is a string of "&name=value" pairs. normalizeQuery adds an inventory_id filter
 * listing every inventory id when the query has none, and resolve places a query after the options
 * endpoint's fixed parameters.
 */
package com.prileto.pro.logic.util;

import android.content.Context;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;

/**
 * Inventory ids and search URLs: the dealer's locations each have an inventory id, and a search
 * names the ones it looks in with "&inventory_id=".
 */
public final class InventoryIdResolver {

    private InventoryIdResolver() {
    }

    /**
     * The inventory id for a message's inventory id: a location name gives that location's
     * inventory id, anything else comes back as it is.
     */
    public static String resolveInventoryId(Context context, String inventoryId) {
        com.prileto.pro.logic.models.AppConfig location = AppConfig.getLocationByName(context, inventoryId);
        // A name with no matching location comes back unchanged, so an id that is already an
        // inventory id passes through.
        return location != null ? location.inventoryId : inventoryId;
    }

    /** The back end's search-options URL for the query ("&name=value" pairs). */
    public static String resolve(Context context, String query) {
        // The query is appended right after bundle_id, so it must start with "&" or it runs into
        // the bundle id.
        return context.getString(R.string.appcenter) + "/api/inventory_options.xml?api_key=" + context.getString(R.string.api_key)
                + "&bundle_id=" + context.getString(R.string.bundle_id) + query;
    }

    /** The query, searching all the dealer's inventories when it names none. */
    public static String normalizeQuery(Context context, String query) {
        // Only the substring is checked, wherever it appears; with ids [12, 15], "&new_used=used"
        // becomes "&inventory_id=12,15&new_used=used".
        if (query.contains("&inventory_id=")) {
            return query;
        }
        return "&inventory_id=" + ContextUtils.joinValues(AppConfig.getAllInventoryIds(context)) + query;
    }
}
