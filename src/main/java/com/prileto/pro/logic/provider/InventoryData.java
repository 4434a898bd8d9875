package com.prileto.pro.logic.provider;

import java.util.ArrayList;

/**
 * Holds the shared inventory list that the make and number providers read; both providers always
 * see whichever list was set last.
 */
public final class InventoryData {

    /**
     * Static variable containing a reference to ArrayList of Inventory objects.
     */
    static ArrayList inventories;

    /**
     * Static variable containing a reference to a ListProvider object for the Makes of Inventory.
     */
    public static final ListProvider makeProvider = new InventoryMakeProvider();

    /**
     * Static variable containing a reference to a ListProvider object for the Numbers of Inventory.
     */
    public static final ListProvider numberProvider = new InventoryNumberProvider();

    /**
     * Setter method to store the reference to an ArrayList of Inventory objects
     *
     * @param inventories The ArrayList of Inventory objects
     */
    public static void setInventories(ArrayList inventories) {

        // Stores the reference itself, so later changes to the caller's list show through both
        // providers.
        InventoryData.inventories = inventories;

    }

}
