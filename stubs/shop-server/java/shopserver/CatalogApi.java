// Stand-in for the shop's backend (not reachable here): listing, filters, search, match the dress, product page, reviews, questions (E17–E35).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class CatalogApi {
    private CatalogApi() {
    }

    static void register(ShopServer s) {
        registerProductPage(s);
    }

    // ---- Product page (E24–E35) ----

    static void registerProductPage(ShopServer s) {
        // E24, E25: the product's price, sizes, options and pictures, by slug or by id.
        s.on("GET", "www.shop.example", "/api/v1/getproductprice_byslug", r -> pricePage(r.state, r.state.productBySlug(String.valueOf(r.q("slug")))));
        s.on("GET", "www.shop.example", "/api/v1/getproductprice", r -> pricePage(r.state, r.state.product(number(r.q("productid")))));
        // E26: the about and reviews sections.
        s.on("GET", "www.shop.example", "/api/v1/productdetail", r -> {
            JsonObject p = r.state.product(number(r.q("product_id")));
            return p == null ? Reply.json(404, Json.obj("productdetail", new JsonArray())) : Json.obj("productdetail", Json.arr(List.of(r.state.details(p))));
        });
        // E27: rails from the catalogue: near in price, best sellers, another brand, the brand's other kinds.
        s.on("GET", "www.shop.example", "/api/v2/recommend", r -> {
            State st = r.state;
            JsonObject p = st.product(number(r.q("product_id")));
            if (p == null) return Json.obj();
            long price = number(r.q("product_price"));
            return Json.obj(
                    "pdts", rail(st, p, o -> true, Comparator.comparingLong(o -> Math.abs(Json.num(o, "price") - price))),
                    "best_seller", rail(st, p, o -> true, Comparator.comparingLong(o -> -Json.num(o, "popularity"))),
                    "other_brand_products", rail(st, p, o -> !Json.str(o, "brand").equals(Json.str(p, "brand")), Comparator.comparingLong(o -> -Json.num(o, "popularity"))),
                    "collection", rail(st, p, o -> Json.str(o, "brand").equals(Json.str(p, "brand")) && !Json.str(o, "taxon").equals(Json.str(p, "taxon")),
                            Comparator.comparingLong(o -> -Json.num(o, "popularity"))));
        });
        // E28: the product with the most popular one in stock of each other kind for the same gender, two at most.
        s.on("GET", "www.shop.example", "/api/v2/get_fbt_products", r -> {
            State st = r.state;
            JsonObject p = st.product(number(r.q("product_id")));
            if (p == null) return Json.obj("fbt", new JsonArray());
            List<JsonObject> combo = new ArrayList<>(List.of(p));
            for (JsonObject o : sorted(st, o -> Json.str(o, "gender").equals(Json.str(p, "gender")) && State.stock(o) > 0, Comparator.comparingLong(o -> -Json.num(o, "popularity")))) {
                if (combo.size() < 3 && combo.stream().noneMatch(c -> Json.str(c, "taxon").equals(Json.str(o, "taxon")))) combo.add(o);
            }
            long price = 0, mrp = 0;
            JsonArray fbt = new JsonArray();
            for (JsonObject o : combo) {
                price += Json.num(o, "price");
                mrp += Json.num(o, "mrp");
                fbt.add(st.details(o));
            }
            return Json.obj("fbt", fbt, "combo_selling_price", st.money(price), "combo_discount", st.money(mrp - price),
                    "combo_discount_without_currency", mrp - price, "fbt_discount_message", "Buy these together and save " + st.money(mrp - price) + " on M.R.P.");
        });
        // E29: coupons still valid that apply to the product (by kind or gender when the coupon names one).
        s.on("GET", "www.shop.example", "/api/api_order/cachethis/coupon_for_product_page", r -> {
            JsonObject p = r.state.productBySlug(String.valueOf(r.q("slug")));
            JsonArray coupons = new JsonArray();
            for (JsonElement e : Json.array(r.state.data, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                String until = Json.str(c, "valid_until"), taxon = Json.str(c, "taxon"), gender = Json.str(c, "gender");
                if (p == null || until != null && LocalDate.parse(until).isBefore(LocalDate.now())) continue;
                if (taxon != null && !taxon.equals(Json.str(p, "taxon")) || gender != null && !gender.equals(Json.str(p, "gender"))) continue;
                coupons.add(Json.obj("coupon_code", Json.str(c, "code"), "message", Json.str(c, "message"),
                        "coupon_description", Json.str(c, "description"), "terms_and_condition", c.get("terms")));
            }
            return Json.obj("coupons", coupons);
        });
        // E30: delivery to the pincodes of the data file, in their days; any other pincode is refused.
        s.on("GET", "www.shop.example", "/api/v1/get_pincode", r -> {
            JsonObject pin = r.state.data.getAsJsonObject("pincodes").getAsJsonObject(String.valueOf(r.q("pincode")));
            if (pin == null) return Json.obj("success", false, "message", "Sorry, we do not deliver to " + r.q("pincode") + " yet");
            return Json.obj("success", true, "message", "Delivery to " + Json.str(pin, "city") + " in " + Json.num(pin, "days") + " days"
                    + (Json.bool(pin, "cod") ? ", cash on delivery available" : ", prepaid orders only"));
        });
        // E31: the product's answered questions; E32: a new question, kept unanswered.
        s.on("GET", "www.shop.example", "/api/v1/cachethis/product_page_question", r -> {
            JsonArray answered = new JsonArray();
            for (JsonElement q : Json.array(bySku(r.state, r.q("sku")), "questions")) if (Json.str(q.getAsJsonObject(), "answer") != null) answered.add(q);
            return Json.obj("QAs", answered);
        });
        s.on("POST", "www.shop.example", "/api/v1/dontcache/product_page_question", r -> {
            JsonObject in = r.json(), p = bySku(r.state, Json.str(in, "sku"));
            if (p == null || Json.str(in, "question") == null) return Json.obj("resp", "Could not post the question");
            if (!p.has("questions")) p.add("questions", new JsonArray());
            p.getAsJsonArray("questions").add(Json.obj("question", Json.str(in, "question"), "email", Json.str(in, "email"),
                    "phone", Json.str(in, "phone"), "app", Json.str(in, "app")));
            return Json.obj("resp", "Thank you, we will answer your question soon");
        });
        // E33: a review, listed from then on; E35: the product's reviews.
        s.on("POST", "www.shop.example", "/api/v1/review_update", r -> {
            JsonObject in = r.json(), p = r.state.product(Json.num(in, "p_id"));
            long score = Math.round(in.has("score") ? in.get("score").getAsDouble() : 0);
            if (p == null || score < 1 || score > 5) return Json.obj("resp", "Could not save the review");
            if (!p.has("reviews")) p.add("reviews", new JsonArray());
            p.getAsJsonArray("reviews").add(Json.obj("id", r.state.nextId(), "star_rating", score, "title", Json.str(in, "title"),
                    "comment", Json.str(in, "comment"), "user_name", Json.str(in, "user_name")));
            return Json.obj("resp", "Thank you for your review");
        });
        s.on("GET", "www.shop.example", "/api/v1/review_rating_call", r -> {
            JsonObject p = r.state.product(number(r.q("product_id")));
            return Json.obj("reviews", p == null ? new JsonArray() : r.state.details(p).getAsJsonObject("product_review").get("required_reviews"));
        });
        // E34: a call-back request, kept in the product's "call_backs" when the number has ten digits.
        s.on("POST", "www.shop.example", "/api/v1/call_me", r -> {
            JsonObject in = r.json(), p = r.state.product(Json.num(in, "product_code"));
            boolean ok = p != null && String.valueOf(Json.str(in, "customer_phone_number")).matches("\\d{10}");
            if (ok && !p.has("call_backs")) p.add("call_backs", new JsonArray());
            if (ok) p.getAsJsonArray("call_backs").add(in);
            return Json.obj("success", ok);
        });
    }

    /** The answer of E24/E25: the product page's first data. */
    private static Object pricePage(State st, JsonObject p) {
        if (p == null) return Reply.json(404, Json.obj("success", false, "msg", "product not found"));
        long id = Json.num(p, "id"), price = Json.num(p, "price"), mrp = Json.num(p, "mrp");
        JsonObject page = st.data.getAsJsonObject("product_page"), d = st.details(p);
        String taxon = Json.str(p, "taxon"), brand = Json.str(p, "brand");
        // Options: the other products of the product's option group, by name.
        JsonArray options = new JsonArray();
        int position = -1;
        for (JsonElement g : Json.array(page, "option_groups")) {
            if (!g.getAsJsonArray().contains(Json.tree(id))) continue;
            for (JsonElement e : g.getAsJsonArray()) {
                JsonObject o = st.product(e.getAsLong());
                if (e.getAsLong() == id) position = options.size();
                options.add(Json.obj("brand", Json.str(o, "brand"), "model", Json.str(o, "name"), "slug", Json.str(o, "slug"), "sku", Json.str(o, "sku")));
            }
        }
        JsonArray similar = new JsonArray();
        for (JsonObject o : sorted(st, o -> Json.num(o, "id") != id && Json.str(o, "taxon").equals(taxon) && Json.str(o, "gender").equals(Json.str(p, "gender")),
                Comparator.comparingLong(o -> -Json.num(o, "popularity")))) {
            similar.add(Json.obj("product_id", Json.num(o, "id"), "sku", Json.str(o, "sku"), "product_name", Json.str(o, "name"),
                    "product_image", Images.product(Json.num(o, "id")), "selling_price", st.money(Json.num(o, "price")), "share_url", shareUrl(o)));
        }
        JsonObject chart = page.getAsJsonObject("size_charts");
        boolean sized = Json.array(p, "variants").size() > 1 && chart.has(taxon);
        return Json.obj("product_id", id, "sku", Json.str(p, "sku"), "slug", Json.str(p, "slug"), "productname", Json.str(p, "name"),
                "taxon", taxon, "gender", Json.str(p, "gender"), "ean", Json.str(d, "ean"), "jewel_code", "JC-" + Json.str(p, "sku"),
                "image", Json.arr(List.of(Images.product(id), "https://www.shop.example/images/product/" + id + "-side.png")),
                "product_image", Images.product(id), "masterVariant", id * 10, "multivariant", options.size() > 0, "option_position", position,
                "variants_data", options, "selling_price", st.money(price), "selling_price_without_currency", price,
                "mrp", st.money(mrp), "marked_price_without_currency", mrp, "discount", st.money(mrp - price), "discount_without_currency", mrp - price,
                "count_on_hand", State.stock(p), "stocksize", d.get("stocksize"), "rating", d.get("rating"), "avg_product_rating", d.get("avg_product_rating"),
                "share_url", shareUrl(p), "contact_info", Json.str(st.shop().getAsJsonObject("helpline"), "number"), "hide_call_me", false,
                "size_chart_url", sized ? "https://www.shop.example/images/sizechart/" + taxon + ".png" : null,
                "size_chart_data", sized ? chart.get(taxon) : new JsonArray(),
                "similar_products", similar.size() == 0 ? new JsonArray() : Json.arr(List.of(Json.obj("title", "Similar styles", "products", similar))),
                "seller_info", Json.obj("name", brand, "country", Json.str(page, "seller_country"),
                        "url", "https://www.shop.example/brands/" + brand.toLowerCase(), "image_url", "https://www.shop.example/images/brand/" + brand.toLowerCase() + ".png"));
    }

    /** Up to four other products of the same gender that pass the test, in the given order, as ProductDetails. */
    private static JsonArray rail(State st, JsonObject p, Predicate<JsonObject> test, Comparator<JsonObject> order) {
        JsonArray rail = new JsonArray();
        for (JsonObject o : sorted(st, o -> Json.num(o, "id") != Json.num(p, "id") && Json.str(o, "gender").equals(Json.str(p, "gender")) && test.test(o), order)) {
            if (rail.size() < 4) rail.add(st.details(o));
        }
        return rail;
    }

    private static List<JsonObject> sorted(State st, Predicate<JsonObject> test, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.products()) if (test.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        list.sort(order);
        return list;
    }

    private static JsonObject bySku(State st, String sku) {
        for (JsonElement e : st.products()) if (Json.str(e.getAsJsonObject(), "sku").equals(sku)) return e.getAsJsonObject();
        return null;
    }

    private static String shareUrl(JsonObject p) {
        return "https://www.shop.example/products/" + Json.str(p, "slug");
    }

    private static long number(String s) {
        return s != null && s.matches("\\d+") ? Long.parseLong(s) : 0;
    }
}
