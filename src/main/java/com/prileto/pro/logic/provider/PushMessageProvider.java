package com.prileto.pro.logic.provider;

import com.prileto.pro.logic.models.PushMessage;

/**
 * Presents each entry of PushMessageData.pushMessages by its image URL.
 */
final class PushMessageProvider extends ListProvider {

    /**
     * Method to return a the 'Notes' for a given note index.
     *
     * @param index The index reference for which item the Note is required.
     * @return Object
     */
    @Override
    public final Object getItem(int index) {

        // index must lie between 0 and getCount() - 1, or the list's get throws.
        return ((PushMessage) PushMessageData.pushMessages.get(index)).imageUrl;

    }

    /**
     * Returns the count of 'Notes' in the list.
     *
     * @return int
     */
    @Override
    public final int getCount() {

        return PushMessageData.pushMessages.size();

    }

}
