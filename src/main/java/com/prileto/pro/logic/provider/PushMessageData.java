package com.prileto.pro.logic.provider;

import java.util.ArrayList;

/**
 * Shares the push message list with pushMessageProvider, which reads the field directly, so
 * setPushMessages must run before the list is shown.
 */
public final class PushMessageData {

    /**
     * Static variable containing a reference to ArrayList of PushMessage objects.
     */
    static ArrayList pushMessages;

    /**
     * Static variable containing a reference to a ListProvider object for the Notes.
     */
    public static final ListProvider pushMessageProvider = new PushMessageProvider();

    /**
     * Setter method to store the reference to an ArrayList of PushMessage objects
     *
     * @param pushMessages The ArrayList of PushMessage objects
     */
    public static void setPushMessages(ArrayList pushMessages) {

        PushMessageData.pushMessages = pushMessages;

    }

}
