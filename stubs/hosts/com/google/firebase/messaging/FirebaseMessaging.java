/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging), which can't be had
 * here (no Firebase project): getToken() hands out a fixed local registration token.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    public static final String TOKEN = "standin-fcm-token";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The device's registration token (the real call fetches or refreshes it). */
    public String getToken() {
        // The real getToken() returns an asynchronous Task, but this stub returns a fixed string
        // at once.
        return TOKEN;
    }
}
