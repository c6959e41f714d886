// Stand-in for the shop's backend (not reachable here): spin the wheel, store locator, contact.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class OffersApi {
    private OffersApi() {
    }

    /** Call-back requests, oldest first: State.area(OffersApi.Callbacks.class).requests. */
    public static final class Callbacks {
        public final List<JsonObject> requests = new ArrayList<>();
    }

    static void register(ShopServer s) {
        // The wheel's picture and its slices with their weights.
        s.on("GET", "api.shop.example", "/api/v1/cachethis/get_spin_the_wheel_coupons", r -> {
            JsonObject wheel = r.state.data.getAsJsonObject("spin_wheel");
            List<JsonObject> slices = new ArrayList<>();
            for (JsonElement e : Json.array(wheel, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                slices.add(Json.obj("coupon", Json.str(c, "coupon"), "probability", c.get("probability")));
            }
            return Json.obj("data", Json.obj("image_url", Json.str(wheel, "image_url"), "coupons", slices));
        });
        // The won slice becomes a coupon of this user, valid for a day, that the cart's coupon check finds
        // among data "coupons" by its code.
        s.on("POST", "api.shop.example", "/api/v1/dontcache/create_coupon_for_user", r -> {
            JsonObject in = r.json(), slice = null;
            for (JsonElement e : Json.array(r.state.data.getAsJsonObject("spin_wheel"), "coupons")) {
                if (String.valueOf(Json.str(in, "value")).equals(Json.str(e.getAsJsonObject(), "coupon"))) slice = e.getAsJsonObject();
            }
            String token = Json.str(in, "token");
            if (r.state.user(token) == null || slice == null || !slice.has("kind")) return Json.obj("success", false);
            JsonObject coupon = slice.deepCopy();
            coupon.remove("coupon");
            coupon.remove("probability");
            coupon.addProperty("code", Json.str(slice, "coupon"));
            coupon.addProperty("user", token);
            coupon.addProperty("valid_until", LocalDate.now().plusDays(1).toString());
            r.state.data.getAsJsonArray("coupons").add(coupon);
            return Json.obj("success", true);
        });
        // The stores, each city with its addresses.
        s.on("GET", "www.shop.example", "/api/v1/store_locator", r -> Json.obj("stores", r.state.data.get("stores")));
        // A call-back request, kept.
        s.on("POST", "www.shop.example", "/api/v1/schedule_customer_callback", r -> {
            JsonObject in = r.json();
            in.addProperty("id", r.state.nextId());
            r.state.area(Callbacks.class).requests.add(in);
            return Json.obj("success", true);
        });
    }
}
