// Stand-in for the shop's backend (not reachable here): wishlist, cart, coupons, addresses, payment, order placing, thank-you page.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * A cart (State.carts, by guest token) keeps, besides number, token, line_items and user: "coupon" (code),
 * "gift_wrap" (message), "ship_address" (an address in the app's ShippingAddress shape), "shipping_type", "email"
 * and "voucher" (a gift voucher code that pays part of it). Totals, coupon rules (data "coupons"), shipping and
 * payment methods (data "shop", "pincodes", "checkout") are worked out on every answer. A user's saved addresses are the user's "addresses". Placed orders go to
 * State.orders in the shape of the app's orderhistory.Order, with "user", "guest_token", "email",
 * "payment_method", "placed_at" (ms), "ship_address" and, once sent, "feedback" beside it.
 */
final class CartApi {
    private static final String SHOP = "www.shop.example", STORE = "www.store.example";

    private CartApi() {
    }

    /** What the address form logged; feedback sent (also kept on its order as "feedback"). */
    static final class Checkout {
        final List<JsonObject> addressLogs = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
    }

    static void register(ShopServer s) {
        // Wishlist of a user (by token); a guest keeps the ids on the phone and asks for their products.
        s.on("POST", SHOP, "/api/v1/wished_product", r -> {
            JsonObject in = r.json();
            if (r.state.user(Json.str(in, "token")) == null) return Json.obj("success", false);
            long id = Json.num(in, "variant_id");
            if (r.state.productOfVariant(id) == null) return Json.obj("success", false);
            r.state.wishlist(Json.str(in, "token")).add(id);
            return Json.obj("success", true);
        });
        s.on("POST", SHOP, "/api/v1/wished_product/delete", r -> {
            JsonObject in = r.json();
            boolean removed = r.state.user(Json.str(in, "token")) != null && r.state.wishlist(Json.str(in, "token")).remove(Json.num(in, "variant_id"));
            return Json.obj("success", String.valueOf(removed));
        });
        s.on("POST", SHOP, "/api/v1/wished_product/show", r -> {
            JsonObject in = r.json();
            String token = Json.str(in, "token");
            return wishedPage(r.state, r.state.user(token) == null ? new LinkedHashSet<>() : r.state.wishlist(token), Json.num(in, "page"));
        });
        s.on("POST", SHOP, "/api/v1/wished_product/guestuserwishedproduct", r -> {
            JsonObject in = r.json();
            return wishedPage(r.state, new LinkedHashSet<>(Json.numbers(in, "wishedproductids")), Json.num(in, "page"));
        });
        registerAddToCart(s);
        // The cart and its changes; each answers the whole cart again (removing a line or the gift wrap only success).
        s.on("POST", SHOP, "/api/orders/guesttokenorders", r -> order(r.state, guest(r), cart(r)));
        s.on("POST", SHOP, "/api/orders/orderitemqtychange", r -> changeLine(r, false));
        s.on("POST", SHOP, "/api/orders/orderitemsizechange", r -> changeLine(r, true));
        s.on("POST", SHOP, "/api/orders/deletelineitemfromorder", CartApi::removeLine);
        s.on("POST", SHOP, "/api/orders/apply_giftwrap", r -> {
            JsonObject cart = cart(r);
            if (cart == null) return Reply.json(404, Json.obj("success", "false"));
            cart.addProperty("gift_wrap", String.valueOf(Json.str(r.json(), "giftwrap_text")));
            return order(r.state, guest(r), cart);
        });
        s.on("POST", SHOP, "/api/orders/removegiftwrap", r -> {
            JsonObject cart = cart(r);
            return Json.obj("success", String.valueOf(cart != null && cart.remove("gift_wrap") != null));
        });
        s.on("POST", SHOP, "/api/orders/removecoupon", r -> {
            JsonObject cart = cart(r);
            if (cart != null) cart.remove("coupon");
            return order(r.state, guest(r), cart);
        });
        // Coupons for this cart, and applying one by its code.
        s.on("GET", SHOP, "/api/api_order/dontcache/applicable_coupons", CartApi::coupons);
        s.on("POST", SHOP, "/api/orders/applycouponcode", CartApi::applyCoupon);
        // Saved addresses; choosing, adding or editing the delivery address and the shipping method.
        s.on("POST", SHOP, "/api/v1/address_listing", r -> {
            JsonObject in = r.json();
            JsonObject cart = cart(r), answer = order(r.state, guest(r), cart);
            JsonArray saved = addresses(r.state, Json.str(in, "token"));
            if (saved == null) saved = Json.arr(cart != null && cart.has("ship_address") ? List.of(cart.get("ship_address")) : List.of());
            answer.add("alladdress", saved);
            return answer;
        });
        s.on("POST", SHOP, "/api/checkouts/update_address", CartApi::updateAddress);
        // On www.store.example: form opened for a cart the shop has, form fields logged, countries, states, pincode lookup.
        s.on("POST", STORE, "/api/update_address_state", r -> Json.obj("success", cart(r) != null));
        s.on("POST", STORE, "/api/log_address_details", r -> {
            r.state.area(Checkout.class).addressLogs.add(r.json());
            return Json.obj("success", true);
        });
        s.on("GET", STORE, "/api/get_countries", r -> {
            JsonArray countries = new JsonArray();
            for (JsonElement e : Json.array(r.state.data, "countries")) {
                JsonObject c = e.getAsJsonObject();
                countries.add(Json.obj("id", Json.num(c, "id"), "name", Json.str(c, "name"), "iso", Json.str(c, "iso"),
                        "iso_name", Json.str(c, "name").toUpperCase(Locale.ROOT), "states_required", true));
            }
            return Json.obj("countries", countries);
        });
        s.on("GET", STORE, "/api/countries/{id}/states", r -> {
            JsonArray states = new JsonArray();
            JsonObject country = country(r.state, Long.parseLong(r.var("id")));
            for (JsonElement e : Json.array(country, "states")) {
                JsonObject st = e.getAsJsonObject().deepCopy();
                st.addProperty("country_id", Json.num(country, "id"));
                states.add(st);
            }
            return Json.obj("states", states);
        });
        s.on("POST", STORE, "/api/v1/get_locality", r -> {
            String zip = String.valueOf(Json.str(r.json(), "zipcode"));
            JsonObject pin = r.state.pincode(zip);
            if (pin == null) return Json.obj("msg", "Please enter a valid pincode");
            JsonObject state = r.state.countryState(Json.num(pin, "state_id"));
            long tier = Json.num(pin, "tier");
            JsonArray localities = new JsonArray();
            for (JsonElement l : Json.array(pin, "localities")) localities.add(Json.obj("name", l.getAsString()));
            return Json.obj("city", Json.str(pin, "city"), "state", String.valueOf(Json.num(pin, "state_id")),
                    "state_name", Json.str(state, "name"), "tier", tier, "house_number_block", tier == 2,
                    "address_length_block", tier >= 3, "locality", localities);
        });
        // Delivery options, Payback points (a loyalty service, not rebuilt: never redeemed; the app hides
        // the option), gift voucher, cash on delivery, the online gateway (a billing service: a plain page, and the
        // order-status check answers unpaid).
        s.on("POST", SHOP, "/api/v1/get_pincode_shipping_details", CartApi::shippingOptions);
        s.on("GET", SHOP, "/api/v1/redeempaybackpoint", r -> Json.obj("success", false, "message", "Payback points cannot be redeemed here"));
        s.on("POST", SHOP, "/api/v1/gift_voucher", CartApi::giftVoucher);
        s.on("POST", SHOP, "/api/v1/cod", CartApi::cod);
        for (String page : new String[]{"payuwebview", "paytmwebview", "mobiwikwebviewpayment", "oxigenwebview", "amazonpaywebview", "paypalpaymentwebview"}) {
            s.on("GET", SHOP, "/api/v1/" + page, r -> Reply.html("<html><body><h1>Payment gateway (stand-in)</h1>"
                    + "<p>This billing service is not rebuilt; no payment is taken.</p>"
                    + "<a href='" + paymentUrl("success") + "'>Pay</a> <a href='" + paymentUrl("failure") + "'>Fail</a> "
                    + "<a href='" + paymentUrl("cancel") + "'>Cancel</a></body></html>"));
        }
        s.on("GET", SHOP, "/payment/{result}", r -> Reply.html("<html><body>Payment " + r.var("result") + "</body></html>"));
        s.on("POST", "shop.example", "/api/v1/is_order_completed", r -> Json.obj("success", false));
        // Recommendations for an order, feedback (the referral link after an order is the account area's).
        s.on("GET", STORE, "/api/v1/ocrecommendedproduct", CartApi::recommended);
        s.on("POST", SHOP, "/api/v1/save_user_feedback", r -> {
            JsonObject in = r.json();
            if (String.valueOf(Json.str(in, "feedback")).trim().isEmpty()) return Json.obj("success", false, "reason", "Please write your feedback");
            r.state.area(Checkout.class).feedback.add(in);
            JsonObject order = OrderApi.find(r.state, Json.str(in, "src_value"));
            if (order != null) order.add("feedback", in);
            return Json.obj("success", true, "reason", "Thank you for your feedback");
        });
    }

    /** The cart a logged-in user (token) shops with, else the guest token of the request (body or query). */
    private static String guest(State st, JsonObject in) {
        JsonObject user = st.user(Json.str(in, "token"));
        String guest = Json.given(in, "guest_token"), own = user == null ? null : Json.str(user, "guest_token");
        if (own != null && st.carts.containsKey(own)) return own;
        return guest == null ? own : guest;
    }

    private static String guest(Req r) {
        JsonObject in = r.json();
        if (r.q("guest_token") != null) in.addProperty("guest_token", r.q("guest_token"));
        if (r.q("token") != null) in.addProperty("token", r.q("token"));
        return guest(r.state, in);
    }

    /** The request's cart; it keeps the cart views the app counted ("cartview"), when the request sends them. */
    private static JsonObject cart(Req r) {
        String guest = guest(r);
        JsonObject cart = guest == null ? null : r.state.carts.get(guest);
        if (cart != null && r.json().has("cartview")) cart.add("cartview", r.json().get("cartview"));
        return cart;
    }

    private static JsonObject lineById(JsonObject cart, String id) {
        for (JsonElement e : Json.array(cart, "line_items")) if (String.valueOf(Json.num(e.getAsJsonObject(), "id")).equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static Object wishedPage(State st, Set<Long> ids, long page) {
        List<JsonObject> products = new ArrayList<>();
        for (long id : ids) {
            JsonObject p = st.productOfVariant(id);
            if (p != null) products.add(st.details(p));
        }
        return Json.obj("wishedprod", Json.arr(State.page(products, page, 10)),
                "total_count", products.size());
    }

    /** A line's quantity (up to the stock) or its size (another size of the same product, keeping the quantity). */
    private static Object changeLine(Req r, boolean size) {
        JsonObject in = r.json(), cart = cart(r);
        JsonObject line = lineById(cart, Json.str(in, "line_item_id"));
        if (line != null) {
            long variantId = size ? Json.num(in, "variant_id") : Json.num(line, "variant_id");
            JsonObject p = r.state.productOfVariant(Json.num(line, "variant_id"));
            JsonObject v = State.variant(p, variantId);
            long qty = size ? Json.num(line, "quantity") : Json.num(in, "quantity");
            if (v != null && Json.num(v, "stock") > 0 && qty > 0) {
                JsonObject same = size ? State.line(Json.array(cart, "line_items"), variantId) : null;
                if (same != null && same != line) {
                    Json.array(cart, "line_items").remove(line);
                    line = same;
                    qty += Json.num(same, "quantity");
                }
                line.addProperty("variant_id", variantId);
                line.addProperty("quantity", Math.min(qty, Json.num(v, "stock")));
            }
        }
        return order(r.state, guest(r), cart);
    }

    /** Removes a line; "move to wishlist" of a logged-in user also wishes its product. */
    private static Object removeLine(Req r) {
        JsonObject in = r.json(), cart = cart(r);
        JsonObject line = lineById(cart, Json.str(in, "line_item_id"));
        if (line == null) return Json.obj("success", "false");
        Json.array(cart, "line_items").remove(line);
        String token = Json.str(in, "token");
        if ("yes".equals(Json.str(in, "addtowishlist")) && r.state.user(token) != null) r.state.wishlist(token).add(Json.num(line, "variant_id") / 10 * 10);
        return Json.obj("success", "true");
    }

    // ---- coupons

    /** The coupon with this code that the cart's owner may use (one with a "user" is that user's alone). */
    private static JsonObject coupon(State st, String code, JsonObject cart) {
        for (JsonElement e : Json.array(st.data, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.str(c, "code").equalsIgnoreCase(String.valueOf(code).trim()) && mayUse(c, cart)) return c;
        }
        return null;
    }

    private static boolean mayUse(JsonObject coupon, JsonObject cart) {
        return !coupon.has("user") || Json.str(coupon, "user").equals(Json.str(cart, "user"));
    }

    /** Total of the cart's lines the coupon counts (its taxon and gender, when it names them). */
    private static long eligibleTotal(State st, JsonObject cart, JsonObject coupon) {
        long total = 0;
        for (JsonElement e : Json.array(cart, "line_items")) {
            JsonObject line = e.getAsJsonObject(), p = st.productOfVariant(Json.num(line, "variant_id"));
            if (!appliesTo(coupon, p)) continue;
            total += Json.num(p, "price") * Json.num(line, "quantity");
        }
        return total;
    }

    /** Whether the coupon counts the product: of its taxon and gender, when the coupon names them. */
    static boolean appliesTo(JsonObject coupon, JsonObject p) {
        return (!coupon.has("taxon") || Json.str(coupon, "taxon").equals(Json.str(p, "taxon")))
                && (!coupon.has("gender") || Json.str(coupon, "gender").equals(Json.str(p, "gender")));
    }

    /** Whether the coupon's last day (valid_until, when it has one) has passed. */
    static boolean expired(JsonObject coupon) {
        return coupon.has("valid_until") && LocalDate.parse(Json.str(coupon, "valid_until")).isBefore(LocalDate.now());
    }

    /** Why the coupon does not apply to this cart (the message the app shows), or null when it does. */
    static String refusal(State st, JsonObject cart, JsonObject coupon, String guest) {
        if (coupon == null) return "Invalid coupon code";
        if (expired(coupon)) return "This coupon has expired";
        if (Json.bool(coupon, "first_order")) {
            String user = Json.str(cart, "user");
            for (JsonObject o : st.orders) {
                if (user != null ? user.equals(Json.str(o, "user")) : String.valueOf(guest).equals(Json.str(o, "guest_token"))) {
                    return "This coupon is valid on your first order only";
                }
            }
        }
        long eligible = eligibleTotal(st, cart, coupon);
        if (eligible == 0) return "This coupon does not apply to the items in your cart";
        long min = Json.num(coupon, "min_total");
        if (eligible < min) return "Add items worth " + st.money(min - eligible) + " more to use this coupon";
        return null;
    }

    static long discount(State st, JsonObject cart, JsonObject coupon) {
        long eligible = eligibleTotal(st, cart, coupon), value = Json.num(coupon, "value");
        long off = "percent".equals(Json.str(coupon, "kind")) ? Math.round(eligible * value / 100.0) : value;
        if (coupon.has("max_discount")) off = Math.min(off, Json.num(coupon, "max_discount"));
        return Math.min(off, eligible);
    }

    private static Object coupons(Req r) {
        State st = r.state;
        String guest = guest(r);
        JsonObject cart = cart(r) == null ? new JsonObject() : cart(r);
        JsonArray applicable = new JsonArray(), other = new JsonArray();
        for (JsonElement e : Json.array(st.data, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!mayUse(c, cart)) continue;
            String refusal = refusal(st, cart, c, guest);
            (refusal == null ? applicable : other).add(Json.obj("coupon_code", Json.str(c, "code"), "message", Json.str(c, "message"),
                    "additional_message", refusal == null ? "You save " + st.money(discount(st, cart, c)) : refusal));
        }
        return Json.obj("coupons", Json.obj("applicable_coupons", applicable, "non_applicable_coupons", other));
    }

    private static Object applyCoupon(Req r) {
        State st = r.state;
        JsonObject in = r.json(), cart = cart(r);
        if (cart == null || Json.array(cart, "line_items").size() == 0) return Json.obj("is_coupon_applied", false, "message", "Your cart is empty");
        JsonObject coupon = coupon(st, Json.str(in, "coupon_code"), cart);
        String refusal = refusal(st, cart, coupon, guest(r));
        if (refusal != null) return Json.obj("is_coupon_applied", false, "message", refusal);
        cart.addProperty("coupon", Json.str(coupon, "code"));
        return Json.obj("is_coupon_applied", true, "message", Json.str(coupon, "code") + " applied: you save " + st.money(discount(st, cart, coupon)));
    }

    // ---- totals and the order the app reads

    /** What a cart adds up to. */
    static final class Totals {
        long items, discount, wrap, ship, voucher, total;
        JsonObject coupon;
    }

    static Totals totals(State st, JsonObject cart, String guest) {
        Totals t = new Totals();
        JsonObject shop = st.shop();
        for (JsonElement e : Json.array(cart, "line_items")) {
            JsonObject line = e.getAsJsonObject();
            t.items += Json.num(st.productOfVariant(Json.num(line, "variant_id")), "price") * Json.num(line, "quantity");
        }
        if (cart != null && cart.has("coupon")) {
            JsonObject coupon = coupon(st, Json.str(cart, "coupon"), cart);
            if (refusal(st, cart, coupon, guest) == null) {
                t.coupon = coupon;
                t.discount = discount(st, cart, coupon);
            } else {
                cart.remove("coupon");
            }
        }
        if (cart != null && cart.has("gift_wrap")) t.wrap = Json.num(shop, "gift_wrap_charge");
        if (cart != null && cart.has("ship_address")) t.ship = shipping(st, Json.str(cart, "shipping_type"), t.items - t.discount);
        t.total = t.items - t.discount + t.wrap + t.ship;
        JsonObject voucher = cart == null ? null : voucher(st, Json.str(cart, "voucher"));
        if (voucher != null) t.voucher = Math.min(t.total, Json.num(voucher, "amount"));
        t.total -= t.voucher;
        return t;
    }

    /** The charge of a shipping type for items worth net after the coupon: Express's own, else the standard charge below the free-shipping amount. */
    static long shipping(State st, String type, long net) {
        if ("Express".equalsIgnoreCase(type)) return Json.num(checkout(st).getAsJsonObject("express"), "charge");
        return net < Json.num(st.shop(), "free_shipping_above") ? Json.num(st.shop(), "shipping_charge") : 0;
    }

    /**
     * The cart in the shape of the app's cartpage.Order. A line holding more pieces than its stock sets sync_state
     * with its change message; the sticky and countdown messages come from data checkout.cart_page, the countdown once
     * the app's cartview count reaches views_needed.
     */
    static JsonObject order(State st, String guest, JsonObject cart) {
        JsonObject shop = st.shop(), page = checkout(st).getAsJsonObject("cart_page");
        Totals t = totals(st, cart, guest);
        JsonArray lines = new JsonArray(), adjustments = new JsonArray();
        List<String> changed = new ArrayList<>();
        int count = 0;
        for (JsonElement e : Json.array(cart, "line_items")) {
            JsonObject line = e.getAsJsonObject(), p = st.productOfVariant(Json.num(line, "variant_id"));
            lines.add(lineItem(st, line));
            count += Json.num(line, "quantity");
            String shortage = shortage(p, State.variant(p, Json.num(line, "variant_id")), Json.num(line, "quantity"));
            if (shortage != null) changed.add(shortage);
        }
        if (t.coupon != null) adjustments.add(adjustment(1, Json.str(t.coupon, "code"), "Spree::Coupon", "-" + st.money(t.discount)));
        if (t.wrap > 0) adjustments.add(adjustment(2, "Gift wrap", "GiftWrapMsg", st.money(t.wrap)));
        if (t.voucher > 0) adjustments.add(adjustment(3, "Gift voucher " + Json.str(cart, "voucher"), "Spree::GiftCard", "-" + st.money(t.voucher)));
        JsonObject address = cart == null ? null : cart.getAsJsonObject("ship_address");
        JsonObject pin = address == null ? null : st.pincode(Json.str(address, "zipcode"));
        boolean cod = address != null && (pin == null ? Json.num(address, "country_id") == 105 : Json.bool(pin, "cod"));
        JsonArray methods = new JsonArray();
        JsonObject urls = new JsonObject();
        for (JsonElement m : Json.array(checkout(st), "payment_methods")) {
            if (!cod && m.getAsString().equals("Cash On Delivery")) continue;
            methods.add(m);
            urls.add(m.getAsString(), Json.obj("surl", paymentUrl("success"), "furl", paymentUrl("failure"), "curl", paymentUrl("cancel")));
        }
        long codCharge = Json.num(shop, "cod_charge");
        String number = cart == null ? null : Json.str(cart, "number");
        JsonObject user = st.user(cart == null ? null : Json.str(cart, "user"));
        String email = cart != null && cart.has("email") ? Json.str(cart, "email") : user == null ? null : Json.str(user, "email");
        JsonObject answer = Json.obj("id", number == null ? 0 : Long.parseLong(number.substring(1)), "number", number, "token", guest,
                "email", email, "currency", Json.str(shop, "currency"), "currencysymbol", Json.str(shop, "currency_symbol"),
                "item_total", String.valueOf(t.items), "display_item_total", st.money(t.items),
                "ship_total", String.valueOf(t.ship), "display_ship_total", t.ship == 0 ? st.money(0) + ".00" : st.money(t.ship),
                "total", String.valueOf(t.total), "display_total", st.money(t.total), "cart_count", count, "total_quantity", count,
                "line_items", lines, "adjustments", adjustments, "sync_state", changed.isEmpty() ? 0 : 1,
                "lineitemchangemessage", changed.isEmpty() ? null : String.join(". ", changed), "stickymessage", Json.str(page, "sticky_message"),
                "cartviews_needed", Json.num(page, "views_needed"),
                "countdown_discount_message", Json.num(cart, "cartview") >= Json.num(page, "views_needed") ? Json.str(page, "countdown_message") : null,
                "shipping_type", cart != null && cart.has("shipping_type") ? Json.str(cart, "shipping_type") : "Standard",
                "ship_address", address, "cashbackamount", "0");
        if (address != null) {
            answer.add("payment_hash", methods);
            answer.addProperty("paymentauthkey", "auth-" + number);
            answer.add("paymentwebviewurlhash", urls);
            answer.add("extra_cod_hash", Json.obj("additional_cod_charge", codCharge, "cod_total", st.money(t.total + codCharge),
                    "cod_message", st.money(codCharge) + " extra for cash on delivery"));
            if (!cod) answer.addProperty("cod_block_message", "Cash on delivery is not available for this pincode");
            long days = pin == null ? 7 : "Express".equalsIgnoreCase(Json.str(cart, "shipping_type")) ? Json.num(checkout(st).getAsJsonObject("express"), "days") : Json.num(pin, "days");
            answer.addProperty("expected_delivery_date_message", "Thank You !! Your order will be delivered by "
                    + LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("EEE, d MMM", Locale.ENGLISH)));
            JsonObject same = duplicateOf(st, cart, address);
            answer.addProperty("is_duplicate_order", same != null);
            if (same != null) {
                answer.addProperty("duplicate_order_number", Json.str(same, "order_number"));
                answer.addProperty("duplicate_order_message", "You placed the same order (" + Json.str(same, "order_number")
                        + ") a short while ago. Place it again?");
            }
        }
        return answer;
    }

    private static JsonObject adjustment(int id, String label, String source, String amount) {
        return Json.obj("id", id, "label", label, "source_type", source, "display_amount", amount, "adjustable_type", "Spree::Order");
    }

    private static String sizeText(JsonObject variant) {
        String size = Json.str(variant, "size");
        return "Free Size".equals(size) ? "" : "Size, " + size;
    }

    private static JsonObject lineItem(State st, JsonObject line) {
        long variantId = Json.num(line, "variant_id"), qty = Json.num(line, "quantity");
        JsonObject p = st.productOfVariant(variantId), v = State.variant(p, variantId);
        long id = Json.num(p, "id"), price = Json.num(p, "price");
        JsonArray variants = new JsonArray();
        for (JsonElement e : Json.array(p, "variants")) {
            JsonObject pv = e.getAsJsonObject();
            variants.add(Json.obj("id", Json.num(pv, "id"), "options_text", sizeText(pv), "option_value", Json.str(pv, "size"), "total_on_hand", Json.num(pv, "stock")));
        }
        JsonObject product = Json.obj("id", id, "sku", Json.str(p, "sku"), "mrp", String.valueOf(Json.num(p, "mrp")), "mastervariant", id * 10,
                "images", Json.arr(List.of(Json.obj("small_url", Images.product(id)))), "variants", variants);
        return Json.obj("id", Json.num(line, "id"), "name", Json.str(p, "name"), "quantity", qty, "price", String.valueOf(price),
                "display_total", st.money(price * qty), "currency", Json.str(st.shop(), "currency"), "variant_id", variantId,
                "gender", Json.str(p, "gender"), "discount", st.money(Json.num(p, "mrp") - price), "discount_without_currency", Json.num(p, "mrp") - price,
                "variant", Json.obj("ean", State.ean(id), "slug", Json.str(p, "slug"), "options_text", sizeText(v),
                        "total_on_hand", Json.num(v, "stock"), "product", product));
    }

    private static JsonObject checkout(State st) {
        return st.data.getAsJsonObject("checkout");
    }

    private static String paymentUrl(String result) {
        return "https://www.shop.example/payment/" + result;
    }

    /** A placed order of the same buyer (user, else phone) with the same variants within the data's hours. */
    private static JsonObject duplicateOf(State st, JsonObject cart, JsonObject address) {
        Set<Long> variants = new TreeSet<>();
        for (JsonElement e : Json.array(cart, "line_items")) variants.add(Json.num(e.getAsJsonObject(), "variant_id"));
        long since = System.currentTimeMillis() - Json.num(checkout(st), "duplicate_order_hours") * 3_600_000L;
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            JsonObject o = st.orders.get(i);
            if (Json.num(o, "placed_at") < since) continue;
            String user = Json.str(cart, "user");
            boolean sameBuyer = user != null ? user.equals(Json.str(o, "user"))
                    : Json.str(address, "phone").equals(Json.str(o.getAsJsonObject("ship_address"), "phone"));
            Set<Long> placed = new TreeSet<>();
            for (JsonElement e : Json.array(o, "line_items")) placed.add(Json.num(e.getAsJsonObject(), "variant_id"));
            if (sameBuyer && placed.equals(variants)) return o;
        }
        return null;
    }

    // ---- addresses

    private static JsonObject country(State st, long id) {
        for (JsonElement e : Json.array(st.data, "countries")) if (Json.num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    /** The user's saved addresses (the user's "addresses"), or null for a guest. */
    private static JsonArray addresses(State st, String token) {
        JsonObject user = st.user(token);
        if (user == null) return null;
        if (!user.has("addresses")) user.add("addresses", new JsonArray());
        return user.getAsJsonArray("addresses");
    }

    /** An address in the app's ShippingAddress shape from the form's ship_address_attributes. */
    private static JsonObject address(State st, String id, JsonObject form) {
        JsonObject country = country(st, Json.num(form, "country_id")), state = st.countryState(Json.num(form, "state_id"));
        JsonObject pin = st.pincode(Json.str(form, "zipcode"));
        long tier = pin == null ? 1 : Json.num(pin, "tier");
        return Json.obj("id", id, "firstname", Json.str(form, "full_name"), "lastname", "", "full_name", Json.str(form, "full_name"),
                "address1", Json.str(form, "address1"), "city", Json.str(form, "city"), "zipcode", Json.str(form, "zipcode"),
                "phone", Json.str(form, "phone"), "country_id", Json.num(form, "country_id"), "state_id", Json.num(form, "state_id"),
                "country", country == null ? null : Json.obj("id", Json.num(country, "id"), "name", Json.str(country, "name")),
                "state", state == null ? null : Json.obj("id", Json.num(state, "id"), "name", Json.str(state, "name")),
                "tier", tier, "house_number_block", tier == 2, "address_length_block", tier >= 3);
    }

    /**
     * With ship_address_attributes, adds (address "") or edits (its id) an address and delivers there; with
     * only an address id, delivers to that saved address; shippingmethodname sets the shipping method.
     */
    private static Object updateAddress(Req r) {
        State st = r.state;
        JsonObject in = r.json(), cart = cart(r);
        if (cart == null) return Reply.json(404, Json.obj("success", "false", "message", "Your cart is empty"));
        String token = Json.str(in, "token"), id = Json.str(in, "address");
        JsonArray saved = addresses(st, token);
        JsonObject order = in.getAsJsonObject("order");
        JsonObject form = order == null ? null : order.getAsJsonObject("ship_address_attributes");
        JsonObject chosen = null;
        if (form != null) {
            String newId = id == null || id.isEmpty() ? String.valueOf(st.nextId()) : id;
            chosen = address(st, newId, form);
            if (saved != null) {
                for (int i = saved.size() - 1; i >= 0; i--) if (newId.equals(Json.str(saved.get(i).getAsJsonObject(), "id"))) saved.remove(i);
                saved.add(chosen);
            }
        } else if (id != null && !id.isEmpty()) {
            if (cart.has("ship_address") && id.equals(Json.str(cart.getAsJsonObject("ship_address"), "id"))) chosen = cart.getAsJsonObject("ship_address");
            for (JsonElement a : saved == null ? new JsonArray() : saved) if (Json.str(a.getAsJsonObject(), "id").equals(id)) chosen = a.getAsJsonObject();
            if (chosen == null) return Reply.json(404, Json.obj("success", "false", "message", "No such address"));
        }
        if (chosen != null) cart.add("ship_address", chosen.deepCopy());
        String method = Json.str(in, "shippingmethodname");
        if (method != null) cart.addProperty("shipping_type", method);
        String email = Json.str(in, "email");
        if (email == null || email.isEmpty()) {
            JsonObject address = cart.getAsJsonObject("ship_address");
            email = address == null ? null : Json.str(address, "phone") + "@store.example";
        }
        if (email != null) cart.addProperty("email", email);
        return order(st, guest(r), cart);
    }

    // ---- payment and placing the order

    private static Object shippingOptions(Req r) {
        State st = r.state;
        JsonObject pin = st.pincode(Json.str(r.json(), "zipcode")), cart = cart(r);
        Totals t = totals(st, cart, guest(r));
        long standard = shipping(st, "Standard", t.items - t.discount);
        JsonArray options = new JsonArray();
        options.add(Json.obj("Standard", Json.obj("message", "Delivered in " + (pin == null ? 7 : Json.num(pin, "days")) + " days",
                "shipping_charge", standard == 0 ? "FREE" : st.money(standard), "type", "Standard", "is_default", true)));
        if (pin != null && Json.num(pin, "tier") == 1) {
            JsonObject express = checkout(st).getAsJsonObject("express");
            options.add(Json.obj("Express", Json.obj("message", "Delivered in " + Json.num(express, "days") + " day",
                    "shipping_charge", st.money(Json.num(express, "charge")), "type", "Express", "is_default", false)));
        }
        return Json.obj("shippingdetail", options);
    }

    private static JsonObject voucher(State st, String code) {
        for (JsonElement e : Json.array(checkout(st), "gift_vouchers")) {
            if (code != null && Json.str(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** gvsuccess "f" refused (also while a line holds more pieces than its stock), "p" pays part (the rest stays to pay), "t" pays all and places the order. */
    private static Object giftVoucher(Req r) {
        State st = r.state;
        JsonObject in = r.json(), cart = cart(r);
        String guest = guest(r);
        JsonObject voucher = voucher(st, Json.str(in, "voucher_code"));
        if (cart == null || voucher == null || Json.bool(voucher, "used")) {
            JsonObject answer = order(st, guest, cart);
            answer.addProperty("gvsuccess", "f");
            answer.addProperty("gvmessage", voucher == null ? "Invalid gift voucher" : "This gift voucher has already been used");
            return answer;
        }
        JsonObject answer = order(st, guest, cart);
        if (Json.num(answer, "sync_state") > 0) {
            answer.addProperty("gvsuccess", "f");
            answer.addProperty("gvmessage", Json.str(answer, "lineitemchangemessage"));
            return answer;
        }
        cart.addProperty("voucher", Json.str(voucher, "code"));
        answer = order(st, guest, cart);
        if (totals(st, cart, guest).total > 0) {
            answer.addProperty("gvsuccess", "p");
            answer.addProperty("gvmessage", "Gift voucher applied. Pay the remaining " + Json.str(answer, "display_total"));
            return answer;
        }
        place(st, guest, cart, "Pay Using Gift Vouchers");
        answer.addProperty("gvsuccess", "t");
        answer.addProperty("gvmessage", "Order placed with your gift voucher");
        return answer;
    }

    /** Places the cart as a cash-on-delivery order; refused while a line holds more pieces than its stock. */
    private static Object cod(Req r) {
        State st = r.state;
        JsonObject cart = cart(r);
        String guest = guest(r);
        if (cart == null || Json.array(cart, "line_items").size() == 0) return Json.obj("messagesuccess", false, "msg", "Your cart is empty");
        JsonObject answer = order(st, guest, cart);
        if (!cart.has("ship_address")) return Json.obj("messagesuccess", false, "msg", "Please add a delivery address");
        String changed = Json.str(answer, "lineitemchangemessage");
        if (changed != null) return Json.obj("messagesuccess", false, "msg", changed, "sync_state", 1, "lineitemchangemessage", changed);
        if (!Json.array(answer, "payment_hash").contains(Json.tree("Cash On Delivery"))) {
            return Json.obj("messagesuccess", false, "msg", Json.str(answer, "cod_block_message"));
        }
        place(st, guest, cart, "Cash On Delivery");
        return Json.obj("messagesuccess", true, "msg", "Your order has been placed", "orders", answer, "cashbackamount", "0");
    }

    /** Keeps the order in the shape of the app's orderhistory.Order, takes its pieces from stock and empties the cart. */
    static JsonObject place(State st, String guest, JsonObject cart, String method) {
        Totals t = totals(st, cart, guest);
        boolean cod = method.equals("Cash On Delivery");
        long total = t.total + (cod ? Json.num(st.shop(), "cod_charge") : 0);
        String today = LocalDate.now().toString();
        JsonObject address = cart.getAsJsonObject("ship_address");
        JsonObject pin = st.pincode(Json.str(address, "zipcode"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : Json.array(cart, "line_items")) {
            JsonObject line = e.getAsJsonObject();
            long variantId = Json.num(line, "variant_id"), qty = Json.num(line, "quantity");
            JsonObject p = st.productOfVariant(variantId), v = State.variant(p, variantId);
            v.addProperty("stock", Json.num(v, "stock") - qty);
            JsonObject details = st.details(p);
            lines.add(Json.obj("id", Json.num(line, "id"), "product_id", Json.num(p, "id"), "variant_id", variantId,
                    "product_name", Json.str(p, "name"), "image_url", Images.product(Json.num(p, "id")),
                    "price", String.valueOf(Json.num(p, "price")), "quantity", qty, "total_amount", st.money(Json.num(p, "price") * qty),
                    "currency", Json.str(st.shop(), "currency"), "state", "Order Placed", "order_date", today,
                    "product_size", Json.str(v, "size"), "can_modify", true, "available_quantity", Json.num(v, "stock"),
                    "count_on_hand", Json.num(v, "stock"), "stocksize", details.get("stocksize")));
        }
        String number = Json.str(cart, "number");
        JsonObject country = address.getAsJsonObject("country"), state = address.getAsJsonObject("state");
        JsonObject placed = Json.obj("order_number", number, "order_date", today, "order_state", "Order Placed",
                "expected_delivery_date", LocalDate.now().plusDays(pin == null ? 7 : Json.num(pin, "days")).toString(),
                "display_item_total", st.money(t.items), "display_total", st.money(total), "order_can_modify", true,
                "modify_actions", List.of("cancel"), "is_cod", cod,
                "address", Json.obj("id", Json.str(address, "id"), "firstname", Json.str(address, "firstname"), "lastname", "",
                        "address1", Json.str(address, "address1"), "city", Json.str(address, "city"), "zipcode", Json.str(address, "zipcode"),
                        "phone", Json.str(address, "phone"), "state_id", Json.num(address, "state_id"), "state_name", Json.str(state, "name"),
                        "country_id", Json.num(address, "country_id"), "country_name", Json.str(country, "name"), "is_courier_available", true),
                "line_items", lines,
                "track", Json.obj("last_state", "Order Placed", "done_states", List.of(Json.obj("title", "Order Placed", "date", today)),
                        "return_states", new JsonArray()),
                "cod_and_shipping_data", Json.obj("type", cart.has("shipping_type") ? Json.str(cart, "shipping_type") : "Standard", "time", today),
                "user", Json.str(cart, "user"), "guest_token", guest, "email", Json.str(cart, "email"), "payment_method", method,
                "coupon", t.coupon == null ? null : Json.str(t.coupon, "code"), "placed_at", System.currentTimeMillis(),
                "ship_address", address);
        st.orders.add(placed);
        JsonObject voucher = voucher(st, Json.str(cart, "voucher"));
        if (voucher != null) voucher.addProperty("used", true);
        st.carts.remove(guest);
        return placed;
    }

    /** Other products for the order's buyer, of the genders the order holds, in stock. */
    private static Object recommended(Req r) {
        State st = r.state;
        JsonObject placed = OrderApi.find(st, r.q("ordernumber"));
        Set<String> genders = new LinkedHashSet<>();
        Set<Long> bought = new LinkedHashSet<>();
        for (JsonElement e : Json.array(placed, "line_items")) {
            JsonObject p = st.product(Json.num(e.getAsJsonObject(), "product_id"));
            genders.add(Json.str(p, "gender"));
            bought.add(Json.num(p, "id"));
        }
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : st.products()) {
            JsonObject p = e.getAsJsonObject();
            if (genders.contains(Json.str(p, "gender")) && !bought.contains(Json.num(p, "id")) && State.stock(p) > 0 && products.size() < 6) {
                products.add(st.details(p));
            }
        }
        return Json.obj("pdts", Json.arr(products));
    }

    // ---- Add to cart ----

    static void registerAddToCart(ShopServer s) {
        // One piece of a variant; a refusal is success false with the reason in msg.
        s.on("POST", "www.shop.example", "/api/orders", r -> {
            JsonObject in = r.json();
            String guest = Json.str(in, "guest_token"), token = Json.str(in, "token");
            JsonObject cart = cart(r.state, guest, token, false);
            String refused = add(r.state, cart, List.of(Json.num(in, "variant_id")));
            if (refused == null && cart == null) add(r.state, cart = cart(r.state, guest, token, true), List.of(Json.num(in, "variant_id")));
            return Json.obj("success", refused == null, "msg", refused == null ? "Added to cart" : refused, "token", Json.str(cart, "token"),
                    "cart_count", r.state.cartCount(Json.str(cart, "token")), "number", Json.str(cart, "number"));
        });
        // Several variants ("id1,id2,"), all or none.
        s.on("POST", "www.shop.example", "/api/orders/multiple_populate", r -> {
            JsonObject in = r.json();
            List<Long> ids = new ArrayList<>();
            JsonObject order = in.has("order") && in.get("order").isJsonObject() ? in.getAsJsonObject("order") : null;
            for (String id : String.valueOf(Json.str(order, "variant_ids")).split(",")) {
                if (id.trim().matches("\\d+")) ids.add(Long.parseLong(id.trim()));
            }
            String guest = Json.str(in, "guest_token"), token = Json.str(in, "token");
            JsonObject cart = cart(r.state, guest, token, false);
            String refused = ids.isEmpty() ? "No products chosen" : add(r.state, cart, ids);
            if (refused == null && cart == null) add(r.state, cart = cart(r.state, guest, token, true), ids);
            return Json.obj("success", refused == null, "msg", refused, "token", Json.str(cart, "token"));
        });
    }

    /**
     * The cart to add to: a logged-in user's (token) own cart, else the guest token's, else a new one with a new
     * guest token when create is set (else null). A cart is {number, token, line_items [{id, variant_id, quantity}], user}.
     */
    static JsonObject cart(State st, String guestToken, String token, boolean create) {
        JsonObject user = st.user(token);
        String own = user == null ? null : Json.str(user, "guest_token");
        JsonObject cart = own != null && st.carts.containsKey(own) ? st.carts.get(own) : guestToken == null ? null : st.carts.get(guestToken);
        if (cart == null && !create) return null;
        if (cart == null) {
            String newToken = "guest-" + st.nextId();
            cart = Json.obj("number", "R" + st.nextId(), "token", newToken, "line_items", new JsonArray());
            st.carts.put(newToken, cart);
        }
        if (user != null) {
            user.addProperty("guest_token", Json.str(cart, "token"));
            cart.addProperty("user", token);
        }
        return cart;
    }

    /**
     * Checks that one more piece of each variant can go into the cart (null: none yet) and gives the reason when one
     * is unknown, needs a size, or has not enough stock; with a cart, adds them. A master variant stands for the
     * product's only size.
     */
    static String add(State st, JsonObject cart, List<Long> variantIds) {
        List<Long> sizes = new ArrayList<>();
        for (long id : variantIds) {
            JsonObject p = st.productOfVariant(id);
            if (p == null) return "This product is no longer available";
            JsonArray variants = Json.array(p, "variants");
            if (id % 10 == 0 && variants.size() != 1) return "Please select a size";
            JsonObject v = id % 10 == 0 ? variants.get(0).getAsJsonObject() : State.variant(p, id);
            long want = 1 + sizes.stream().filter(x -> x == Json.num(v, "id")).count()
                    + Json.num(State.line(Json.array(cart, "line_items"), Json.num(v, "id")), "quantity");
            String shortage = shortage(p, v, want);
            if (shortage != null) return shortage;
            sizes.add(Json.num(v, "id"));
        }
        if (cart == null) return null;
        JsonArray lines = Json.array(cart, "line_items");
        for (long id : sizes) {
            JsonObject same = State.line(lines, id);
            if (same != null) same.addProperty("quantity", Json.num(same, "quantity") + 1);
            else lines.add(Json.obj("id", st.nextId(), "variant_id", id, "quantity", 1));
        }
        cart.add("line_items", lines);
        return null;
    }

    /** Why the variant's stock cannot cover this many pieces, or null when it can. */
    private static String shortage(JsonObject p, JsonObject v, long want) {
        if (Json.num(v, "stock") == 0) return "Sorry, " + Json.str(p, "name") + " in size " + Json.str(v, "size") + " is out of stock";
        if (want > Json.num(v, "stock")) return "Only " + Json.num(v, "stock") + " of " + Json.str(p, "name") + " in size " + Json.str(v, "size") + " left";
        return null;
    }
}
