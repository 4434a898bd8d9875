/* Back-end stand-in: the endpoints for inventory search, counts, filter options and OfferLogix quotes. */
package com.prileto.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * The sample dealer's inventory: 36 vehicles made in code (new and used, six makes, several models,
 * years, body styles and prices, photos from stubs/data/images), two inventories ("inv-dt" and "inv-ws", the sample dealer's).
 * GET /api/inventory_items.xml filters by every parameter the app sends (inventory_id, new_used,
 * make, model, body, year: comma lists; max_price; q: words in any field; vin; stock), sorts
 * (sort=field_ASC|DESC) and pages (20 a page); the total is the count of all matches.
 * GET /api/inventory_options.xml gives, for the same filters, the values still on offer for
 * each search step and the price range. GET /quote/vindecoderaj.php stands in for the OfferLogix
 * quote service: finance programs for the VIN's vehicle with the down payment sent, or an error.
 */
final class InventoryApi {

    static final String[] FIELDS = {"stockNumber", "vin", "year", "make", "model", "body", "condition", "mileage",
            "price", "dealerId", "locationCode", "phone", "description", "options", "photos"};
    private static final String[][] MODELS = {
            {"Ford", "F-150", "Truck"}, {"Ford", "Escape", "SUV"}, {"Ford", "Mustang", "Coupe"},
            {"Honda", "Civic", "Sedan"}, {"Honda", "CR-V", "SUV"}, {"Toyota", "Camry", "Sedan"},
            {"Toyota", "Tacoma", "Truck"}, {"Chevrolet", "Silverado", "Truck"}, {"Chevrolet", "Malibu", "Sedan"},
            {"Nissan", "Altima", "Sedan"}, {"Jeep", "Grand Cherokee", "SUV"}, {"Jeep", "Wrangler", "SUV"}};
    private static final String[] PHOTOS = {"inv_red", "inv_blue", "inv_green", "inv_silver"};
    private static final int PAGE = 20;

    private InventoryApi() {
    }

    /** The 36 sample vehicles, each a map of the feed's fields. */
    static List<Map<String, String>> vehicles() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < 36; i++) {
            String[] m = MODELS[i % MODELS.length];
            boolean isNew = i % 3 != 0;
            int year = isNew ? 2026 - i % 2 : 2016 + i % 8;
            Map<String, String> v = new LinkedHashMap<>();
            v.put("stockNumber", "S" + (1000 + i));
            v.put("vin", String.format(Locale.ROOT, "1PRLT%02dX%s%07d", i, m[0].substring(0, 2).toUpperCase(), 100000 + i * 37));
            v.put("year", String.valueOf(year));
            v.put("make", m[0]);
            v.put("model", m[1]);
            v.put("body", m[2]);
            v.put("condition", isNew ? "new" : "used");
            v.put("mileage", isNew ? String.valueOf(5 + i) : String.format(Locale.ROOT, "%,d", 9000 + i * 2750));
            v.put("price", String.format(Locale.ROOT, "%.1f", 15000.0 + (i * 7919 % 36) * 1000 + (isNew ? 8000 : 0)));
            v.put("dealerId", i % 4 == 3 ? "inv-ws" : "inv-dt");
            v.put("locationCode", i % 4 == 3 ? "WS" : "DT");
            v.put("phone", "5550100" + (i % 4 == 3 ? "2" : "1"));
            v.put("description", i % 5 == 4 ? "" : "<p>" + year + " " + m[0] + " " + m[1] + " in great shape.</p>");
            v.put("options", i % 2 == 0 ? "Bluetooth,Backup Camera,Heated Seats" : "");
            StringBuilder photos = new StringBuilder();
            for (int p = 0; p < (i % 7 == 6 ? 0 : 1 + i % 3); p++) {
                photos.append(p == 0 ? "" : ",").append(Backend.BASE).append("/data/images/").append(PHOTOS[(i + p) % 4]).append(".png");
            }
            v.put("photos", photos.toString());
            list.add(v);
        }
        return list;
    }

    static void register(Backend backend) {
        backend.on("/api/inventory_items.xml", (b, r) -> items(r));
        backend.on("/api/inventory_options.xml", (b, r) -> options(r));
        backend.on("/quote/vindecoderaj.php", (b, r) -> quote(r));
    }

    private static boolean in(String list, String value) {
        return list == null || list.isEmpty() || Arrays.asList(list.toLowerCase().split(",")).contains(value.toLowerCase());
    }

    /** The vehicles that match every filter of the request. */
    static List<Map<String, String>> matches(Backend.Request r) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> v : vehicles()) {
            boolean ok = in(r.get("inventory_id"), v.get("dealerId")) && in(r.get("new_used"), v.get("condition"))
                    && in(r.get("make"), v.get("make")) && in(r.get("model"), v.get("model"))
                    && in(r.get("body"), v.get("body")) && in(r.get("year"), v.get("year"))
                    && in(r.get("vin"), v.get("vin")) && in(r.get("stock"), v.get("stockNumber"));
            if (r.get("max_price") != null && !r.get("max_price").isEmpty()) {
                ok &= Double.parseDouble(v.get("price")) <= Double.parseDouble(r.get("max_price"));
            }
            if (r.get("q") != null) {
                String all = String.join(" ", v.values()).toLowerCase();
                for (String word : r.get("q").toLowerCase().split("\\s+")) {
                    ok &= all.contains(word);
                }
            }
            if (ok) {
                found.add(v);
            }
        }
        return found;
    }

    private static String items(Backend.Request r) {
        List<Map<String, String>> found = matches(r);
        String sort = r.get("sort") == null ? "year_DESC" : r.get("sort");
        String field = sort.substring(0, sort.indexOf('_'));
        Comparator<Map<String, String>> order = field.equals("make") || field.equals("model")
                ? Comparator.comparing(v -> v.get(field))
                : Comparator.comparingDouble(v -> Double.parseDouble(v.get(field).replace(",", "")));
        found.sort(sort.endsWith("_DESC") ? order.reversed() : order);
        int page = r.get("page") == null ? 1 : Integer.parseInt(r.get("page"));
        StringBuilder xml = new StringBuilder("<inventory total=\"" + found.size() + "\" page=\"" + page + "\">");
        for (Map<String, String> v : found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))) {
            xml.append("<item>");
            for (String f : FIELDS) {
                xml.append('<').append(f).append('>').append(escape(v.get(f))).append("</").append(f).append('>');
            }
            xml.append("</item>");
        }
        return xml.append("</inventory>").toString();
    }

    private static String options(Backend.Request r) {
        List<Map<String, String>> found = matches(r);
        String[][] lists = {{"new_used", "condition"}, {"years", "year"}, {"makes", "make"}, {"models", "model"}, {"styles", "body"}};
        StringBuilder xml = new StringBuilder("<search_options>");
        for (String[] list : lists) {
            TreeSet<String> values = new TreeSet<>();
            found.forEach(v -> values.add(v.get(list[1])));
            xml.append('<').append(list[0]).append('>');
            (list[0].equals("years") ? values.descendingSet() : values).forEach(o -> xml.append("<option>").append(escape(o)).append("</option>"));
            xml.append("</").append(list[0]).append('>');
        }
        double min = found.stream().mapToDouble(v -> Double.parseDouble(v.get("price"))).min().orElse(0);
        double max = found.stream().mapToDouble(v -> Double.parseDouble(v.get("price"))).max().orElse(0);
        return xml.append("<price min=\"").append(min).append("\" max=\"").append(max).append("\"/></search_options>").toString();
    }

    /** Finance programs for the vehicle: 36, 60 and 72 months of (purchase - down) at fixed rates. */
    private static String quote(Backend.Request r) {
        double down, purchase;
        try {
            down = Double.parseDouble(r.get("DownPayment"));
            purchase = Double.parseDouble(r.get("Purchase"));
        } catch (RuntimeException e) {
            return "<deals><error>Invalid down payment or price</error></deals>";
        }
        boolean known = vehicles().stream().anyMatch(v -> v.get("vin").equals(r.get("VIN")));
        if (!known || down < 0 || down >= purchase || r.get("Source") == null || r.get("Source").equals("null")) {
            return "<deals><error>Cannot quote this vehicle with this down payment</error></deals>";
        }
        StringBuilder xml = new StringBuilder("<deals>");
        int[] terms = {36, 60, 72};
        double[] aprs = {2.9, 4.9, 5.9};
        for (int i = 0; i < terms.length; i++) {
            double rate = aprs[i] / 1200;
            double payment = (purchase - down) * rate / (1 - Math.pow(1 + rate, -terms[i]));
            xml.append(String.format(Locale.ROOT, "<deal program=\"%s Finance %d\" price=\"%.2f\" payment=\"%.2f\" term=\"%d\" down=\"%.2f\" apr=\"%.1f\"/>",
                    r.get("Source"), terms[i], purchase, payment, terms[i], down, aprs[i]));
        }
        return xml.append("</deals>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
