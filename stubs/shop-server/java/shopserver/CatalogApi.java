// Stand-in for the shop's backend (not reachable here): listing, filters, search, match the dress, product page, reviews, questions (E17–E35).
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

final class CatalogApi {
    private CatalogApi() {
    }

    static void register(ShopServer s) {
        registerBrowse(s);
    }

    // ---- Browse: listing, search, collections, BOGO, match the dress, style tips (E15–E23) ----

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
        if (!known) {
            System.err.println("shop-server: no route for GET " + r.host + " " + r.path);
            return Reply.json(404, Json.obj("success", false, "msg", "not found"));
        }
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
            if (group != null && !group.equalsIgnoreCase(Json.str(category(st, p), "group"))) continue;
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
        int page = r.q("page") != null && r.q("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.q("page"))) : 1;
        JsonArray detail = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(products.size(), page * PAGE_SIZE); i++) detail.add(r.state.details(products.get(i)));
        return Json.obj("detail", detail, "total", products.size(), "category", category);
    }

    /** Every word of the query starts a word of the product's name, brand, colour, gender or category. */
    private static boolean matches(State st, JsonObject p, String query) {
        List<String> words = Arrays.asList((Json.str(p, "name") + " " + Json.str(p, "brand") + " " + Json.str(p, "color") + " "
                + Json.str(p, "gender") + " " + Json.str(category(st, p), "name")).toLowerCase(Locale.ROOT).split("\\s+"));
        for (String w : query.split("\\s+")) {
            boolean hit = false;
            for (String word : words) hit |= word.startsWith(w);
            if (!hit) return false;
        }
        return true;
    }

    private static String facet(State st, JsonObject p, String title) {
        return title.equals("category") ? Json.str(category(st, p), "name") : Json.str(p, title);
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

    private static JsonObject category(State st, JsonObject p) {
        for (JsonObject c : categories(st, Json.str(p, "gender"))) if (Json.str(c, "taxon").equals(Json.str(p, "taxon"))) return c;
        return null;
    }

    /** How often the searched terms hit this text (a term hits when every word of it matches). */
    private static int searchHits(State st, JsonObject p) {
        int hits = 0;
        for (Map.Entry<String, Integer> t : st.area(Browsing.class).searches.entrySet()) if (matches(st, p, t.getKey())) hits += t.getValue();
        return hits;
    }

    /** E20: trending products and popular categories of a gender, what was searched most first, then popularity. */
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

    /** E21: typed-ahead suggestions: searched terms starting with the text, then product and category names with a word starting so. */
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

    /** E15: the style tips, each with its products' pictures and pages. */
    private static Object tips(Req r) {
        JsonArray blog = new JsonArray();
        int n = 0;
        for (JsonElement e : Json.array(r.state.data, "style_tips")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray images = new JsonArray();
            for (JsonElement id : Json.array(t, "products")) {
                JsonObject p = r.state.product(id.getAsLong());
                images.add(Json.obj("image_url", Images.product(id.getAsLong()), "redirect_url", "https://www.shop.example/products/" + Json.str(p, "slug")));
            }
            n++;
            blog.add(Json.obj("title", Json.str(t, "title"), "tag", Json.str(t, "tag"), "created_at", Json.str(t, "created_at"),
                    "paragraph", Json.str(t, "paragraph"), "share_link", "https://www.shop.example/blog/tip-" + n,
                    "banner_image_url", "https://www.shop.example/images/tip/" + n + ".png", "image_data", images));
        }
        return Json.obj("blog_data", blog);
    }

    /**
     * E22: the catalogue colours nearest to the palette's colours ("r,g,band r,g,band"), and the categories that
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
            if (colors.contains(Json.str(p, "color"))) taxons.add(Json.str(category(st, p), "name"));
        }
        return Json.obj("hash", Json.obj("taxons", taxons, "color", colors));
    }

    private static long sq(long x) {
        return x * x;
    }
}
