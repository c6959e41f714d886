package com.solrizo.solrizo.services;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.AccountApi;
import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new push token is kept, registers the device with it and, for a signed-in user, is mapped to the
 * user. The referral check it also makes is tested with the install referrer (InstallReferrerReceiverTest).
 */
public class SolrizoFirebaseInstanceIDServiceTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    /** Firebase hands the app a new token while it runs. */
    private static void newToken(String token) {
        App.startAfterOnboarding().waitFor(HomePageActivity.class);
        App.pushService().onNewToken(token);
    }

    private static String deviceKey() {
        return Json.str(shop().area(AccountApi.Devices.class).byAndroidId.get("a1b2c3d4"), "key");
    }

    @Test
    public void signedInUsersTokenRegistersTheDeviceAndReachesTheUser() throws Exception {
        app.getSharedPreferences("PREFS_NAME", 0).edit().putBoolean("LOGIN", true).putString("SPREEKEY", "key-asha-1").commit();
        newToken("fcm-token-1");
        assertEquals("fcm-token-1", SharedPreferenceData.getFcmId());
        waitFor(() -> "fcm-token-1".equals(deviceKey()));
        waitFor(() -> "fcm-token-1".equals(Json.str(shop().user("key-asha-1"), "gcm")));
    }

    @Test
    public void guestsTokenRegistersTheDeviceOnly() throws Exception {
        newToken("fcm-token-2");
        waitFor(() -> "fcm-token-2".equals(deviceKey()));
        App.idleFor(300);
        assertTrue(shop().area(AccountApi.Devices.class).pushTokens.stream().noneMatch(t -> "fcm-token-2".equals(Json.str(t, "gcm"))));
    }

    /** With a referral code the device registers after the unique-device check, with its ids. */
    @Test
    public void referredDeviceRegistersWithItsIds() throws Exception {
        app.getSharedPreferences("ir_code", 0).edit().putString("ir_code", "ASHA250").commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        newToken("fcm-token-3");
        waitFor(() -> "fcm-token-3".equals(deviceKey()));
        JsonObject device = shop().area(AccountApi.Devices.class).byAndroidId.get("a1b2c3d4");
        assertEquals("00000000-0000-0000-0000-000000000000", Json.str(device, "device_id"));
        assertEquals("356938035643809", Json.str(device, "imei"));
    }
}
