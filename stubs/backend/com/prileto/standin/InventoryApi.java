/* Back-end stand-in: the endpoints for inventory search, counts, filter options and OfferLogix quotes. */
package com.prileto.standin;

final class InventoryApi {

    private InventoryApi() {
    }

    static void register(Backend backend) {
    }
}
