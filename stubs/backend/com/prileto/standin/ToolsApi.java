/* Back-end stand-in: the endpoints for rewards points. */
package com.prileto.standin;

final class ToolsApi {

    private ToolsApi() {
    }

    static void register(Backend backend) {
    }
}
