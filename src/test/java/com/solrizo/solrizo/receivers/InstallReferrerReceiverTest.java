package com.solrizo.solrizo.receivers;

import android.content.Intent;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.user.AccountSteps;
import com.solrizo.solrizo.activity.user.LoginUserActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.syleza.sdk.SdkTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.AccountApi;
import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.OrderFlow;
import testsupport.Touch;

import static com.solrizo.solrizo.activity.user.AccountSteps.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The referral path in the background: the Play Store's install referrer (a friend's referral code), the
 * unique-device check when the push token arrives, and the link after the first order; and on its way, the
 * referrer broadcast's logging. The first order is bought as a user buys it, to the thank-you page that sends the link.
 */
public class InstallReferrerReceiverTest extends AppTest {

    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
    }

    /** On the way, the broadcast is logged: the shop's event, Google Analytics, and the app version through the SDK. */
    @Test
    public void referredInstallIsLinkedAfterTheFirstOrder() throws Exception {
        App app = installFromReferralLink();
        waitFor(() -> shop().events.stream().anyMatch(e -> "INSTALL RECEIVER".equals(Json.str(e, "event_page"))
                && "INSTALL EVENT".equals(Json.str(e, "event_title")) && "ASHA250".equals(Json.str(e, "event_value"))));
        assertTrue(MyApplication.getGoogleAnalyticsTracker().getSentHits().stream()
                .anyMatch(hit -> "Install Event".equals(hit.get("category")) && "ASHA250".equals(hit.get("action"))));
        SdkTest.upload("android_app_version");
        assertTrue(SharedPreferenceData.isInviteReferralUniqueUser());
        assertTrue(devices().byAndroidId.containsKey("device-7"));

        thankYouPage(app);
        App.idleUntil(() -> !account().referrals.isEmpty());
        JsonObject link = account().referrals.get(0);
        assertEquals("ASHA250", Json.str(link, "verification_code"));
        assertEquals(Json.str(OrderFlow.order(OrderFlow.lastOrder()), "guest_token"), Json.str(link, "guest_token"));
        assertEquals(3, Json.array(shop().user("key-asha-1"), "credits").size());
        App.idleUntil(() -> !SharedPreferenceData.isInviteReferralUniqueUser());
        assertEquals("", SharedPreferenceData.getInviteReferralVerificationCode());
    }

    /** A device the shop has seen before does not count, and its order links nothing. */
    @Test
    public void seenDeviceIsNotCounted() {
        devices().byAndroidId.put("device-7", Json.obj("android_id", "device-7"));
        App app = installFromReferralLink();
        assertFalse(SharedPreferenceData.isInviteReferralUniqueUser());

        thankYouPage(app);
        App.idleFor(1000);
        assertTrue(account().referrals.isEmpty());
        assertEquals(2, Json.array(shop().user("key-asha-1"), "credits").size());
    }

    /** A referred install that signs up carries the code with the sign-up; its order then links nothing more. */
    @Test
    public void signUpCarriesTheReferral() {
        App app = installFromReferralLink();
        LoginUserActivity login = AccountSteps.openLogin(app);
        login.findViewById(R.id.tv_sign_up_login_message).performClick();
        Touch.type(login, R.id.et_email, "friend@example.com");
        Touch.type(login, R.id.et_password, "hello123");
        Touch.type(login, R.id.et_confirm_password, "hello123");
        login.findViewById(R.id.btn_sign_up).performClick();
        app.waitFor(HomePageActivity.class);
        assertEquals("ASHA250", Json.str(shop().user(SharedPreferenceData.getSpreeToken()), "referred_by"));
        assertFalse(SharedPreferenceData.isInviteReferralUniqueUser());

        thankYouPage(app);
        App.idleFor(1000);
        assertTrue(account().referrals.isEmpty());
    }

    /** The Play Store's referrer broadcast, the first start, then Firebase's first push token. */
    private App installFromReferralLink() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("referrer", "ASHA250");
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        App.idleFor(100);
        assertEquals("ASHA250", SharedPreferenceData.getInviteReferralVerificationCode());
        App app = App.startAfterOnboarding();
        app.waitFor(HomePageActivity.class);
        App.pushService().onNewToken("push-token-1");
        // The referral check answered, then the device registered with its push key
        App.idleUntil(() -> "push-token-1".equals(Json.str(devices().byAndroidId.get("device-7"), "key")));
        return app;
    }

    /** The first order, bought as a user does (product page, cart, address, cash on delivery). */
    private static void thankYouPage(App app) {
        OrderFlow.buyCod(app, "rose-drop-earrings");
    }

    private static AccountApi.Devices devices() {
        return shop().area(AccountApi.Devices.class);
    }

    /** Without a referrer only the app version is logged; no code is kept. */
    @Test
    public void withoutReferrerOnlyTheAppVersionIsLogged() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        App.idleFor(100);
        assertEquals("", SharedPreferenceData.getInviteReferralVerificationCode());
        SdkTest.upload("android_app_version");
        assertTrue(shop().events.stream().noneMatch(e -> "INSTALL EVENT".equals(Json.str(e, "event_title"))));
    }
}
