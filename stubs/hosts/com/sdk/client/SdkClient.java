/*
 * Stand-in for the third-party SDK com.sdk.client.SdkClient, a vendor library that can't be had here:
 * initialize() does nothing.
 */
package com.sdk.client;

import android.content.Context;

public final class SdkClient {

    private SdkClient() {
    }

    public static void initialize(Context context, String apiKey) {
    }
}
