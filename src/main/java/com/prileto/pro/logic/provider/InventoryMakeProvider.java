package com.prileto.pro.logic.provider;

import com.prileto.pro.logic.models.Inventory;

/**
 * Presents one make per inventory item, taken from that item's comma-separated makes value.
 */
final class InventoryMakeProvider extends ListProvider {

    /**
     * Method to return a the 'make' of Inventory for a given index.
     *
     * @param index The index reference for which item the make is required.
     * @return Object
     */
    @Override
    public final Object getItem(int index) {

        String makes = ((Inventory) InventoryData.inventories.get(index)).makes;
        // Only the text before the first comma is kept, so "a,b" yields "a" and a value with no
        // comma comes back whole.
        String[] parts = makes.split("[,]");

        return parts[0];

    }

    /**
     * Returns the count of Inventory items in the list.
     *
     * @return int
     */
    @Override
    public final int getCount() {

        return InventoryData.inventories.size();

    }

}
