// Stand-in for the shop's backend (not reachable here): order history, details, tracking, cancel, change of address,
// modification, return, replace, pickup addresses and reviews of placed orders.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the orders CartApi places (State.orders, in the shape of the app's orderhistory.Order). Each order also
 * keeps "status" (placed, packed, dispatched, delivered or canceled; none means placed), "dates" (status → day
 * reached) and "requests" (returns and replacements asked for); each line keeps "taken" (pieces asked back) and
 * "request" (what was asked). The state shown, the actions allowed and the tracking timeline follow from these.
 */
public final class OrderApi {
    private static final String SHOP = "www.shop.example", API = "api.shop.example", BARE = "shop.example",
            STORE = "www.store.example", GEM = "www.brightgem.example";
    /** The way an order goes until it is delivered; it can be canceled before it is dispatched. */
    public static final List<String> FLOW = List.of("placed", "packed", "dispatched", "delivered");
    private static final Map<String, String> TITLES = Map.of("placed", "Order Placed", "packed", "Packed",
            "dispatched", "Shipped", "delivered", "Delivered", "canceled", "Cancelled");
    private static final int PAGE = 5;

    private OrderApi() {
    }

    /** What the order desk keeps: the OTP sent to each phone, pickup addresses by id. */
    public static final class Desk {
        public final Map<String, String> otps = new HashMap<>();
        public final Map<String, JsonObject> pickupAddresses = new LinkedHashMap<>();
    }

    static void register(ShopServer s) {
        // Orders looked up by phone; the OTP's key is the phone owner's (a new account for a new phone).
        s.on("POST", STORE, "/api/v2/dontcache/users/generate_otp_for_deals", r -> {
            String phone = Json.str(r.json(), "phone_number");
            if (phone == null || !phone.matches("\\d{10}")) return Json.obj("success", false, "message", "Please enter a valid phone number");
            String otp = r.state.otp();
            r.state.area(Desk.class).otps.put(phone, otp);
            return Json.obj("success", true, "message", "OTP sent to " + phone);
        });
        s.on("POST", STORE, "/api/v2/dontcache/users/verify_otp_for_deals", r -> {
            JsonObject in = r.json();
            String phone = Json.str(in, "phone_number"), otp = r.state.area(Desk.class).otps.get(phone);
            if (otp == null || Long.parseLong(otp) != Json.num(in, "otp")) return Json.obj("success", false);
            r.state.area(Desk.class).otps.remove(phone);
            JsonObject user = r.state.findUser(null, phone);
            if (user == null) {
                user = Json.obj("id", r.state.nextId(), "name", "", "phone_number", phone, "spree_api_key", "key-phone-" + r.state.nextId());
                r.state.users.put(Json.str(user, "spree_api_key"), user);
            }
            return Json.obj("success", true, "api_key", Json.str(user, "spree_api_key"));
        });
        // The orders of the key's owner and those delivered to its phone, newest first, as the ERP lists them.
        s.on("GET", STORE, "/api/api_order/dontcache/get_order_data_from_erp", r -> {
            JsonObject user = r.state.user(r.q("api_key"));
            JsonArray orders = new JsonArray();
            for (JsonObject o : newestFirst(r.state)) {
                String phone = Json.str(user, "phone_number");
                if (user != null && (r.q("api_key").equals(Json.str(o, "user"))
                        || phone != null && phone.equals(Json.str(o.getAsJsonObject("address"), "phone")))) orders.add(erp(r.state, o));
            }
            return Json.obj("orders", orders);
        });
        // The order's web page the ERP list links to.
        s.on("GET", STORE, "/order_detail/{number}", r -> {
            JsonObject o = find(r.state, r.var("number"));
            if (o == null) return Reply.html("<html><body><h1>Order not found</h1></body></html>");
            StringBuilder items = new StringBuilder();
            for (JsonElement e : Json.array(o, "line_items")) {
                JsonObject line = e.getAsJsonObject();
                items.append("<li>").append(Json.num(line, "quantity")).append(" x ").append(Json.str(line, "product_name")).append("</li>");
            }
            return Reply.html("<html><body><h1>Order " + r.var("number") + "</h1><p>" + TITLES.get(status(o)) + "</p><ul>"
                    + items + "</ul><p>Total " + Json.str(o, "display_total") + "</p></body></html>");
        });
        // A user's (token) or a guest's (guest_token) orders, newest first, five a page.
        s.on("POST", SHOP, "/api/v1/order_history", r -> {
            JsonObject in = r.json();
            String token = Json.str(in, "token"), guest = Json.str(in, "guest_token");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : newestFirst(r.state)) {
                if (r.state.user(token) != null ? token.equals(Json.str(o, "user")) : guest != null && guest.equals(Json.str(o, "guest_token"))) mine.add(o);
            }
            JsonArray page = new JsonArray();
            for (JsonObject o : State.page(mine, Json.num(in, "page"), PAGE)) page.add(view(r.state, o));
            return Json.obj("history", page, "order_count", mine.size());
        });
        // An order with its price details and payment.
        s.on("POST", API + " " + BARE, "/api/v1/order_modification_details", r -> {
            JsonObject o = find(r.state, Json.str(r.json(), "order_id"));
            return o == null ? Json.obj() : details(r.state, o);
        });
        // The modification of a placed order of the asker's: each line a variant of one of the order's products and a
        // quantity in stock, lines left out taken off; modified_address_id the order's address or a saved pickup address.
        s.on("POST", BARE, "/api/v1/order_modification", r -> {
            JsonObject in = r.json(), o = find(r.state, Json.str(in, "order_number"));
            if (o == null || !owns(o, Json.str(in, "token"), null) && Json.str(o, "user") != null) return Json.obj("status", "failure", "message", "Order not found");
            if (!actions(o).contains("modify")) return Json.obj("status", "failure", "message", "This order can no longer be modified");
            String addressId = Json.str(in, "modified_address_id");
            JsonObject address = r.state.area(Desk.class).pickupAddresses.get(addressId);
            if (address == null && addressId != null && !addressId.equals(Json.str(o.getAsJsonObject("address"), "id")))
                return Json.obj("status", "failure", "message", "Please select an address");
            List<JsonObject> old = new ArrayList<>();
            for (JsonElement e : Json.array(o, "line_items")) old.add(e.getAsJsonObject());
            List<JsonObject[]> pairs = new ArrayList<>();
            for (JsonElement e : Json.array(in, "line_items")) {
                JsonObject item = e.getAsJsonObject(), p = r.state.productOfVariant(Json.num(item, "variant_id")), line = null;
                JsonObject v = p == null ? null : State.variant(p, Json.num(item, "variant_id"));
                for (JsonObject l : old) if (line == null && v != null && Json.num(l, "product_id") == Json.num(p, "id")) line = l;
                if (line == null) return Json.obj("status", "failure", "message", "This item is not in the order");
                old.remove(line);
                long qty = Json.num(item, "modified_quantity"), left = Json.num(v, "stock") + (Json.num(line, "variant_id") == Json.num(v, "id") ? Json.num(line, "quantity") : 0);
                if (qty < 1 || qty > left) return Json.obj("status", "failure", "message", "Only " + left + " of " + Json.str(p, "name") + " in size " + Json.str(v, "size") + " left");
                pairs.add(new JsonObject[]{line, v, item});
            }
            if (pairs.isEmpty()) return Json.obj("status", "failure", "message", "Please keep at least one item");
            long kept = Long.parseLong(Json.str(o, "display_total").replaceAll("\\D", "")) - charged(r.state, o);
            for (JsonElement e : Json.array(o, "line_items")) {
                JsonObject line = e.getAsJsonObject(), v = State.variant(r.state.productOfVariant(Json.num(line, "variant_id")), Json.num(line, "variant_id"));
                v.addProperty("stock", Json.num(v, "stock") + Json.num(line, "quantity"));
            }
            JsonArray lines = new JsonArray();
            for (JsonObject[] pair : pairs) {
                long qty = Json.num(pair[2], "modified_quantity");
                pair[1].addProperty("stock", Json.num(pair[1], "stock") - qty);
                pair[0].addProperty("variant_id", Json.num(pair[1], "id"));
                pair[0].addProperty("product_size", Json.str(pair[1], "size"));
                pair[0].addProperty("quantity", qty);
                pair[0].addProperty("total_amount", r.state.money(Long.parseLong(Json.str(pair[0], "price")) * qty));
                lines.add(pair[0]);
            }
            o.add("line_items", lines);
            o.addProperty("display_item_total", r.state.money(items(o)));
            o.addProperty("display_total", r.state.money(kept + charged(r.state, o)));
            if (address != null) o.add("address", address.deepCopy());
            return Json.obj("status", "success", "message", "Your order " + Json.str(o, "order_number") + " has been modified");
        });
        // An order for the return and replace screens.
        s.on("POST", SHOP, "/api/v1/order_history_detail", r -> {
            JsonObject o = find(r.state, Json.str(r.json(), "order_id"));
            return o == null ? Json.obj() : Json.obj("history", view(r.state, o));
        });
        // Cancel reasons, and cancelling an order of the asker's before it is dispatched.
        s.on("GET", SHOP + " " + API, "/api/v1/cancel_order", r -> {
            JsonObject o = find(r.state, r.q("order_number"));
            return Json.obj("order_found", o != null, "order_status", o == null ? null : status(o), "reasons", r.state.data.get("cancel_reasons"));
        });
        s.on("POST", SHOP + " " + API, "/api/v1/cancel_order_request", r -> {
            JsonObject in = r.json(), o = find(r.state, Json.str(in, "cancel_order_number"));
            String reason = Json.str(in, "cancel_order_reason");
            if (o == null || !owns(o, Json.str(in, "token"), Json.str(in, "guest_token"))) return Json.obj("status", "failure", "message", "Order not found");
            if (!beforeDispatch(o)) return Json.obj("status", "failure", "message", "This order has been " + TITLES.get(status(o)).toLowerCase() + " and can no longer be cancelled");
            if (reason == null || !r.state.data.getAsJsonObject("cancel_reasons").has(reason)) return Json.obj("status", "failure", "message", "Please select a reason");
            move(o, "canceled");
            o.addProperty("cancel_reason", reason);
            for (JsonElement e : Json.array(o, "line_items")) {
                JsonObject line = e.getAsJsonObject(), v = State.variant(r.state.productOfVariant(Json.num(line, "variant_id")), Json.num(line, "variant_id"));
                v.addProperty("stock", Json.num(v, "stock") + Json.num(line, "quantity"));
            }
            return Json.obj("status", "success", "message", "Your order " + Json.str(o, "order_number") + " has been cancelled");
        });
        // The shipping address of an order can change until it is dispatched.
        s.on("GET", API, "/api/v2/dontcache/account/check_address_status", r -> {
            JsonObject o = find(r.state, r.q("order_number"));
            return Json.obj("success", o != null && beforeDispatch(o), "not_in_erp", o != null && status(o).equals("placed"));
        });
        s.on("POST", STORE, "/api/v2/dontcache/account/update_address", r -> {
            JsonObject in = r.json(), o = find(r.state, Json.str(in, "order_number"));
            if (o == null || !beforeDispatch(o) || !owns(o, Json.str(in, "token"), null) && Json.str(o, "user") != null) return Json.obj("success", false);
            String phone = Json.str(in, "phone"), zip = Json.str(in, "zipcode");
            if (phone == null || !phone.matches("\\d{10}") || zip == null || Json.str(in, "address1") == null) return Json.obj("success", false);
            JsonObject address = o.getAsJsonObject("address");
            address.addProperty("firstname", Json.str(in, "full_name"));
            address.addProperty("address1", Json.str(in, "address1"));
            address.addProperty("city", Json.str(in, "city"));
            address.addProperty("zipcode", zip);
            address.addProperty("phone", phone);
            address.addProperty("state_id", Json.num(in, "state_id"));
            address.addProperty("state_name", Json.str(in, "state_name"));
            return Json.obj("success", true);
        });
        // Reasons, and asking back pieces of a delivered order (return, replacement, alternate product).
        s.on("GET", SHOP, "/api/v1/order_replacement_reasons", r -> Json.obj("reasons", r.state.data.get("return_reasons")));
        s.on("POST", SHOP, "/api/order_return", r -> takeBack(r.state, r.json(), false));
        s.on("POST", SHOP, "/api/order_return_replacement", r -> takeBack(r.state, r.json(), true));
        s.on("POST", SHOP, "/api/alternate_product_replacement", r -> {
            JsonObject o = find(r.state, Json.str(r.json(), "order_number"));
            if (o == null || !actions(o).contains("replace")) return Json.obj("success", false, "msg", "This order can not be replaced");
            JsonArray lines = new JsonArray();
            for (JsonElement e : Json.array(o, "line_items")) {
                JsonObject line = e.getAsJsonObject();
                long left = available(line);
                if (left == 0) continue;
                line.addProperty("taken", Json.num(line, "taken") + left);
                line.addProperty("request", "Alternate product requested");
                lines.add(Json.obj("variant_id", Json.num(line, "variant_id"), "quantity", left));
            }
            request(o, "Alternate product requested", lines, o.getAsJsonObject("address"), r.state);
            return Json.obj("success", true, "msg", "We will send you an alternate product");
        });
        // A pincode's localities; a pickup address for a return or replacement.
        s.on("POST", SHOP, "/api/v1/get_locality", r -> {
            JsonObject pin = r.state.pincode(Json.str(r.json(), "zipcode"));
            if (pin == null) return Json.obj("msg", "Please enter a valid pincode");
            JsonArray localities = new JsonArray();
            for (JsonElement l : Json.array(pin, "localities")) localities.add(Json.obj("id", String.valueOf(localities.size() + 1), "locality", l.getAsString()));
            return Json.obj("locality", localities, "city", Json.str(pin, "city"), "state", String.valueOf(Json.num(pin, "state_id")),
                    "state_name", Json.str(r.state.countryState(Json.num(pin, "state_id")), "name"));
        });
        s.on("POST", SHOP, "/api/v1/order_return_address", r -> {
            JsonObject in = r.json();
            String zip = String.valueOf(Json.num(in, "zipcode")), phone = Json.str(in, "phone");
            if (Json.str(in, "firstname") == null || phone == null || !phone.matches("\\d{10}") || Json.str(in, "address1") == null || !zip.matches("\\d{6}"))
                return Json.obj("success", false, "msg", "Please fill in the address");
            boolean pickup = pickup(r.state, zip);
            JsonObject address = Json.obj("id", String.valueOf(r.state.nextId()), "firstname", Json.str(in, "firstname"), "lastname", "",
                    "address1", Json.str(in, "address1"), "landmark", Json.str(in, "landmark"), "locality", Json.str(in, "locality"),
                    "city", Json.str(in, "city"), "zipcode", zip, "phone", phone, "state_id", Json.num(in, "state_id"),
                    "state_name", Json.str(r.state.countryState(Json.num(in, "state_id")), "name"), "country_id", Json.num(in, "country_id"),
                    "country_name", "India", "address_type", Json.str(in, "address_type"), "is_courier_available", pickup);
            r.state.area(Desk.class).pickupAddresses.put(Json.str(address, "id"), address);
            return Json.obj("success", true, "msg", pickup ? "reverse_pickup" : "self_shipped", "order_return_address", address);
        });
        // The products of a delivered order to review, and the reviews, kept with the products.
        s.on("GET", GEM, "/api/v2/cachethis/product_review_complete_order", r -> {
            JsonObject o = find(r.state, r.q("order_number"));
            JsonArray products = new JsonArray();
            List<Long> seen = new ArrayList<>();
            if (o != null && status(o).equals("delivered")) {
                for (JsonElement e : Json.array(o, "line_items")) {
                    JsonObject line = e.getAsJsonObject();
                    if (seen.contains(Json.num(line, "product_id"))) continue;
                    seen.add(Json.num(line, "product_id"));
                    products.add(Json.obj("id", Json.num(line, "product_id"), "name", Json.str(line, "product_name"), "image_url", Json.str(line, "image_url")));
                }
            }
            return Json.obj("user_name", o == null ? null : buyer(r.state, o), "order_product_details", products);
        });
        s.on("POST", GEM, "/api/v2/dontcache/submit_product_review", r -> {
            JsonObject in = r.json(), o = find(r.state, Json.str(in, "order_number"));
            if (o == null || !status(o).equals("delivered")) return Json.obj("success", false);
            int kept = 0;
            for (JsonElement e : Json.array(in, "reviews")) {
                JsonObject review = e.getAsJsonObject(), p = r.state.product(Json.num(review, "p_id"));
                long stars = Math.round(review.get("score").getAsDouble());
                if (p == null || stars < 1 || !bought(o, Json.num(p, "id"))) continue;
                JsonArray reviews = Json.array(p, "reviews");
                reviews.add(Json.obj("id", r.state.nextId(), "star_rating", Math.min(5, stars), "title", Json.str(review, "title"),
                        "comment", Json.str(review, "comment"), "user_name", Json.str(in, "user_name"), "order_number", Json.str(o, "order_number")));
                p.add("reviews", reviews);
                kept++;
            }
            return Json.obj("success", kept > 0);
        });
    }

    /**
     * Moves an order on to a later status as the warehouse reports it (placed → packed → dispatched → delivered),
     * stamping each step passed with today's date.
     */
    public static void advance(State st, String number, String status) {
        JsonObject o = find(st, number);
        if (o == null || !FLOW.contains(status(o)) || FLOW.indexOf(status) < FLOW.indexOf(status(o))) throw new IllegalArgumentException(number + " → " + status);
        for (String step : FLOW.subList(FLOW.indexOf(status(o)) + 1, FLOW.indexOf(status) + 1)) move(o, step);
    }

    private static void move(JsonObject o, String status) {
        dates(o).addProperty(status, LocalDate.now().toString());
        o.addProperty("status", status);
    }

    private static JsonObject dates(JsonObject o) {
        if (!o.has("dates")) o.add("dates", Json.obj("placed", Json.str(o, "order_date")));
        return o.getAsJsonObject("dates");
    }

    static String status(JsonObject o) {
        return o.has("status") ? Json.str(o, "status") : "placed";
    }

    private static boolean beforeDispatch(JsonObject o) {
        return status(o).equals("placed") || status(o).equals("packed");
    }

    /** What the buyer may do with the order in its status. */
    static List<String> actions(JsonObject o) {
        switch (status(o)) {
            case "placed":
                return List.of("cancel", "modify");
            case "packed":
                return List.of("cancel");
            case "dispatched":
                return List.of("track shipment");
            case "delivered":
                for (JsonElement e : Json.array(o, "line_items")) if (available(e.getAsJsonObject()) > 0) return List.of("return", "replace");
                return List.of("track shipment");
            default:
                return List.of();
        }
    }

    /** Pieces of a line the buyer still holds (not asked back). */
    private static long available(JsonObject line) {
        return Json.num(line, "quantity") - Json.num(line, "taken");
    }

    private static boolean owns(JsonObject o, String token, String guest) {
        return token != null && token.equals(Json.str(o, "user")) || guest != null && guest.equals(Json.str(o, "guest_token"));
    }

    private static boolean bought(JsonObject o, long productId) {
        for (JsonElement e : Json.array(o, "line_items")) if (Json.num(e.getAsJsonObject(), "product_id") == productId) return true;
        return false;
    }

    static JsonObject find(State st, String number) {
        for (JsonObject o : st.orders) if (Json.str(o, "order_number").equals(number)) return o;
        return null;
    }

    private static List<JsonObject> newestFirst(State st) {
        List<JsonObject> orders = new ArrayList<>(st.orders);
        java.util.Collections.reverse(orders);
        return orders;
    }

    /** A courier collects returns where it takes cash on delivery; elsewhere the buyer ships them. */
    private static boolean pickup(State st, String zip) {
        return Json.bool(st.pincode(zip), "cod");
    }

    private static String buyer(State st, JsonObject o) {
        JsonObject user = st.user(Json.str(o, "user"));
        String name = user == null ? null : Json.str(user, "name");
        return name == null || name.isEmpty() ? Json.str(o.getAsJsonObject("address"), "firstname") : name;
    }

    /** The order in the shape of the app's orderhistory.Order, as it stands. */
    static JsonObject view(State st, JsonObject o) {
        String status = status(o);
        List<String> actions = actions(o);
        boolean delivered = status.equals("delivered");
        JsonArray lines = new JsonArray();
        for (JsonElement e : Json.array(o, "line_items")) {
            JsonObject line = e.getAsJsonObject().deepCopy(), p = st.productOfVariant(Json.num(line, "variant_id"));
            line.addProperty("state", line.has("request") ? Json.str(line, "request") : TITLES.get(status));
            line.addProperty("can_modify", delivered && available(line) > 0);
            line.addProperty("available_quantity", available(line));
            line.addProperty("count_on_hand", Json.num(State.variant(p, Json.num(line, "variant_id")), "stock"));
            line.add("stocksize", st.details(p).get("stocksize"));
            line.remove("taken");
            line.remove("request");
            lines.add(line);
        }
        JsonObject address = o.getAsJsonObject("address").deepCopy();
        address.addProperty("is_courier_available", pickup(st, Json.str(address, "zipcode")));
        JsonArray localities = Json.array(st.pincode(Json.str(address, "zipcode")), "localities");
        if (!address.has("locality") && localities.size() > 0) address.add("locality", localities.get(0));
        return Json.obj("order_number", Json.str(o, "order_number"), "order_date", Json.str(o, "order_date"),
                "order_state", TITLES.get(status), "expected_delivery_date", Json.str(o, "expected_delivery_date"),
                "display_item_total", Json.str(o, "display_item_total"), "display_total", Json.str(o, "display_total"),
                "order_can_modify", !actions.isEmpty(), "modify_actions", actions, "is_cod", Json.bool(o, "is_cod"),
                "address", address, "line_items", lines, "track", track(o), "cod_and_shipping_data", o.get("cod_and_shipping_data"));
    }

    /** The timeline: each status reached with its day, then those still to come without one. */
    private static JsonObject track(JsonObject o) {
        JsonArray done = new JsonArray();
        JsonObject dates = dates(o);
        for (Map.Entry<String, JsonElement> step : dates.entrySet()) done.add(Json.obj("title", TITLES.get(step.getKey()), "date", step.getValue().getAsString()));
        if (!status(o).equals("canceled")) {
            for (String step : FLOW) if (!dates.has(step)) done.add(Json.obj("title", TITLES.get(step), "date", ""));
        }
        JsonObject courier = dates.has("dispatched")
                ? Json.obj("courier_name", "Shop Express", "courier_awb_no", "SE" + Json.str(o, "order_number").replaceAll("\\D", "")) : null;
        return Json.obj("last_state", TITLES.get(status(o)), "done_states", done, "return_states", Json.array(o, "requests"),
                "courier_details", courier, "can_cancel", beforeDispatch(o));
    }

    /** What the order's items come to. */
    private static long items(JsonObject o) {
        long items = 0;
        for (JsonElement e : Json.array(o, "line_items")) {
            JsonObject line = e.getAsJsonObject();
            items += Long.parseLong(Json.str(line, "price")) * Json.num(line, "quantity");
        }
        return items;
    }

    /** What follows from the order's items: their sum less the coupon's discount, plus shipping. */
    private static long charged(State st, JsonObject o) {
        long items = items(o), discount = 0;
        for (JsonElement c : Json.array(st.data, "coupons")) {
            if (c.getAsJsonObject().get("code").getAsString().equals(Json.str(o, "coupon"))) discount = CartApi.discount(st, o, c.getAsJsonObject());
        }
        return items - discount + CartApi.shipping(st, Json.str(o.getAsJsonObject("cod_and_shipping_data"), "type"), items - discount);
    }

    /** An order's details: the order, what was added to or taken off its items, the payment and the shipping charge. */
    private static JsonObject details(State st, JsonObject o) {
        JsonObject shop = st.shop();
        long items = items(o), total = Long.parseLong(Json.str(o, "display_total").replaceAll("\\D", ""));
        JsonArray adjustments = new JsonArray();
        long discount = 0, cod = Json.bool(o, "is_cod") ? Json.num(shop, "cod_charge") : 0, ship;
        for (JsonElement c : Json.array(st.data, "coupons")) {
            if (c.getAsJsonObject().get("code").getAsString().equals(Json.str(o, "coupon"))) {
                discount = CartApi.discount(st, o, c.getAsJsonObject());
                adjustments.add(Json.obj("id", 1, "label", Json.str(o, "coupon"), "source_type", "Spree::Coupon", "display_amount", "-" + st.money(discount)));
            }
        }
        String type = Json.str(o.getAsJsonObject("cod_and_shipping_data"), "type");
        ship = CartApi.shipping(st, type, items - discount);
        if (cod > 0) adjustments.add(Json.obj("id", 2, "label", "Cash on delivery charge", "source_type", "CodCharge", "display_amount", st.money(cod)));
        long rest = total - (items - discount + ship + cod);
        if (rest > 0) adjustments.add(Json.obj("id", 3, "label", "Gift wrap", "source_type", "GiftWrapMsg", "display_amount", st.money(rest)));
        if (rest < 0) adjustments.add(Json.obj("id", 4, "label", "Gift voucher", "source_type", "Spree::GiftCard", "display_amount", "-" + st.money(-rest)));
        JsonArray payments = new JsonArray();
        payments.add(Json.obj("display_amount", Json.str(o, "display_total"), "payment_method", Json.obj("id", 1, "name", Json.str(o, "payment_method"))));
        return Json.obj("history", view(st, o), "adjustments", adjustments, "payments", payments, "shipments", ship == 0 ? "" : st.money(ship));
    }

    /** The order as the ERP lists it (NewOrderHistoryActivity's ErpOrderDetails). */
    private static JsonObject erp(State st, JsonObject o) {
        JsonObject dates = dates(o);
        JsonArray lines = new JsonArray();
        for (JsonElement e : Json.array(o, "line_items")) {
            JsonObject line = e.getAsJsonObject();
            lines.add(Json.obj("name", Json.str(line, "product_name"), "image_url", Json.str(line, "image_url"),
                    "quantity", Json.num(line, "quantity"), "price", Json.str(line, "price")));
        }
        return Json.obj("order_number", Json.str(o, "order_number"), "name", buyer(st, o), "source", "android",
                "status", !status(o).equals("canceled"), "delivered", dates.has("delivered"),
                "delivered_at", dates.has("delivered") ? Json.str(dates, "delivered") : Json.str(o, "expected_delivery_date"),
                "payment_method", Json.str(o, "payment_method"), "track_hash", Json.obj("place_date", Json.str(dates, "placed"),
                        "pack_date", Json.str(dates, "packed"), "dispatch_date", Json.str(dates, "dispatched")), "line_items", lines);
    }

    /**
     * Asks back pieces of a delivered order: each line's variant with a quantity it still holds and a reason
     * of the shop's; a replacement names a variant of the same product in stock, and a cash-on-delivery return the
     * bank account to refund. The pickup address is the order's or a saved one.
     */
    private static JsonObject takeBack(State st, JsonObject in, boolean replace) {
        JsonObject o = find(st, Json.str(in, "order_number"));
        String token = Json.str(in, "token");
        if (o == null || Json.str(o, "user") != null && !Json.str(o, "user").equals(token)) return refused("Order not found");
        if (!actions(o).contains(replace ? "replace" : "return")) return refused("This order can not be " + (replace ? "replaced" : "returned"));
        JsonArray asked = Json.array(in, "line_items");
        if (asked.size() == 0) return refused("Please select an item");
        List<JsonObject[]> pairs = new ArrayList<>();
        for (JsonElement e : asked) {
            JsonObject item = e.getAsJsonObject(), line = State.line(Json.array(o, "line_items"), Json.num(item, "variant_id"));
            long qty = Json.num(item, "quantity");
            if (line == null || qty < 1 || qty > available(line)) return refused("You can ask back at most " + (line == null ? 0 : available(line)) + " of this item");
            if (!Json.array(st.data, "return_reasons").contains(item.get("reason"))) return refused("Please select a reason");
            if (replace) {
                JsonObject p = st.productOfVariant(Json.num(item, "replacement_variant")), v = p == null ? null : State.variant(p, Json.num(item, "replacement_variant"));
                if (v == null || Json.num(p, "id") != Json.num(line, "product_id") || Json.num(v, "stock") < qty) return refused("This size is out of stock");
            }
            pairs.add(new JsonObject[]{item, line});
        }
        if (!replace && Json.bool(o, "is_cod") && (blank(Json.str(in, "account_holder_name")) || blank(Json.str(in, "bank_name"))
                || blank(Json.str(in, "account_number")) || !String.valueOf(Json.str(in, "ifsc_code")).matches("[A-Z]{4}\\d{7}"))) {
            return refused("Please fill in the bank account for the refund");
        }
        JsonObject address = st.area(Desk.class).pickupAddresses.get(Json.str(in, "selected_address_id"));
        if (address == null) address = o.getAsJsonObject("address");
        String what = replace ? "Replacement requested" : "Return requested";
        for (JsonObject[] pair : pairs) {
            long qty = Json.num(pair[0], "quantity");
            pair[1].addProperty("taken", Json.num(pair[1], "taken") + qty);
            pair[1].addProperty("request", what);
            if (replace) {
                JsonObject v = State.variant(st.productOfVariant(Json.num(pair[0], "replacement_variant")), Json.num(pair[0], "replacement_variant"));
                v.addProperty("stock", Json.num(v, "stock") - qty);
            }
        }
        JsonObject request = request(o, what, asked, address, st);
        request.addProperty("remarks", Json.str(in, "additional_remarks"));
        if (!replace && Json.bool(o, "is_cod")) {
            request.add("refund_to", Json.obj("name", Json.str(in, "account_holder_name"), "bank", Json.str(in, "bank_name"),
                    "account", Json.str(in, "account_number"), "ifsc", Json.str(in, "ifsc_code")));
        }
        return Json.obj("success", "true", "msg", what + " for order " + Json.str(o, "order_number"));
    }

    /** Keeps a request with the order; it shows in the order's return timeline. */
    private static JsonObject request(JsonObject o, String title, JsonArray lines, JsonObject address, State st) {
        boolean pickup = pickup(st, Json.str(address, "zipcode"));
        JsonObject request = Json.obj("title", title, "date", LocalDate.now().toString(), "line_items", lines,
                "address", address, "self_ship", !pickup, "location", pickup ? "Pickup from " + Json.str(address, "city") : "Ship it to us");
        JsonArray requests = Json.array(o, "requests");
        requests.add(request);
        o.add("requests", requests);
        return request;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject refused(String msg) {
        return Json.obj("success", "false", "msg", msg);
    }
}
