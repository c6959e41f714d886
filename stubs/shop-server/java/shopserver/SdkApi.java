// Stand-in for the backends of the bundled SDK com.syleza.sdk (not reachable here): event upload, personalization
// config, inbox, recommendations, crash reports (S01–S07).
package shopserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class SdkApi {
    private SdkApi() {
    }

    static void register(ShopServer s) {
        // S01: a data point (user, profile, events), kept when the app id and its signature are right.
        s.on("POST", "api.analytics.example", "/qga/{appId}/data", r -> {
            JsonObject sdk = r.state.data.getAsJsonObject("sdk");
            if (!r.var("appId").equals(Json.str(sdk, "app_id"))) return Reply.json(404, Json.obj("status", "unknown app"));
            if (!sha1(r.var("appId") + Json.str(sdk, "signature_salt")).equals(r.header("appSecret"))) return Reply.json(401, Json.obj("status", "bad signature"));
            JsonObject point = r.json();
            point.addProperty("package_name", r.header("Package-Name"));
            r.state.sdkEvents.add(point);
            return Json.obj("status", "ok");
        });
        // S02: the app's personalization config; 204 when it has none.
        s.on("GET", "config.sdk-backend.example", "/api/v1.0/user_config", r -> {
            JsonObject sdk = r.state.data.getAsJsonObject("sdk");
            if (!String.valueOf(r.q("appId")).equals(Json.str(sdk, "app_id"))) return Reply.json(404, Json.obj("status", "unknown app"));
            JsonObject config = sdk.getAsJsonObject("config");
            return config == null || config.size() == 0 ? Reply.status(204) : config;
        });
    }

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
