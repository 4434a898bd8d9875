/* Back-end stand-in: the endpoint for the app's newest published version (the update check). */
package com.prileto.standin;

/** Main screen endpoints: the newest published version of the app, which UpdateChecker compares with its own. */
final class MainApi {

    static void register(Backend backend) {
        // A test sets state "appVersion" to publish a newer version; by default the app's own version is the newest.
        backend.on("/api/app_version", (b, r) -> String.valueOf(b.state.getOrDefault("appVersion", "1.0")));
    }
}
