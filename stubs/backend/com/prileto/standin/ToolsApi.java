/* Back-end stand-in: the endpoints for rewards points. */
package com.prileto.standin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ToolsApi {

    private ToolsApi() {
    }

    static void register(Backend backend) {
        // The rewards provider (nCompassTrac, R.string.rewards_points_url): the account of stubs/data/rewards_accounts.xml
        // with the request's account number and zip code.
        backend.on("/ncompasstrac/points", (b, r) -> {
            Matcher account = Pattern.compile("<account number=\"" + Pattern.quote(String.valueOf(r.get("account")))
                    + "\" zip=\"" + Pattern.quote(String.valueOf(r.get("zip"))) + "\">.*?</account>", Pattern.DOTALL)
                    .matcher(b.file("rewards_accounts.xml"));
            return account.find() ? account.group() : "<error>Account not found</error>";
        });
    }
}
