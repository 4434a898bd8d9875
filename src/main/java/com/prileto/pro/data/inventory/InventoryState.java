/*
 * Holds one process-wide list of Inventory results that pages read by position.
 */
package com.prileto.pro.data.inventory;

import com.prileto.pro.logic.models.Inventory;

import java.util.ArrayList;

/**
 * The result list that the showroom pages page through: set by the list screen when a row is
 * tapped.
 */
public final class InventoryState {

    private static ArrayList vehicles = new ArrayList();

    private InventoryState() {
    }

    public static void setVehicles(ArrayList list) {
        vehicles = list;
    }

    public static Inventory getVehicle(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException.
        return (Inventory) vehicles.get(position);
    }

    // The number of vehicles in the current result list.
    public static int getLastPosition() {
        // One more than the last position getVehicle accepts.
        return vehicles.size();
    }
}
