package com.syleza.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;

import org.junit.Test;

import testsupport.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The SDK started by MyApplication (QG.initializeSdk) logs the launch and the app's events and sends them in batches. */
public class QGTest extends SdkTest {

    @Test
    public void onboardingChoiceReachesTheSdkServer() throws Exception {
        App app = App.start();
        OnBoardingActivity onboarding = app.waitFor(OnBoardingActivity.class);
        onboarding.findViewById(R.id.tv_female).performClick();
        onboarding.findViewById(R.id.tv_skip).performClick();
        app.waitFor(HomePageActivity.class);

        JsonObject choice = upload("android_app_selected_gender");
        assertEquals("female", choice.getAsJsonObject("parameters").get("gender").getAsString());
        // The SDK logs the launch a second after its start: after a quick start it goes in a later batch.
        assertNotNull(upload("app_launched"));
        assertNotNull(upload("first_app_launched"));
        assertEquals("female", profile("gender").getAsString());
        JsonObject point = points().get(points().size() - 1);
        assertEquals(SdkUtility.getLongPreference(app(), "QG_USER_ID", 0), point.get("userId").getAsLong());
        assertEquals("com.solrizo.solrizo", point.get("package_name").getAsString());
    }

    /** Without any call, the batch timer sends what was logged about 5 s after the start. */
    @Test
    public void timerSendsTheFirstBatch() throws Exception {
        waitFor(() -> event("app_launched") != null);
        assertEquals(1, points().size());
    }

    /** A full cache (100 events) goes out at once, without waiting for the timer. */
    @Test
    public void fullCacheIsSentAtOnce() throws Exception {
        App.start();
        waitFor(() -> event("app_launched") != null && !QG.isRequestInFlight());
        for (int i = 1; i <= 101; i++) qg().logEvent("viewed_" + i);
        waitFor(() -> points().size() == 2);
        JsonArray events = points().get(1).getAsJsonArray("events");
        assertEquals(100, events.size());
        assertEquals("viewed_1", events.get(0).getAsJsonObject().get("eventName").getAsString());
        assertEquals("viewed_100", events.get(99).getAsJsonObject().get("eventName").getAsString());
    }

    /** A batch the server fails on (5xx) is kept and goes out with the next; one it refuses (4xx) is dropped. */
    @Test
    public void failedBatchIsKeptRefusedBatchDropped() throws Exception {
        waitFor(() -> event("app_launched") != null && !QG.isRequestInFlight());
        JsonObject sdk = shop().data.getAsJsonObject("sdk");
        sdk.addProperty("app_id", "another app");
        qg().logEvent("refused");
        send();
        shop().data.addProperty("sdk", "down");
        qg().logEvent("failed");
        send();
        sdk.addProperty("app_id", "YOUR_QG_APP_ID");
        shop().data.add("sdk", sdk);
        qg().logEvent("later");
        JsonObject later = upload("later");
        assertNotNull(event("failed"));
        assertNull(event("refused"));
        assertEquals(2, points().size());
        assertEquals(later, points().get(1).getAsJsonArray("events").get(1));
    }

    private static void send() throws InterruptedException {
        qg().flush();
        waitFor(() -> !QG.isRequestInFlight());
    }
}
