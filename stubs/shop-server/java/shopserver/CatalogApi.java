// Stand-in for the shop's backend (not reachable here): listing, filters, search, match the dress, product page, reviews, questions.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

final class CatalogApi {
    private CatalogApi() {
    }

    static void register(ShopServer s) {
        registerProductPage(s);
        registerBrowse(s);
    }

    // ---- Browse: listing, search, collections, BOGO, match the dress, style tips ----

    static final int PAGE_SIZE = 10;

    static void registerBrowse(ShopServer s) {
        s.on("GET", "www.shop.example", "/api/v1/search_suggestions.json", CatalogApi::suggestions);
        s.on("GET", "www.shop.example", "/arcturus-search", CatalogApi::typeAhead);
        s.on("GET", "www.shop.example", "/api/v1/get_blog_data", CatalogApi::tips);
        s.on("GET", "www.store.example", "/api/v1/bogo", r -> {
            List<JsonObject> bogo = new ArrayList<>();
            for (JsonElement id : Json.array(r.state.data, "bogo")) {
                JsonObject p = r.state.product(id.getAsLong());
                if (r.q("gender") == null || r.q("gender").equals(Json.str(p, "gender"))) bogo.add(p);
            }
            return page(r, bogo, "Buy one get one");
        });
        s.on("GET", "shop.example", "/api/v1/match_the_dress/select_taxon", CatalogApi::selectTaxon);
        s.on("GET", "shop.example", "/api/v1/match_the_dress/find_taxons", r -> {
            String taxon = null;
            for (JsonObject c : categories(r.state, null)) if (Json.str(c, "name").equalsIgnoreCase(r.q("match_taxon"))) taxon = Json.str(c, "taxon");
            if (taxon == null) return Reply.json(404, Json.obj("success", false, "msg", "no such category"));
            StringBuilder url = new StringBuilder("/" + taxon + "?");
            for (String color : String.valueOf(r.q("selected_color")).split(",")) if (!color.isEmpty()) url.append("color[]=").append(color).append('&');
            return Json.obj("url", url.substring(0, url.length() - 1));
        });
        s.on("GET", "www.shop.example", "/api/v1/collections/{name}", r -> {
            JsonElement tiles = r.state.data.getAsJsonObject("collections").get(r.var("name"));
            return tiles == null ? Reply.json(404, Json.obj("success", false, "msg", "no such collection")) : Json.obj("main", tiles);
        });
        // Any other /api/v1/<link> is a listing (the listing screen, its filters, the deals page): see listing().
        s.on("GET", "www.shop.example", "/api/v1/*", CatalogApi::listing);
    }

    /**
     * A listing as its URL says. Path words: men/women (gender), a category's taxon, a group (jewellery, clothing,
     * accessories), sale or deals (discounted only), all-products, products or search (all); other words do not
     * narrow it, and a path without any of these words is no listing (404, as for an unknown route).
     * Query: q (words every product must match), taxon, filters title[]=value (brand, category, color: any value
     * of a title), sort (pop, new, pricelow, pricehigh; the last one given wins), page (10 a page). The filter
     * counts are taken before the filters.
     */
    private static Object listing(Req r) {
        State st = r.state;
        String gender = null, taxon = r.q("taxon"), group = null, name = null;
        boolean discounted = false, known = false;
        for (String word : r.path.substring("/api/v1/".length()).toLowerCase(Locale.ROOT).split("/")) {
            JsonObject c = null;
            for (JsonObject each : categories(st, null)) if (word.equals(Json.str(each, "taxon"))) c = each;
            if (word.equals("men") || word.equals("women")) {
                gender = word;
                name = word.equals("men") ? "Men" : "Women";
            } else if (c != null) {
                taxon = word;
                name = Json.str(c, "name");
            } else if (word.matches("jewellery|clothing|accessories")) {
                group = word;
                name = word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
            } else if (word.equals("sale") || word.equals("deals")) {
                discounted = true;
                name = "Sale";
            } else {
                known |= word.matches("all-products|products|search");
                continue;
            }
            known = true;
        }
        if (!known) return ShopServer.noRoute(r);
        st.area(Browsing.class).listings.add(Json.obj("path", r.path, "query", r.query));
        String q = r.q("q");
        if (q != null && !q.trim().isEmpty()) {
            q = q.trim().toLowerCase(Locale.ROOT);
            if ("1".equals(r.q("page"))) st.area(Browsing.class).searches.merge(q, 1, Integer::sum);
            name = "\u201c" + r.q("q").trim() + "\u201d";
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.products()) {
            JsonObject p = e.getAsJsonObject();
            if (gender != null && !gender.equals(Json.str(p, "gender"))) continue;
            if (taxon != null && !taxon.equals(Json.str(p, "taxon"))) continue;
            if (group != null && !group.equalsIgnoreCase(Json.str(st.category(p), "group"))) continue;
            if (discounted && Json.num(p, "mrp") <= Json.num(p, "price")) continue;
            if (q != null && !matches(st, p, q)) continue;
            found.add(p);
        }
        Map<String, Map<String, Integer>> filter = new TreeMap<>();
        for (JsonObject p : found) {
            for (String title : new String[]{"brand", "category", "color"}) {
                filter.computeIfAbsent(title, t -> new TreeMap<>()).merge(facet(st, p, title), 1, Integer::sum);
            }
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject p : found) {
            boolean keep = true;
            for (String title : filter.keySet()) {
                List<String> wanted = r.qs(title + "[]");
                if (!wanted.isEmpty() && !wanted.contains(facet(st, p, title))) keep = false;
            }
            if (keep) shown.add(p);
        }
        List<String> sorts = r.qs("sort");
        String sort = sorts.isEmpty() ? "pop" : sorts.get(sorts.size() - 1);
        Comparator<JsonObject> order;
        switch (sort) {
            case "new":
                order = Comparator.comparing((JsonObject p) -> Json.str(p, "created_at")).reversed();
                break;
            case "pricelow":
                order = Comparator.comparingLong(p -> Json.num(p, "price"));
                break;
            case "pricehigh":
                order = Comparator.comparingLong((JsonObject p) -> Json.num(p, "price")).reversed();
                break;
            default:
                order = Comparator.comparingLong((JsonObject p) -> Json.num(p, "popularity")).reversed();
        }
        shown.sort(order.thenComparingLong(p -> Json.num(p, "id")));
        JsonObject answer = page(r, shown, name == null ? "All products" : name);
        answer.add("filter", Json.tree(filter));
        return answer;
    }

    /** One page (query page, 1-based) of the products: {detail, total, category}. */
    private static JsonObject page(Req r, List<JsonObject> products, String category) {
        JsonArray detail = new JsonArray();
        for (JsonObject p : State.page(products, number(r.q("page")), PAGE_SIZE)) detail.add(r.state.details(p));
        return Json.obj("detail", detail, "total", products.size(), "category", category);
    }

    /** Every word of the query starts a word of the product's name, brand, colour, gender or category. */
    private static boolean matches(State st, JsonObject p, String query) {
        List<String> words = Arrays.asList((Json.str(p, "name") + " " + Json.str(p, "brand") + " " + Json.str(p, "color") + " "
                + Json.str(p, "gender") + " " + Json.str(st.category(p), "name")).toLowerCase(Locale.ROOT).split("\\s+"));
        for (String w : query.split("\\s+")) {
            boolean hit = false;
            for (String word : words) hit |= word.startsWith(w);
            if (!hit) return false;
        }
        return true;
    }

    private static String facet(State st, JsonObject p, String title) {
        return title.equals("category") ? Json.str(st.category(p), "name") : Json.str(p, title);
    }

    /** The categories of a gender (both when null), each with its gender added. */
    private static List<JsonObject> categories(State st, String gender) {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, JsonElement> g : st.data.getAsJsonObject("categories").entrySet()) {
            if (gender != null && !gender.equals(g.getKey())) continue;
            for (JsonElement c : g.getValue().getAsJsonArray()) {
                JsonObject each = c.getAsJsonObject().deepCopy();
                each.addProperty("gender", g.getKey());
                all.add(each);
            }
        }
        return all;
    }

    /** How often the searched terms hit this text (a term hits when every word of it matches). */
    private static int searchHits(State st, JsonObject p) {
        int hits = 0;
        for (Map.Entry<String, Integer> t : st.area(Browsing.class).searches.entrySet()) if (matches(st, p, t.getKey())) hits += t.getValue();
        return hits;
    }

    /** Trending products and popular categories of a gender, what was searched most first, then popularity. */
    private static Object suggestions(Req r) {
        State st = r.state;
        String gender = "men".equals(r.q("gender")) ? "men" : "women";
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : st.products()) if (gender.equals(Json.str(e.getAsJsonObject(), "gender"))) products.add(e.getAsJsonObject());
        products.sort(Comparator.comparingInt((JsonObject p) -> searchHits(st, p)).thenComparingLong(p -> Json.num(p, "popularity")).reversed());
        JsonArray trending = new JsonArray();
        for (JsonObject p : products.subList(0, Math.min(6, products.size()))) {
            trending.add(Json.obj("id", String.valueOf(Json.num(p, "id")), "product_name", Json.str(p, "name"),
                    "selling_price", st.money(Json.num(p, "price")), "image_url", Images.product(Json.num(p, "id"))));
        }
        List<JsonObject> categories = categories(st, gender);
        Map<JsonObject, Integer> hits = new LinkedHashMap<>();
        for (JsonObject c : categories) {
            int n = 0;
            for (JsonObject p : products) if (Json.str(c, "taxon").equals(Json.str(p, "taxon"))) n += searchHits(st, p);
            hits.put(c, n);
        }
        categories.sort(Comparator.comparingInt((JsonObject c) -> hits.get(c)).reversed());
        JsonArray popular = new JsonArray();
        for (JsonObject c : categories) {
            popular.add(Json.obj("name", Json.str(c, "name"), "link_url", "/" + gender + "/" + Json.str(c, "taxon"),
                    "image_url", "https://www.shop.example/images/category/" + gender + "-" + Json.str(c, "taxon") + ".png"));
        }
        return Json.obj("trending_now", trending, "popular_category", popular);
    }

    /** Typed-ahead suggestions: searched terms starting with the text, then product and category names with a word starting so. */
    private static Object typeAhead(Req r) {
        State st = r.state;
        String q = String.valueOf(r.q("q")).trim().toLowerCase(Locale.ROOT);
        Set<String> found = new LinkedHashSet<>();
        for (String term : st.area(Browsing.class).searches.keySet()) if (term.startsWith(q)) found.add(term);
        List<String> names = new ArrayList<>();
        for (JsonElement e : st.products()) names.add(Json.str(e.getAsJsonObject(), "name"));
        for (JsonObject c : categories(st, null)) names.add(Json.str(c, "name"));
        for (String n : names) {
            for (String word : n.toLowerCase(Locale.ROOT).split("\\s+")) if (word.startsWith(q)) found.add(n);
        }
        List<String> data = new ArrayList<>(found);
        return Json.obj("success", true, "data", data.subList(0, Math.min(8, data.size())));
    }

    /** The style tips, each with its products' pictures and pages. */
    private static Object tips(Req r) {
        JsonArray blog = new JsonArray();
        int n = 0;
        for (JsonElement e : Json.array(r.state.data, "style_tips")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray images = new JsonArray();
            for (JsonElement id : Json.array(t, "products")) {
                JsonObject p = r.state.product(id.getAsLong());
                images.add(Json.obj("image_url", Images.product(id.getAsLong()), "redirect_url", shareUrl(p)));
            }
            n++;
            blog.add(Json.obj("title", Json.str(t, "title"), "tag", Json.str(t, "tag"), "created_at", Json.str(t, "created_at"),
                    "paragraph", Json.str(t, "paragraph"), "share_link", "https://www.shop.example/blog/tip-" + n,
                    "banner_image_url", "https://www.shop.example/images/tip/" + n + ".png", "image_data", images));
        }
        return Json.obj("blog_data", blog);
    }

    /**
     * The catalogue colours nearest to the palette's colours ("r,g,band r,g,band"), and the categories that
     * have products in them.
     */
    private static Object selectTaxon(Req r) {
        State st = r.state;
        Set<String> colors = new LinkedHashSet<>();
        for (String rgb : String.valueOf(r.q("palette_color_combine")).split("and")) {
            String[] c = rgb.trim().split(",");
            if (c.length != 3) continue;
            String nearest = null;
            long best = Long.MAX_VALUE;
            for (JsonElement e : st.products()) {
                int hex = Integer.parseInt(Json.str(e.getAsJsonObject(), "hex").substring(1), 16);
                long d = sq((hex >> 16) - Integer.parseInt(c[0])) + sq(((hex >> 8) & 255) - Integer.parseInt(c[1])) + sq((hex & 255) - Integer.parseInt(c[2]));
                if (d < best) {
                    best = d;
                    nearest = Json.str(e.getAsJsonObject(), "color");
                }
            }
            colors.add(nearest);
        }
        Set<String> taxons = new LinkedHashSet<>();
        for (JsonElement e : st.products()) {
            JsonObject p = e.getAsJsonObject();
            if (colors.contains(Json.str(p, "color"))) taxons.add(Json.str(st.category(p), "name"));
        }
        return Json.obj("hash", Json.obj("taxons", taxons, "color", colors));
    }

    private static long sq(long x) {
        return x * x;
    }


    // ---- Product page ----

    static void registerProductPage(ShopServer s) {
        // The product's price, sizes, options and pictures, by slug or by id.
        s.on("GET", "www.shop.example", "/api/v1/getproductprice_byslug", r -> pricePage(r.state, r.state.productBySlug(String.valueOf(r.q("slug")))));
        s.on("GET", "www.shop.example", "/api/v1/getproductprice", r -> pricePage(r.state, r.state.product(number(r.q("productid")))));
        // The about and reviews sections.
        s.on("GET", "www.shop.example", "/api/v1/productdetail", r -> {
            JsonObject p = r.state.product(number(r.q("product_id")));
            return p == null ? Reply.json(404, Json.obj("productdetail", new JsonArray())) : Json.obj("productdetail", Json.arr(List.of(r.state.details(p))));
        });
        // Rails from the catalogue: near in price, best sellers, another brand, the brand's other kinds.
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
        // The product with the most popular one in stock of each other kind for the same gender, two at most.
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
        // Coupons still valid that apply to the product (by kind or gender when the coupon names one).
        s.on("GET", "www.shop.example", "/api/api_order/cachethis/coupon_for_product_page", r -> {
            JsonObject p = r.state.productBySlug(String.valueOf(r.q("slug")));
            JsonArray coupons = new JsonArray();
            for (JsonElement e : Json.array(r.state.data, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (p == null || CartApi.expired(c) || !CartApi.appliesTo(c, p)) continue;
                coupons.add(Json.obj("coupon_code", Json.str(c, "code"), "message", Json.str(c, "message"),
                        "coupon_description", Json.str(c, "description"), "terms_and_condition", c.get("terms")));
            }
            return Json.obj("coupons", coupons);
        });
        // Delivery to the pincodes of the data file, in their days; any other pincode is refused.
        s.on("GET", "www.shop.example", "/api/v1/get_pincode", r -> {
            JsonObject pin = r.state.pincode(r.q("pincode"));
            if (pin == null) return Json.obj("success", false, "message", "Sorry, we do not deliver to " + r.q("pincode") + " yet");
            return Json.obj("success", true, "message", "Delivery to " + Json.str(pin, "city") + " in " + Json.num(pin, "days") + " days"
                    + (Json.bool(pin, "cod") ? ", cash on delivery available" : ", prepaid orders only"));
        });
        // The product's answered questions; a new question, kept unanswered.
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
        // A review, listed from then on; the product's reviews.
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
        // A call-back request, kept in the product's "call_backs" when the number has ten digits.
        s.on("POST", "www.shop.example", "/api/v1/call_me", r -> {
            JsonObject in = r.json(), p = r.state.product(Json.num(in, "product_code"));
            boolean ok = p != null && String.valueOf(Json.str(in, "customer_phone_number")).matches("\\d{10}");
            if (ok && !p.has("call_backs")) p.add("call_backs", new JsonArray());
            if (ok) p.getAsJsonArray("call_backs").add(in);
            return Json.obj("success", ok);
        });
    }

    /** The answer to the product page's first request (by slug or by id): the page's first data. */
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
                    "stone_weight", Json.str(o, "name"), "product_image", Images.product(Json.num(o, "id")), "selling_price", st.money(Json.num(o, "price")), "share_url", shareUrl(o)));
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
