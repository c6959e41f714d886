// Stand-in for the shop's backend (not reachable here): devices, sign-in, sign-up, OTP, account and referral (E68–E79,
// E06, E08, E09). E02 shares its address with E01 and is answered by HomeApi.
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountApi {
    private AccountApi() {
    }

    /** Push tokens and devices the app reported. */
    static final class Devices {
        final List<JsonObject> pushTokens = new ArrayList<>();
        final Map<String, JsonObject> byAndroidId = new LinkedHashMap<>();
        final Set<String> checked = new HashSet<>();
    }

    static void register(ShopServer s) {
        // E06: the push token of a user (token) or of a guest's order (order_number).
        s.on("POST", "www.shop.example", "/api/v1/user_gcm_data_gathering", r -> {
            JsonObject in = r.json();
            r.state.area(Devices.class).pushTokens.add(in);
            JsonObject user = r.state.user(Json.str(in, "token"));
            if (user != null) user.addProperty("gcm", Json.str(in, "gcm"));
            return Json.obj("success", true);
        });
        // E08: a device and its push key.
        s.on("POST", "www.jewelry-store.example", "/api/v1/devicekey", r -> {
            JsonObject in = r.json();
            r.state.area(Devices.class).byAndroidId.put(Json.str(in, "android_id"), in);
            return Json.obj("success", true, "msg", "device registered");
        });
        // E09: an install counts for referral only on a device not seen before.
        s.on("POST", "www.jewelry-store.example", "/api/v1/check_unique_device", r -> {
            Devices devices = r.state.area(Devices.class);
            String mobile = Json.str(r.json(), "mobile_id");
            boolean unique = mobile != null && !devices.byAndroidId.containsKey(mobile) && devices.checked.add(mobile);
            return Json.obj("success", unique);
        });
    }
}
