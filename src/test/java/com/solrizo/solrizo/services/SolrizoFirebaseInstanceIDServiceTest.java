package com.solrizo.solrizo.services;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.Json;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J77: a new push token registers the device, checks it for the referral and maps the token to the user. */
public class SolrizoFirebaseInstanceIDServiceTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void newToken(String token) {
        Robolectric.buildService(SolrizoFirebaseInstanceIDService.class).create().get().onNewToken(token);
    }

    @Test
    public void referredInstallCountsOnceAndTheTokenReachesTheUser() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        app.getSharedPreferences("PREFS_NAME", 0).edit().putBoolean("LOGIN", true).putString("SPREEKEY", "key-asha-1").commit();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "ASHA250"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        newToken("fcm-token-1");
        assertEquals("fcm-token-1", SharedPreferenceData.getFcmId());
        // The user's push token (E06) and, for a device not seen before, a unique install (E09).
        waitFor(() -> "fcm-token-1".equals(Json.str(shop().user("key-asha-1"), "gcm")));
        waitFor(SharedPreferenceData::isInviteReferralUniqueUser);

        // Once registered (E08), the same device no longer counts as a new install.
        newToken("fcm-token-2");
        waitFor(() -> "fcm-token-2".equals(Json.str(shop().user("key-asha-1"), "gcm")));
        waitFor(() -> !SharedPreferenceData.isInviteReferralUniqueUser());
    }
}
