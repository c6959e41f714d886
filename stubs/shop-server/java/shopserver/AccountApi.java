// Stand-in for the shop's backend (not reachable here): devices, sign-in, sign-up, OTP, password reset, account,
// profile and referral. The initial request after login and logout shares its address with Splash's and is answered by HomeApi.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AccountApi {
    private AccountApi() {
    }

    /** Push tokens and devices the app reported. */
    public static final class Devices {
        public final List<JsonObject> pushTokens = new ArrayList<>();
        public final Map<String, JsonObject> byAndroidId = new LinkedHashMap<>();
        public final Set<String> checked = new HashSet<>();
    }

    /**
     * What the account area keeps: the OTP sent to each phone for sign-up, the open reset tokens (token →
     * spree_api_key), every text message and e-mail the shop sent ({to, otp} or {to, link}), and the referrals
     * linked after a first order ({verification_code, guest_token, referrer}).
     */
    public static final class Account {
        public final Map<String, String> signUpOtps = new HashMap<>();
        public final Map<String, String> resetTokens = new HashMap<>();
        public final List<JsonObject> outbox = new ArrayList<>();
        public final List<JsonObject> referrals = new ArrayList<>();
    }

    static void register(ShopServer s) {
        // The push token of a user (token) or of a guest's order (order_number).
        s.on("POST", "www.shop.example", "/api/v1/user_gcm_data_gathering", r -> {
            JsonObject in = r.json();
            r.state.area(Devices.class).pushTokens.add(in);
            JsonObject user = r.state.user(Json.str(in, "token"));
            if (user != null) user.addProperty("gcm", Json.str(in, "gcm"));
            return Json.obj("success", true);
        });
        // A device and its push key.
        s.on("POST", "www.jewelry-store.example", "/api/v1/devicekey", r -> {
            JsonObject in = r.json();
            r.state.area(Devices.class).byAndroidId.put(Json.str(in, "android_id"), in);
            return Json.obj("success", true, "msg", "device registered");
        });
        // An install counts for referral only with a user's referral code, on a device not seen before.
        s.on("POST", "www.jewelry-store.example", "/api/v1/check_unique_device", r -> {
            Devices devices = r.state.area(Devices.class);
            JsonObject in = r.json();
            String mobile = Json.str(in, "mobile_id");
            boolean unique = mobile != null && referrer(r.state, Json.str(in, "verification_code")) != null
                    && !devices.byAndroidId.containsKey(mobile) && devices.checked.add(mobile);
            return Json.obj("success", unique);
        });

        // Sign in by e-mail or phone and password.
        s.on("POST", "www.shop.example", "/api/v1/users/sign_in.json", r -> {
            JsonObject in = r.json().getAsJsonObject("user");
            JsonObject user = r.state.findUser(Json.str(in, "email"), Json.str(in, "phone_number"));
            if (user == null || Json.str(user, "password") == null || !Json.str(user, "password").equals(Json.str(in, "password")))
                return Json.obj("success", false, "msg", "Invalid email/phone or password");
            return login(user, "Logged in successfully");
        });
        // A phone sign-up first gets an OTP, which the app compares itself.
        s.on("POST", "www.shop.example", "/api/v1/users/generate_otp_for_signup", r -> {
            String phone = Json.str(r.json().getAsJsonObject("user"), "phone_number");
            if (r.state.findUser(null, phone) != null) return Json.obj("success", false, "msg", "This number is already registered, please log in");
            String otp = r.state.otp();
            r.state.area(Account.class).signUpOtps.put(phone, otp);
            send(r.state, phone, "otp", otp);
            return Json.obj("success", true, "is_otp_required", true, "otp", otp, "msg", "OTP sent to " + phone);
        });
        // Sends the OTP of a pending sign-up again.
        s.on("POST", "www.shop.example", "/api/v1/generate_otp_for_login", r -> {
            JsonObject in = r.json();
            String phone = Json.str(in, "phone_number"), otp = r.state.area(Account.class).signUpOtps.get(phone);
            if (otp == null || !otp.equals(Json.str(in, "otp"))) return Json.obj("success", false);
            send(r.state, phone, "otp", otp);
            return Json.obj("success", true);
        });
        // Sign up by e-mail, or by a phone that was sent an OTP.
        s.on("POST", "www.shop.example", "/api/v1/users/sign_up.json", r -> {
            JsonObject body = r.json(), in = body.getAsJsonObject("user");
            String email = Json.str(in, "email"), phone = Json.str(in, "phone_number"), password = Json.str(in, "password");
            if (r.state.findUser(email, phone) != null) return Json.obj("success", false, "msg", "An account with this email / phone already exists");
            if (password == null || password.length() < 6 || !password.equals(Json.str(in, "password_confirmation")))
                return Json.obj("success", false, "msg", "Password should contain at least 6 characters and match its confirmation");
            if (email == null && r.state.area(Account.class).signUpOtps.remove(phone) == null)
                return Json.obj("success", false, "msg", "Please verify your phone number first");
            JsonObject user = create(r.state, email, phone, password, null, null, body);
            JsonObject out = login(user, "Signed up successfully");
            out.addProperty("id", Json.num(user, "id"));
            return out;
        });
        // Facebook and Google sign-in with the profile their SDK gave the app; a new e-mail signs up.
        for (String provider : new String[]{"facebook", "google"}) {
            s.on("POST", "www.shop.example", "/api/v1/social_login/" + provider + "_authenticate.json", r -> {
                JsonObject body = r.json(), auth = body.getAsJsonObject("auth");
                String email = Json.str(auth, "email");
                if (email == null || email.isEmpty()) return Json.obj("success", "false", "msg", "Please allow access to your email");
                JsonObject user = r.state.findUser(email, null);
                boolean isNew = user == null;
                if (isNew) user = create(r.state, email, null, null, Json.str(auth, "name"), Json.str(auth, "gender"), body);
                return Json.obj("new_user", isNew, "success", "true", "msg", "Logged in successfully", "id", Json.num(user, "id"),
                        "spree_api_key", Json.str(user, "spree_api_key"), "isadmin", false, "email", email,
                        "phone_number", Json.str(user, "phone_number"));
            });
        }
        // Truecaller sign-in with the verified phone number of its profile; a new number signs up.
        s.on("POST", "www.shop.example", "/api/v1/social_login/truecaller_authenticate.json", r -> {
            JsonObject in = r.json();
            String phone = Json.str(in, "phone_number");
            if (phone == null) return Json.obj("success", false, "msg", "No phone number in the profile");
            JsonObject user = r.state.findUser(null, phone);
            if (user == null) user = create(r.state, Json.str(in, "email"), phone, null, Json.str(in, "first_name"), Json.str(in, "gender"), in);
            return login(user, "Logged in successfully");
        });

        // A reset link by e-mail, or an OTP with its reset token for a phone.
        s.on("POST", "www.shop.example", "/api/v1/forgot_password", r -> {
            JsonObject in = r.json();
            String email = Json.str(in, "email"), phone = Json.str(in, "phone_number");
            JsonObject user = r.state.findUser(email, phone);
            if (user == null) return Json.obj("success", false, "msg", "No account found with this email / phone");
            String token = "reset-" + r.state.nextId();
            r.state.area(Account.class).resetTokens.put(token, Json.str(user, "spree_api_key"));
            if (email != null) {
                send(r.state, email, "link", "https://www.shopapp.example/user/password/edit?reset_password_token=" + token);
                return Json.obj("success", true, "msg", "A link to reset your password was sent to " + email);
            }
            String otp = r.state.otp();
            send(r.state, phone, "otp", otp);
            return Json.obj("success", true, "msg", "OTP sent to " + phone, "otp", otp, "reset_token", token);
        });
        // The new password for a reset token, in the JSON body under spree_user; the token works once.
        s.on("PUT", "www.jewelry-shop.example", "/password/change.json", r -> {
            JsonObject in = r.json().getAsJsonObject("spree_user");
            String password = Json.str(in, "password");
            String token = Json.str(in, "reset_password_token");
            String key = r.state.area(Account.class).resetTokens.get(String.valueOf(token));
            if (key == null) return Json.obj("status", "error", "msg", "Reset password token is invalid or has expired");
            if (password == null || password.length() < 6 || !password.equals(Json.str(in, "password_confirmation")))
                return Json.obj("status", "error", "msg", "Passwords do not match");
            r.state.area(Account.class).resetTokens.remove(token);
            r.state.user(key).addProperty("password", password);
            return Json.obj("status", "success", "msg", "Your password has been changed, please log in");
        });

        // The account page: profile, credits, and the info and policy pages of the data file.
        s.on("POST", "www.jewelry-shop.example", "/api/v1/account", r -> {
            JsonObject user = r.state.user(Json.str(r.json(), "token"));
            if (user == null) return Reply.json(401, Json.obj("success", false, "msg", "Please log in"));
            JsonArray credits = new JsonArray();
            for (JsonElement e : Json.array(user, "credits")) {
                JsonObject c = e.getAsJsonObject();
                credits.add(Json.obj("amount", r.state.money(Json.num(c, "amount")), "created_at", Json.str(c, "created_at"),
                        "currency", Json.str(r.state.shop(), "currency"), "narration", Json.str(c, "narration")));
            }
            JsonObject pages = r.state.data.getAsJsonObject("account_pages");
            return Json.obj("account", Json.obj("my_account_info", Json.obj("my_account", profile(r.state, user), "my_credits", credits),
                    "info", pages.get("info"), "our_policies", pages.get("our_policies")));
        });
        // Profile update (UpdateProfileActivity): name, date of birth and gender of the user of the token.
        s.on("POST", "www.jewelry-shop.example", "/api/v1/update_profile", r -> {
            JsonObject in = r.json(), user = r.state.user(Json.str(in, "token"));
            if (user == null) return Json.obj("success", false, "result", "Please log in again");
            for (String field : new String[]{"name", "dob", "gender"}) user.addProperty(field, Json.str(in, field));
            return Json.obj("success", true, "result", "Profile updated", "userdetail", profile(r.state, user));
        });

        // How refer and earn works, and its terms.
        s.on("GET", "www.shop.example", "/api/v1/steps_for_invite_referral", r -> {
            JsonObject referral = r.state.data.getAsJsonObject("referral");
            JsonArray steps = new JsonArray();
            for (JsonElement e : Json.array(r.state.data, "referral_steps")) {
                JsonObject step = e.getAsJsonObject();
                steps.add(Json.obj("msg", String.format(Json.str(step, "msg"), r.state.money(Json.num(referral, "amount"))), "image", Json.str(step, "image")));
            }
            return Json.obj("steps", steps, "terms", Json.str(referral, "terms"));
        });
        // The user's app link, with the referral code as the install referrer.
        s.on("POST", "www.shop.example", "/api/v1/get_referral_code", r -> {
            JsonObject user = r.state.user(Json.str(r.json(), "token"));
            if (user == null) return Reply.json(401, Json.obj("success", false, "msg", "Please log in"));
            return Json.obj("playstorelink", Json.str(r.state.data.getAsJsonObject("referral"), "link") + Json.str(user, "referral_code"));
        });
        // After a referred guest's first order, the referral is linked and the referrer earns its credit.
        s.on("POST", "www.store.example", "/api/v1/link_user_invite_referral", r -> {
            JsonObject in = r.json();
            JsonObject referrer = referrer(r.state, Json.str(in, "verification_code"));
            List<JsonObject> referrals = r.state.area(Account.class).referrals;
            String guest = Json.str(in, "guest_token");
            boolean linked = false;
            for (JsonObject done : referrals) linked |= Json.str(done, "guest_token").equals(guest);
            if (!Json.bool(in, "invite_referral") || referrer == null || guest == null || guest.isEmpty() || linked)
                return Json.obj("success", false, "msg", "Nothing to link");
            referrals.add(Json.obj("verification_code", Json.str(in, "verification_code"), "guest_token", guest, "referrer", Json.str(referrer, "spree_api_key")));
            credit(referrer, Json.num(r.state.data.getAsJsonObject("referral"), "amount"), "Referral: a friend's first order");
            return Json.obj("success", true, "msg", "Referral linked");
        });
    }

    /** The user whose referral code this is, or null. */
    private static JsonObject referrer(State st, String code) {
        for (JsonObject u : st.users.values()) if (code != null && code.equals(Json.str(u, "referral_code"))) return u;
        return null;
    }

    /** A new user with the sign-up credit; a referral code sent by a unique install is kept as referred_by. */
    private static JsonObject create(State st, String email, String phone, String password, String name, String gender, JsonObject body) {
        long id = st.nextId();
        JsonObject user = Json.obj("id", id, "name", name, "email", email, "phone_number", phone, "password", password,
                "gender", gender, "spree_api_key", "key-" + id, "referral_code", "REF" + id);
        if (Json.bool(body, "invite_referral") && referrer(st, Json.str(body, "verification_code")) != null)
            user.addProperty("referred_by", Json.str(body, "verification_code"));
        credit(user, Json.num(st.shop(), "register_amount"), "Sign-up bonus");
        st.users.put("key-" + id, user);
        return user;
    }

    private static void credit(JsonObject user, long amount, String narration) {
        JsonArray credits = Json.array(user, "credits");
        credits.add(Json.obj("amount", amount, "created_at", java.time.LocalDate.now().toString(), "narration", narration));
        user.add("credits", credits);
    }

    private static JsonObject login(JsonObject user, String msg) {
        return Json.obj("success", true, "msg", msg, "spree_api_key", Json.str(user, "spree_api_key"), "email", Json.str(user, "email"),
                "phone_number", Json.str(user, "phone_number"), "referral_code", Json.str(user, "referral_code"));
    }

    /** The user in the shape of the app's MyAccount; amnt is the sum of the credits. */
    private static JsonObject profile(State st, JsonObject user) {
        long total = 0;
        for (JsonElement c : Json.array(user, "credits")) total += Json.num(c.getAsJsonObject(), "amount");
        return Json.obj("name", Json.str(user, "name"), "email", Json.str(user, "email"), "dob", Json.str(user, "dob"),
                "phone_no", Json.str(user, "phone_number"), "gender", Json.str(user, "gender"), "amnt", st.money(total));
    }

    private static void send(State st, String to, String kind, String text) {
        st.area(Account.class).outbox.add(Json.obj("to", to, kind, text));
    }
}
