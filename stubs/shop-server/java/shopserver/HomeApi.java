// Stand-in for the shop's backend (not reachable here): start, home, menu, templates and event logging (E01–E16).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    }

    /**
     * E01 (Splash, with version_code and api_level) and E02 (after login and logout, raw JSON). For a logged-in
     * token the user keeps one cart: a guest cart made before logging in joins it, and its guest_token is sent
     * back; the wished ids the app sends join the user's wishlist.
     */
    private static Object initial(Req r) {
        State st = r.state;
        JsonObject in = r.json(), shop = st.shop();
        String guest = blankToNull(Json.str(in, "guest_token"));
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
            Matcher ids = Pattern.compile("\\d+").matcher(String.valueOf(Json.str(in, "wishedproductids")));
            while (ids.find()) {
                long id = Long.parseLong(ids.group());
                if (st.productOfVariant(id) != null) wishlist.add(id);
            }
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
            JsonObject same = null;
            for (JsonElement o : lines) if (Json.num(o.getAsJsonObject(), "variant_id") == Json.num(line, "variant_id")) same = o.getAsJsonObject();
            if (same == null) lines.add(line);
            else same.addProperty("quantity", Json.num(same, "quantity") + Json.num(line, "quantity"));
        }
        into.add("line_items", lines);
    }

    private static String blankToNull(String s) {
        return s == null || s.isEmpty() || s.equals("null") ? null : s;
    }
}
