package com.syleza.sdk;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

import shopserver.SdkApi;
import testsupport.App;

import static org.junit.Assert.assertEquals;

/** Personalization: the config the SDK loads at start, read per screen through AIQP.getConfigContext, the host app's call. */
public class AIQPTest extends SdkTest {

    /** The home page's texts and colours come from the config; a key it lacks gives the app's default. */
    @Test
    public void homeReadsItsConfig() throws Exception {
        HomePageActivity home = App.startAfterOnboarding().waitFor(HomePageActivity.class);
        AIQP config = AIQP.getConfigContext(home);
        waitFor(() -> config.getText("greeting", "Hello").equals("Hello from the shop"));
        assertEquals("#C62828", config.getColor("accent", "#000000"));
        assertEquals("Shop now", config.getText("cta", "Shop now"));
    }

    /** In developer mode a key the config lacks is reported to the config server. */
    @Test
    public void missingKeyIsReportedInDeveloperMode() throws Exception {
        HomePageActivity home = App.startAfterOnboarding().waitFor(HomePageActivity.class);
        ShadowSystemProperties.override("debug.AIQP_DEVELOPER_MODE", "ENABLE");
        assertEquals("Welcome", AIQP.getConfigContext(home).getText("banner", "Welcome"));
        waitFor(() -> !shop().area(SdkApi.Received.class).configInfo.isEmpty());
        JsonObject info = shop().area(SdkApi.Received.class).configInfo.get(0);
        assertEquals("{\"native-v3.2.2-29-01-2021``|``com.solrizo.solrizo.activity.homepage.HomePageActivity\":[{\"key\":\"banner\",\"type\":\"text\"}]}",
                info.get("configInfo").toString());
        assertEquals(SdkUtility.getLongPreference(app(), "QG_USER_ID", 0), info.get("userId").getAsLong());
    }
}
