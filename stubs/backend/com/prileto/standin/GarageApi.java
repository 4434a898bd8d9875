/* Back-end stand-in: the endpoints for vehicles, drop-offs, their chat and payment requests. */
package com.prileto.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each drop-off (status, items, chat) in backend.state under "dropOffs", so that a message
 * sent is in the next load. Payments are billing: they answer "declined" unless a test's own call
 * sets {@link #paymentsApproved}.
 */
public final class GarageApi {

    /** Set by a test that wants card payments approved; every start of the stand-in resets it. */
    public static volatile boolean paymentsApproved;

    /** One drop-off as the stand-in keeps it; tests may change it to drive the app. */
    public static final class DropOff {
        public final String id;
        public String status = "confirmed";
        public boolean pending = true;
        public boolean messagingEnabled = true;
        public String timeOption = "";
        public String date = "2026-12-21 09:00:00UTC";
        public String time = "9:00 AM";
        public String loaner = "No";
        public String notes = "";
        public final List<String[]> items = new ArrayList<>();
        /** Chat rows: {id, type, text, time, status, total}. */
        public final List<String[]> chat = new ArrayList<>();

        DropOff(String id) {
            this.id = id;
        }

        public void addChat(String type, String text, String status, String total) {
            chat.add(new String[] { String.valueOf(chat.size() + 1), type, text, "10:00 AM", status, total });
        }

        String xml() {
            StringBuilder sb = new StringBuilder("<vehicle_drop_off id=\"" + id + "\" status=\"" + status
                    + "\" pending=\"" + pending + "\" messaging_enabled=\"" + messagingEnabled
                    + "\" time_option=\"" + timeOption + "\" date=\"" + date + "\" time=\"" + time
                    + "\" loaner=\"" + esc(loaner) + "\" notes=\"" + esc(notes) + "\" remaining_items=\"" + items.size() + "\">");
            for (String[] item : items) {
                sb.append("<service_item name=\"").append(esc(item[0])).append("\" status=\"").append(item[1]).append("\"/>");
            }
            for (String[] c : chat) {
                sb.append("<chat_item id=\"").append(c[0]).append("\" type=\"").append(c[1]).append("\" time=\"").append(c[3])
                        .append("\" status=\"").append(c[4]).append("\" total=\"").append(c[5]).append("\">")
                        .append(esc(c[2])).append("</chat_item>");
            }
            return sb.append("</vehicle_drop_off>").toString();
        }
    }

    private GarageApi() {
    }

    /** The drop-offs the stand-in keeps, by id. */
    @SuppressWarnings("unchecked")
    public static Map<String, DropOff> dropOffs(Backend backend) {
        synchronized (backend.state) {
            return (Map<String, DropOff>) backend.state.computeIfAbsent("dropOffs", k -> new LinkedHashMap<String, DropOff>());
        }
    }

    /** Adds a drop-off as the back end would on a request; its id follows the ones kept. */
    public static DropOff newDropOff(Backend backend) {
        Map<String, DropOff> all = dropOffs(backend);
        synchronized (all) {
            DropOff d = new DropOff(String.valueOf(100 + all.size() + 1));
            d.addChat("gray", "Drop-off requested", "", "");
            all.put(d.id, d);
            return d;
        }
    }

    static void register(Backend backend) {
        paymentsApproved = false;
        backend.on("/api/vehicle_drop_offs/create", (b, r) -> "ok," + newDropOff(b).id);
        backend.on("/api/vehicle_drop_offs/show", (b, r) -> {
            DropOff d = dropOffs(b).get(r.get("id"));
            return d == null ? null : d.xml();
        });
        backend.on("/api/vehicle_drop_offs/message", (b, r) -> {
            DropOff d = dropOffs(b).get(r.get("id"));
            if (d == null) {
                return null;
            }
            d.addChat("outgoing_message", r.get("message"), "", "");
            return "ok";
        });
        backend.on("/api/vehicle_drop_offs/cancel", (b, r) -> {
            DropOff d = dropOffs(b).get(r.get("id"));
            if (d == null) {
                return null;
            }
            d.status = "cancelled";
            return "ok";
        });
        backend.on("/api/payments/invoice", (b, r) -> "<html><body><h1>Invoice</h1><p>Service request "
                + esc(r.get("chat_item_id")) + "</p></body></html>");
        backend.on("/api/payments/submit", (b, r) -> {
            String answer = paymentsApproved ? "approved" : "declined";
            setPaymentStatus(b, r.get("chat_item_id"), paymentsApproved ? "payment_approved" : "payment_declined");
            return answer;
        });
        backend.on("/api/payments/decline", (b, r) -> {
            setPaymentStatus(b, r.get("chat_item_id"), "user_declined");
            return "ok";
        });
    }

    private static void setPaymentStatus(Backend b, String chatItemId, String status) {
        for (DropOff d : dropOffs(b).values()) {
            for (String[] c : d.chat) {
                if (c[0].equals(chatItemId) && c[1].equals("payment")) {
                    c[4] = status;
                }
            }
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
