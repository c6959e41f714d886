// Stand-in for the shop's backend (not reachable here): wishlist, cart, coupons, addresses, payment, order placing, thank-you page (E36–E67).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CartApi {
    private CartApi() {
    }

    static void register(ShopServer s) {
        registerAddToCart(s);
    }

    // ---- Add to cart (E40, E41) ----

    static void registerAddToCart(ShopServer s) {
        // E40: one piece of a variant; a refusal is success false with the reason in msg.
        s.on("POST", "www.shop.example", "/api/orders", r -> {
            JsonObject in = r.json();
            String guest = Json.str(in, "guest_token"), token = Json.str(in, "token");
            JsonObject cart = cart(r.state, guest, token, false);
            String refused = add(r.state, cart, List.of(Json.num(in, "variant_id")));
            if (refused == null && cart == null) add(r.state, cart = cart(r.state, guest, token, true), List.of(Json.num(in, "variant_id")));
            return Json.obj("success", refused == null, "msg", refused == null ? "Added to cart" : refused, "token", Json.str(cart, "token"),
                    "cart_count", r.state.cartCount(Json.str(cart, "token")), "number", Json.str(cart, "number"));
        });
        // E41: several variants ("id1,id2,"), all or none.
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
            long want = 1 + sizes.stream().filter(x -> x == Json.num(v, "id")).count();
            for (JsonElement e : Json.array(cart, "line_items")) {
                if (Json.num(e.getAsJsonObject(), "variant_id") == Json.num(v, "id")) want += Json.num(e.getAsJsonObject(), "quantity");
            }
            if (Json.num(v, "stock") == 0) return "Sorry, " + Json.str(p, "name") + " in size " + Json.str(v, "size") + " is out of stock";
            if (want > Json.num(v, "stock")) return "Only " + Json.num(v, "stock") + " of " + Json.str(p, "name") + " in size " + Json.str(v, "size") + " left";
            sizes.add(Json.num(v, "id"));
        }
        if (cart == null) return null;
        JsonArray lines = Json.array(cart, "line_items");
        for (long id : sizes) {
            JsonObject same = null;
            for (JsonElement e : lines) if (Json.num(e.getAsJsonObject(), "variant_id") == id) same = e.getAsJsonObject();
            if (same != null) same.addProperty("quantity", Json.num(same, "quantity") + 1);
            else lines.add(Json.obj("id", st.nextId(), "variant_id", id, "quantity", 1));
        }
        cart.add("line_items", lines);
        return null;
    }
}
