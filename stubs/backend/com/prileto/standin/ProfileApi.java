/* Back-end stand-in: the endpoints for profiles, notification settings, form messages and service appointments. */
package com.prileto.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileApi {

    private ProfileApi() {
    }

    static void register(Backend backend) {
        // state "profiles": customer id -> the profile's fields; the answer is the customer id
        backend.on("/api/customers/save_profile", (b, r) -> {
            Map<String, Map<String, String>> profiles = map(b, "profiles");
            String id = r.get("customer_id");
            if (id == null || !profiles.containsKey(id)) {
                id = String.valueOf(1001 + profiles.size());
            }
            profiles.put(id, new LinkedHashMap<>(r.params));
            return id;
        });
        // state "vehicles": the synced vehicles' fields, in order; the answer is the customer vehicle id,
        // a new one for a vehicle sent without one (0), else the one it was sent with
        backend.on("/api/customers/sync_vehicle", (b, r) -> {
            List<Map<String, String>> vehicles = list(b, "vehicles");
            String id = r.get("customer_vehicle_id");
            if (id == null || id.equals("0")) {
                id = String.valueOf(2001 + vehicles.size());
            }
            vehicles.add(new LinkedHashMap<>(r.params));
            return id;
        });
        // state "notification_settings": customer id -> sales/service/general
        backend.on("/api/notification_settings", (b, r) -> {
            Map<String, Map<String, String>> all = map(b, "notification_settings");
            Map<String, String> s = all.get(r.get("customer_id"));
            StringBuilder xml = new StringBuilder("<notification_settings");
            if (s != null) {
                for (String key : new String[] {"sales", "service", "general"}) {
                    xml.append(' ').append(key).append("=\"").append(s.get(key)).append('"');
                }
            }
            return xml.append("/>").toString();
        });
        backend.on("/api/notification_settings/update", (b, r) -> {
            Map<String, String> s = new LinkedHashMap<>();
            for (String key : new String[] {"sales", "service", "general"}) {
                s.put(key, r.get(key));
            }
            Map<String, Map<String, String>> all = map(b, "notification_settings");
            all.put(r.get("customer_id"), s);
            return "ok";
        });
        // state "messages": every form message and guide appointment, in order
        backend.on("/api/received_messages/create_new_message", (b, r) -> {
            list(b, "messages").add(new LinkedHashMap<>(r.params));
            return "success";
        });
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Backend b, String name) {
        return (Map<String, V>) b.state.computeIfAbsent(name, k -> new LinkedHashMap<String, V>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> list(Backend b, String name) {
        return (List<Map<String, String>>) b.state.computeIfAbsent(name, k -> new ArrayList<Map<String, String>>());
    }
}
