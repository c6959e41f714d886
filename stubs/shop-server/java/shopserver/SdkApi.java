// Stand-in for the backends of the bundled SDK com.syleza.sdk (not reachable here): event upload, personalization
// config, inbox, recommendations, crash reports. Notification and in-app images are Images' route.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class SdkApi {
    private SdkApi() {
    }

    /** What the SDK sent besides its data points (those are State.sdkEvents). */
    public static final class Received {
        /** Missing-key reports, each with the userId of its query. */
        public final List<JsonObject> configInfo = new ArrayList<>();
        /** Crash reports as posted. */
        public final List<JsonObject> crashes = new ArrayList<>();
    }

    static void register(ShopServer s) {
        // A data point (user, profile, events), kept when the app id and its signature are right.
        s.on("POST", "api.analytics.example", "/qga/{appId}/data", r -> {
            Reply refused = refusal(r, r.var("appId"), true);
            if (refused != null) return refused;
            JsonObject point = r.json();
            point.addProperty("package_name", r.header("Package-Name"));
            r.state.sdkEvents.add(point);
            return Json.obj("status", "ok");
        });
        // The app's personalization config, one context per activity class, each key prefixed with the app's
        // version name as the SDK keys its contexts ("<appVerName>``|``<activity>"); 204 when it has none.
        s.on("GET", "config.sdk-backend.example", "/api/v1.0/user_config", r -> {
            Reply refused = refusal(r, r.q("appId"), false);
            if (refused != null) return refused;
            JsonObject config = r.state.data.getAsJsonObject("sdk").getAsJsonObject("config");
            if (config == null || config.size() == 0) return Reply.status(204);
            JsonObject reply = new JsonObject();
            for (String activity : config.keySet()) reply.add(r.q("appVerName") + "``|``" + activity, config.get(activity));
            return reply;
        });
        // The keys a screen asked for and had no value for (developer mode), kept for the config's authors.
        s.on("POST", "config.sdk-backend.example", "/api/v1.0/user_config/info", r -> {
            Reply refused = refusal(r, r.header("appId"), true);
            if (refused != null) return refused;
            JsonObject info = r.json();
            info.addProperty("userId", r.q("userId"));
            r.state.area(Received.class).configInfo.add(info);
            return Json.obj("status", "ok");
        });
        // Settings, in-app campaigns (type 4: inbox messages) and drip notifications. Campaigns and notifications
        // newer than the versions the SDK sends (versionNo, nvn) come back, with the newest version of each list.
        s.on("GET", "users.sdk-backend.example", "/qg-data", r -> {
            Reply refused = refusal(r, r.q("appId"), false);
            if (refused != null) return refused;
            JsonObject sdk = r.state.data.getAsJsonObject("sdk"), reply = new JsonObject();
            if ("1".equals(r.q("settings"))) reply.add("settings", sdk.get("settings"));
            if ("1".equals(r.q("inapp"))) reply.add("inapp", newer(Json.array(sdk, "campaigns"), number(r.q("versionNo")), "campaigns"));
            if ("1".equals(r.q("notification"))) reply.add("notification", newer(Json.array(sdk, "notifications"), number(r.q("nvn")), "notifications"));
            return reply;
        });
        // Products for the user, most popular first, in stock, within the category filter if one is given.
        s.on("GET", "recommendations.example", "/w/{model}/r", r -> {
            JsonObject sdk = r.state.data.getAsJsonObject("sdk");
            String appId = Json.str(sdk, "app_id");
            if (!r.var("model").equals("aq_" + appId) || !appId.equals(r.q("cid"))) return Reply.json(404, Json.obj("error", "unknown app"));
            List<String> category = new ArrayList<>();
            if (r.q("filter") != null) {
                for (JsonElement rule : Json.array(Json.parse(r.q("filter")), "rules")) {
                    JsonObject o = rule.getAsJsonObject();
                    if (!"category".equals(Json.str(o, "key")) || !"eq".equals(Json.str(o, "op"))) return Reply.json(400, Json.obj("error", "unknown rule"));
                    category = Arrays.asList(Json.str(o, "val").toLowerCase().split(" > "));
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : r.state.products()) {
                JsonObject p = e.getAsJsonObject();
                if (State.stock(p) > 0 && inOrder(category, path(r.state, p))) found.add(p);
            }
            found.sort(Comparator.comparingLong((JsonObject p) -> -Json.num(p, "popularity")));
            JsonArray value = new JsonArray();
            for (JsonObject p : found.subList(0, Math.min(10, found.size()))) {
                value.add(Json.obj("id", Json.num(p, "id"), "name", Json.str(p, "name"), "category", String.join(" > ", path(r.state, p)),
                        "price", Json.num(p, "price"), "image_url", Images.product(Json.num(p, "id")),
                        "url", "https://www.shopapp.example/products/" + Json.str(p, "slug")));
            }
            return Json.obj("value", value);
        });
        // A crash report of the SDK, kept when it carries the project's access token.
        s.on("POST", "api.rollbar.com", "/api/1/item", r -> {
            JsonObject item = r.json();
            if (!String.valueOf(Json.str(item, "access_token")).equals(Json.str(r.state.data.getAsJsonObject("sdk"), "rollbar_token"))) {
                return Reply.json(403, Json.obj("err", 1, "message", "invalid access token"));
            }
            r.state.area(Received.class).crashes.add(item);
            return Json.obj("err", 0, "result", Json.obj("uuid", Long.toString(r.state.nextId())));
        });
    }

    /** Why a request for this app id is refused: another app's (404) or, when it must be signed, without the app's signature (401); null when it is not. */
    private static Reply refusal(Req r, String appId, boolean signed) throws Exception {
        JsonObject sdk = r.state.data.getAsJsonObject("sdk");
        if (!String.valueOf(appId).equals(Json.str(sdk, "app_id"))) return Reply.json(404, Json.obj("status", "unknown app"));
        if (signed && !sha1(appId + Json.str(sdk, "signature_salt")).equals(r.header("appSecret"))) return Reply.json(401, Json.obj("status", "bad signature"));
        return null;
    }

    /** {versionNo, <key>: [what is newer than since]}; the entries are {version, item}. */
    private static JsonObject newer(JsonArray entries, long since, String key) {
        long latest = since;
        JsonArray items = new JsonArray();
        for (JsonElement e : entries) {
            long version = Json.num(e.getAsJsonObject(), "version");
            latest = Math.max(latest, version);
            if (version > since) items.add(e.getAsJsonObject().get("item"));
        }
        return Json.obj("versionNo", latest, key, items);
    }

    /** A product's category path in lower case: gender, group, category (e.g. women > jewellery > earrings). */
    private static List<String> path(State state, JsonObject p) {
        JsonObject category = state.category(p);
        if (category == null) return Arrays.asList(Json.str(p, "gender"));
        return Arrays.asList(Json.str(p, "gender"), Json.str(category, "group").toLowerCase(), Json.str(category, "name").toLowerCase());
    }

    /** Whether the levels appear in the path in this order; the SDK leaves out empty levels ("women > earrings"). */
    private static boolean inOrder(List<String> levels, List<String> path) {
        int at = 0;
        for (String level : levels) {
            while (at < path.size() && !path.get(at).equals(level)) at++;
            if (at++ >= path.size()) return false;
        }
        return true;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
