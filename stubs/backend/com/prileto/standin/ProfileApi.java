/* Back-end stand-in: the endpoints for profiles, notification settings, form messages and service appointments. */
package com.prileto.standin;

final class ProfileApi {

    private ProfileApi() {
    }

    static void register(Backend backend) {
    }
}
