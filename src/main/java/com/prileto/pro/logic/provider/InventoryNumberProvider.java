package com.prileto.pro.logic.provider;

import com.prileto.pro.logic.models.Inventory;

/**
 * Presents one number per inventory item, taken from that item's comma-separated numbers value.
 */
final class InventoryNumberProvider extends ListProvider {

    /**
     * Method to return a the 'number' of Inventory for a given index.
     *
     * @param index The index reference for which item the number is required.
     * @return Object
     */
    @Override
    public final Object getItem(int index) {

        String numbers = ((Inventory) InventoryData.inventories.get(index)).numbers;
        // Only the text before the first comma is kept, so "1,2" yields "1" and a value with no
        // comma comes back whole.
        String[] parts = numbers.split("[,]");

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
