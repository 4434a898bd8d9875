/* Back-end stand-in: the endpoints for rewards points. */
package com.prileto.standin;

final class ToolsApi {

    private ToolsApi() {
    }

    static void register(Backend backend) {
        // The rewards provider (nCompassTrac, R.string.rewards_points_url): the points of one sample account.
        backend.on("/ncompasstrac/points", (b, r) -> {
            if ("1000200030".equals(r.get("account")) && "90210".equals(r.get("zip"))) {
                return "<account><firstName>Dana</firstName><lastName>Sample</lastName>"
                        + "<userName>Dana Sample</userName><pointsBalance>1250</pointsBalance></account>";
            }
            return "<error>Account not found</error>";
        });
    }
}
