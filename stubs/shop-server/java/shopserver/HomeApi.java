// Stand-in for the shop's backend (not reachable here): start, home, menu, templates, config, slices, sub-domain
// pages, testimonials, location and event logging.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

final class HomeApi {
    private HomeApi() {
    }

    static void register(ShopServer s) {
        s.on("POST", "www.shop.example", "/api/v1/initial", HomeApi::initial);
        s.on("GET", "www.shop.example", "/api/v1/get_register_amount", r -> Json.obj("msg",
                String.format(Json.str(r.state.shop(), "register_message"), r.state.money(Json.num(r.state.shop(), "register_amount")))));
        s.on("POST", "excalibur.store.example", "/excalibur-app-data", r -> {
            JsonObject event = r.json();
            event.addProperty("id", r.state.nextId());
            r.state.events.add(event);
            return Json.obj("success", true);
        });
        // The drawer's menu of a sub-domain (app), solrizo's when none is given.
        s.on("GET", "www.shop.example", "/api/v1/cachethis/menu", r -> {
            String app = r.q("app") == null || r.q("app").isEmpty() ? "solrizo" : r.q("app");
            JsonArray items = new JsonArray();
            for (JsonElement e : Json.array(r.state.data, "menu"))
                if (app.equals(Json.str(e.getAsJsonObject(), "domain"))) items.add(e);
            return Json.obj("menu_items", items);
        });
        // Feature flags and pictures.
        s.on("GET", "www.shop.example", "/api/v1/get_social_configuration_data", r -> r.state.data.get("config"));
        // A home tab by gender, deal prices in the asked currency.
        s.on("GET", "www.shop.example", "/api/v1/cachethis/home_page_template", r -> templates(r,
                r.state.data.getAsJsonObject("home").get(String.valueOf(r.q("gender")))));
        // A template page by its path; a sub-domain's own page is kept under "<app>:<path>".
        s.on("GET", "www.shop.example", "/api/v1/cachethis/get_data_for_template", r -> {
            JsonObject pages = r.state.data.getAsJsonObject("templates");
            JsonElement page = pages.get(r.q("app") + ":" + r.q("url"));
            return templates(r, page != null ? page : pages.get(String.valueOf(r.q("url"))));
        });
        // Image slices by name (the app requests the link it was given).
        s.on("GET", "www.shop.example", "/api/v1/slices/{name}", r -> {
            JsonElement slices = r.state.data.getAsJsonObject("slices").get(r.var("name"));
            return slices == null ? Reply.json(404, Json.obj("success", false)) : Json.obj("slice_items", slices);
        });
        // A sub-domain's home page: section name -> tiles.
        s.on("GET", "www.shop.example", "/api/v1/home_page", r -> Json.obj("home",
                r.state.data.getAsJsonObject("sub_domains").get(String.valueOf(r.q("home_page")))));
        // Testimonials.
        s.on("GET", "www.brightgem.example", "/api/v1/home_page_segment3", r -> Json.obj("testimonial", r.state.data.get("testimonials")));
        // The home page's location upload: the nearest known area is the user's.
        s.on("POST", "www.shop.example", "/api/v1/user_location", r -> {
            JsonObject in = r.json(), nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : Json.array(r.state.data, "areas")) {
                JsonObject area = e.getAsJsonObject();
                double d = Math.hypot(area.get("lat").getAsDouble() - in.get("lat").getAsDouble(), area.get("lng").getAsDouble() - in.get("lng").getAsDouble());
                if (d < best) {
                    best = d;
                    nearest = area;
                }
            }
            r.state.events.add(Json.obj("event_page", "user_location", "lat", in.get("lat"), "lng", in.get("lng"), "fcm_token", Json.str(in, "fcm_token")));
            return Json.obj("success", nearest != null, "area", Json.str(nearest, "area"));
        });
    }

    /** Templates as the app reads them: a deal template's "products" become its deal_template_items. */
    private static Object templates(Req r, JsonElement page) {
        if (page == null) return Reply.json(404, Json.obj("success", false));
        JsonArray templates = page.deepCopy().getAsJsonArray();
        for (JsonElement e : templates) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("products")) continue;
            JsonArray deals = new JsonArray();
            for (JsonElement id : t.remove("products").getAsJsonArray())
                deals.add(inCurrency(r.state, r.state.details(r.state.product(id.getAsLong())), r.q("currency")));
            t.add("deal_template_items", deals);
        }
        return Json.obj("templates", templates);
    }

    /** A product's prices in another of the app's currencies (data "currency_rates": symbol and value of one rupee). */
    static JsonObject inCurrency(State st, JsonObject details, String currency) {
        JsonObject rate = currency == null ? null : st.data.getAsJsonObject("currency_rates").getAsJsonObject(currency);
        if (rate == null) return details;
        for (String[] f : new String[][]{{"selling_price", "selling_price_without_currency"}, {"discount", "discount_without_currency"}}) {
            long converted = Math.round(Json.num(details, f[1]) * rate.get("per_inr").getAsDouble());
            details.addProperty(f[0], Json.str(rate, "symbol") + converted);
            details.addProperty(f[1], converted);
        }
        long mrp = Math.round((Json.num(details, "selling_price_without_currency") + Json.num(details, "discount_without_currency")));
        details.addProperty("marked_price", Json.str(rate, "symbol") + mrp);
        return details;
    }

    /**
     * The initial request (from Splash, with version_code and api_level; after login and logout, raw JSON). For a logged-in
     * token the user keeps one cart: a guest cart made before logging in joins it, and its guest_token is sent
     * back; the wished ids the app sends join the user's wishlist.
     */
    private static Object initial(Req r) {
        State st = r.state;
        JsonObject in = r.json(), shop = st.shop();
        String guest = Json.given(in, "guest_token");
        String token = Json.str(in, "token");
        JsonObject user = st.user(token);
        JsonArray wished = null;
        if (user != null) {
            String own = Json.str(user, "guest_token");
            if (own == null || !st.carts.containsKey(own)) {
                own = guest;
            } else if (guest != null && !guest.equals(own) && st.carts.containsKey(guest)) {
                joinCart(st.carts.get(own), st.carts.remove(guest));
            }
            if (own != null) {
                user.addProperty("guest_token", own);
                if (st.carts.containsKey(own)) st.carts.get(own).addProperty("user", token);
            }
            guest = own;
            Set<Long> wishlist = st.wishlist(token);
            for (long id : Json.numbers(in, "wishedproductids")) if (st.productOfVariant(id) != null) wishlist.add(id);
            wished = new JsonArray();
            for (long variantId : wishlist) {
                wished.add(Json.obj("id", variantId / 10, "variant_id", variantId, "wishlist_id", wished.size() + 1));
            }
        }
        long version = Json.num(in, "version_code");
        JsonObject cart = guest == null ? null : st.carts.get(guest);
        return Json.obj("initial", Json.obj(
                "update", version > 0 && version < Json.num(shop, "latest_version_code"),
                "hard_update", version > 0 && version < Json.num(shop, "min_version_code"),
                "helpline", shop.get("helpline"), "currency", Json.str(shop, "currency"),
                "cart_count", st.cartCount(guest), "guest_token", user != null ? guest : null,
                "order_number", cart == null ? null : Json.str(cart, "number"),
                "wished_products", wished, "wishlist", wished == null ? null : wished.size()));
    }

    /** Moves the guest cart's lines into the user's cart, adding up quantities of the same variant. */
    private static void joinCart(JsonObject into, JsonObject from) {
        JsonArray lines = Json.array(into, "line_items");
        for (JsonElement e : Json.array(from, "line_items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject same = State.line(lines, Json.num(line, "variant_id"));
            if (same == null) lines.add(line);
            else same.addProperty("quantity", Json.num(same, "quantity") + Json.num(line, "quantity"));
        }
        into.add("line_items", lines);
    }
}
