package com.solrizo.solrizo.receivers;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.syleza.sdk.QG;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J78: the store's install referrer broadcast. */
public class InstallReferrerReceiverTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private boolean sdkGot(String eventName) {
        for (JsonObject point : shop().sdkEvents)
            for (JsonElement e : point.getAsJsonArray("events"))
                if (eventName.equals(e.getAsJsonObject().get("eventName").getAsString())) return true;
        return false;
    }

    @Test
    public void referrerIsKeptAsInviteCodeAndLogged() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "ASHA250"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("ASHA250", SharedPreferenceData.getInviteReferralVerificationCode());
        waitFor(() -> shop().events.stream().anyMatch(e -> "INSTALL EVENT".equals(e.get("event_title").getAsString())));
        JsonObject event = shop().events.stream().filter(e -> "INSTALL EVENT".equals(e.get("event_title").getAsString())).findFirst().get();
        assertEquals("INSTALL RECEIVER", event.get("event_page").getAsString());
        assertEquals("ASHA250", event.get("event_value").getAsString());
        boolean gaHit = false;
        for (Map<String, String> hit : MyApplication.getGoogleAnalyticsTracker().getSentHits())
            gaHit |= "Install Event".equals(hit.get("category")) && "ASHA250".equals(hit.get("action"));
        assertTrue(gaHit);
        // The app version goes to the SDK, which sends it with its next data point.
        QG.getInstance(app).flush();
        waitFor(() -> sdkGot("android_app_version"));
    }

    @Test
    public void withoutReferrerOnlyTheAppVersionIsLogged() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", SharedPreferenceData.getInviteReferralVerificationCode());
        QG.getInstance(app).flush();
        waitFor(() -> sdkGot("android_app_version"));
        assertTrue(shop().events.stream().noneMatch(e -> "INSTALL EVENT".equals(e.get("event_title").getAsString())));
    }
}
