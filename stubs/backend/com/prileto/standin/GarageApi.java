/* Back-end stand-in: the endpoints for vehicles, drop-offs, their chat and payment requests. */
package com.prileto.standin;

final class GarageApi {

    private GarageApi() {
    }

    static void register(Backend backend) {
    }
}
