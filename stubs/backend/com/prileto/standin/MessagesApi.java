/* Back-end stand-in: the endpoints for push messages. */
package com.prileto.standin;

final class MessagesApi {

    private MessagesApi() {
    }

    static void register(Backend backend) {
    }
}
