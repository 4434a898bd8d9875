/* Back-end stand-in: the endpoints for push messages. */
package com.prileto.standin;

final class MessagesApi {

    private MessagesApi() {
    }

    /**
     * /api/pushmsgs.xml: the sample dealer's messages; a request with a customer_id also gets a
     * message addressed to that customer.
     */
    static void register(Backend backend) {
        backend.on("/api/pushmsgs.xml", (b, r) -> {
            String xml = b.file("pushmsgs.xml");
            String customer = r.get("customer_id");
            if (xml == null || customer == null || customer.isEmpty()) {
                return xml;
            }
            return xml.replace("</messages>", "  <message>\n    <id>c" + customer + "</id>\n"
                    + "    <subject>Your vehicle is due for service</subject>\n"
                    + "    <summary>Book your next visit with the service lane.</summary>\n"
                    + "    <type>service</type>\n    <dateString>2026-12-14 09:00</dateString>\n"
                    + "    <days>3650</days>\n  </message>\n</messages>");
        });
    }
}
