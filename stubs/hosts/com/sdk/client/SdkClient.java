/*
 * Stand-in for the third-party SDK com.sdk.client.SdkClient, a vendor library that can't be had here:
 * initialize() only keeps the key it was given.
 */
package com.sdk.client;

import android.content.Context;

public final class SdkClient {

    private static String key;

    private SdkClient() {
    }

    public static void initialize(Context context, String apiKey) {
        key = apiKey;
    }

    /** The key of the last initialize(), or null before it. */
    public static String getKey() {
        return key;
    }
}
