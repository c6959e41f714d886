package com.syleza.sdk;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import shopserver.SdkApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The crash handler initializeSdk installs reports crashes inside the SDK to the crash reporter's server;
 * MyApplication's handler, registered after it, records each crash for the app-rate prompt and passes it on.
 */
public class CrashReporterTest extends SdkTest {

    /** A crash whose stack passes through the SDK is reported with the app's details; one in the app's own code is not. */
    @Test
    public void sdkCrashIsReported() throws Exception {
        IllegalStateException appBug = new IllegalStateException("app bug");
        appBug.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.solrizo.solrizo.activity.cart.CartActivity", "onCreate", "CartActivity.java", 120)});
        crash(() -> {
            throw appBug;
        });
        crash(() -> QG.getInstance(null));
        assertTrue(app().getSharedPreferences("apprate_prefs", 0).getBoolean("pref_app_has_crashed", false));
        List<JsonObject> crashes = shop().area(SdkApi.Received.class).crashes;
        waitFor(() -> !crashes.isEmpty());

        JsonObject body = crashes.get(0).getAsJsonObject("data").getAsJsonObject("body");
        String stack = body.getAsJsonObject("message").get("body").getAsString();
        assertTrue(stack, stack.startsWith("java.lang.NullPointerException") && stack.contains("at com.syleza.sdk.QG.getInstance"));
        assertEquals("native-v3.2.2-29-01-2021", body.getAsJsonObject("client").get("app_version").getAsString());
        assertEquals("YOUR_QG_APP_ID", body.getAsJsonObject("person").get("id").getAsString());
        assertEquals(SdkUtility.getLongPreference(app(), "QG_USER_ID", 0), body.getAsJsonObject("custom").get("user_id").getAsLong());
        Thread.sleep(500);
        assertEquals(1, crashes.size());
    }

    /** Runs the code on a thread of its own, where an exception goes to the default handler. */
    private static void crash(Runnable code) throws InterruptedException {
        Thread thread = new Thread(code);
        thread.start();
        thread.join();
    }
}
