// Stand-in for the shop's backend (not reachable here): the shop's state in memory, seeded from data.json.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server knows. A reset builds a new State from the data file.
 * Entities are JSON objects so each area can keep the fields it needs:
 * <ul>
 * <li>{@link #data}: the data file (catalogue, coupons, stores, content ...); endpoints may change it, e.g. stock.</li>
 * <li>{@link #users}: by spree_api_key (the app's "token"); seeded from data "users", with email, phone_number,
 * password, name, referral_code and, once known, guest_token (the cart the user shops with).</li>
 * <li>{@link #carts}: by guest_token; a cart is an order being built, with at least "number" and "line_items"
 * [{id, variant_id, quantity}], and "user" (spree_api_key) once a user owns it.</li>
 * <li>{@link #wishlists}: by spree_api_key, the wished products' master variant ids (product id * 10).</li>
 * <li>{@link #orders}: placed orders, oldest first.</li>
 * <li>{@link #events}, {@link #sdkEvents}: what the app's event logging and the SDK sent, oldest first.</li>
 * <li>{@link #area}: anything else an area keeps for itself.</li>
 * </ul>
 * Product data: id, sku, slug, name, gender, taxon, brand, color, hex, price, mrp, created_at, popularity,
 * stylist_notes, properties, variants [{id, size, stock}], reviews, questions. Its size variants have ids
 * product id * 10 + n; its master variant is product id * 10.
 */
public final class State {
    public final JsonObject data;
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> carts = new LinkedHashMap<>();
    public final Map<String, Set<Long>> wishlists = new HashMap<>();
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> events = new ArrayList<>();
    public final List<JsonObject> sdkEvents = new ArrayList<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private long lastId = 5000;

    State(JsonObject data) {
        this.data = data;
        for (JsonElement u : Json.array(data, "users")) users.put(Json.str(u.getAsJsonObject(), "spree_api_key"), u.getAsJsonObject());
    }

    /** An area's own state object, made with its no-argument constructor on first use after a reset. */
    public synchronized <T> T area(Class<T> type) {
        return type.cast(areas.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /** A new number for ids, order numbers and tokens; each reset starts the same sequence. */
    public long nextId() {
        return ++lastId;
    }

    /** A four-digit OTP; each reset starts the same sequence. */
    public String otp() {
        return String.format("%04d", nextId() * 7919 % 10000);
    }

    public JsonObject shop() {
        return data.getAsJsonObject("shop");
    }

    /** One page of a list, size items a page; pages count from 1, and one below 1 is the first. */
    public static <T> List<T> page(List<T> all, long page, int size) {
        int from = (int) Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        return all.subList(from, Math.min(from + size, all.size()));
    }

    /** The user with this spree_api_key, or null. */
    public JsonObject user(String token) {
        return token == null ? null : users.get(token);
    }

    /** The user with this e-mail (any case) or phone number, or null. */
    public JsonObject findUser(String email, String phone) {
        for (JsonObject u : users.values()) {
            if (email != null && email.equalsIgnoreCase(Json.str(u, "email"))) return u;
            if (phone != null && phone.equals(Json.str(u, "phone_number"))) return u;
        }
        return null;
    }

    /** Number of pieces in the cart of this guest token (0 when there is none). */
    public int cartCount(String guestToken) {
        JsonObject cart = guestToken == null ? null : carts.get(guestToken);
        int count = 0;
        for (JsonElement item : Json.array(cart, "line_items")) count += Json.num(item.getAsJsonObject(), "quantity");
        return count;
    }

    public Set<Long> wishlist(String token) {
        return wishlists.computeIfAbsent(token, t -> new LinkedHashSet<>());
    }

    /** An amount with the shop's currency symbol, e.g. "₹1299". */
    public String money(long amount) {
        return Json.str(shop(), "currency_symbol") + amount;
    }

    public JsonArray products() {
        return data.getAsJsonArray("products");
    }

    public JsonObject product(long id) {
        for (JsonElement p : products()) if (Json.num(p.getAsJsonObject(), "id") == id) return p.getAsJsonObject();
        return null;
    }

    public JsonObject productBySlug(String slug) {
        for (JsonElement p : products()) if (p.getAsJsonObject().get("slug").getAsString().equals(slug)) return p.getAsJsonObject();
        return null;
    }

    /** The product a size variant or master variant belongs to, or null. */
    public JsonObject productOfVariant(long variantId) {
        JsonObject p = product(variantId / 10);
        return p != null && (variantId % 10 == 0 || variant(p, variantId) != null) ? p : null;
    }

    /** The category a product belongs to: the one of its gender in data "categories" with its taxon, or null. */
    public JsonObject category(JsonObject p) {
        for (JsonElement c : Json.array(data.getAsJsonObject("categories"), Json.str(p, "gender"))) {
            if (Json.str(c.getAsJsonObject(), "taxon").equals(Json.str(p, "taxon"))) return c.getAsJsonObject();
        }
        return null;
    }

    /** The size variant {id, size, stock} of the product, or null. */
    public static JsonObject variant(JsonObject product, long variantId) {
        for (JsonElement v : Json.array(product, "variants")) if (Json.num(v.getAsJsonObject(), "id") == variantId) return v.getAsJsonObject();
        return null;
    }

    /** The line with this variant among a cart's or an order's line_items, or null. */
    public static JsonObject line(JsonArray lines, long variantId) {
        for (JsonElement e : lines) if (Json.num(e.getAsJsonObject(), "variant_id") == variantId) return e.getAsJsonObject();
        return null;
    }

    /** The delivery data of a pincode (data "pincodes"), or null for one the shop does not know. */
    public JsonObject pincode(String zip) {
        JsonObject pins = data.getAsJsonObject("pincodes");
        return zip == null || pins == null || !pins.has(zip) ? null : pins.getAsJsonObject(zip);
    }

    /** The state {id, name} with this id among the states of data "countries", or null. */
    public JsonObject countryState(long id) {
        for (JsonElement c : Json.array(data, "countries")) {
            for (JsonElement s : Json.array(c.getAsJsonObject(), "states")) if (Json.num(s.getAsJsonObject(), "id") == id) return s.getAsJsonObject();
        }
        return null;
    }

    public static int stock(JsonObject product) {
        int stock = 0;
        for (JsonElement v : Json.array(product, "variants")) stock += Json.num(v.getAsJsonObject(), "stock");
        return stock;
    }

    /** A product's barcode number. */
    public static String ean(long productId) {
        return "890" + (1000000000L + productId);
    }

    /** A product in the shape of the app's ProductDetails (listings, carousels, wishlist, deals). */
    public JsonObject details(JsonObject p) {
        long id = Json.num(p, "id"), price = Json.num(p, "price"), off = Json.num(p, "mrp") - price;
        JsonArray sizes = new JsonArray();
        for (JsonElement e : Json.array(p, "variants")) {
            JsonObject v = e.getAsJsonObject();
            sizes.add(Json.obj("qty", Json.num(v, "stock"), "size", Json.str(v, "size"), "variant_id", Json.num(v, "id")));
        }
        JsonArray reviews = new JsonArray();
        Map<String, Integer> stats = new LinkedHashMap<>();
        for (int star = 5; star >= 1; star--) stats.put(String.valueOf(star), 0);
        long total = 0;
        for (JsonElement e : Json.array(p, "reviews")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("product_id", id);
            reviews.add(r);
            stats.merge(String.valueOf(Json.num(r, "star_rating")), 1, Integer::sum);
            total += Json.num(r, "star_rating");
        }
        float avg = reviews.size() == 0 ? 0 : Math.round(10f * total / reviews.size()) / 10f;
        return Json.obj("product_id", id, "sku", Json.str(p, "sku"), "productname", Json.str(p, "name"),
                "product_image", Images.product(id), "masterVariant", id * 10, "count_on_hand", stock(p),
                "selling_price", money(price), "selling_price_without_currency", price,
                "marked_price", money(Json.num(p, "mrp")), "discount", money(off), "discount_without_currency", off,
                "rating", reviews.size(), "avg_product_rating", avg, "stylist_notes", Json.str(p, "stylist_notes"),
                "type", "product", "stats", stats, "jewelry_properties", p.get("properties"), "stocksize", sizes,
                "product_review", Json.obj("total_rating", reviews.size(), "required_reviews", reviews),
                "ean", ean(id), "brand", Json.str(p, "brand"),
                "is_share_checked", false, "show_share_icon", true);
    }
}
