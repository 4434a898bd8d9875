/* Back-end stand-in: the endpoints for push messages. */
package com.prileto.standin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MessagesApi {

    private MessagesApi() {
    }

    /**
     * /api/pushmsgs.xml: the sample dealer's messages; a message addressed to a customer (its customer
     * attribute) goes only to a request with that customer_id.
     */
    static void register(Backend backend) {
        backend.on("/api/pushmsgs.xml", (b, r) -> {
            Matcher message = Pattern.compile("\\s*<message customer=\"([^\"]*)\">.*?</message>", Pattern.DOTALL)
                    .matcher(b.file("pushmsgs.xml"));
            StringBuilder xml = new StringBuilder();
            while (message.find()) {
                message.appendReplacement(xml, message.group(1).equals(r.get("customer_id")) ? "$0" : "");
            }
            return message.appendTail(xml).toString();
        });
    }
}
