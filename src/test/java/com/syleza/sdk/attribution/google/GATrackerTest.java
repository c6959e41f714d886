package com.syleza.sdk.attribution.google;

import com.google.android.gms.analytics.Tracker;
import com.syleza.sdk.QG;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Campaign attribution: GATracker.track, the host app's call for a URL it opens, sends its utm parameters to Google Analytics. */
public class GATrackerTest extends AppTest {

    /** Nothing is sent until the app turns GA tracking on with its tracker id; then a screen view with the campaign. */
    @Test
    public void campaignOfAUrlGoesToGA() {
        String url = "https://www.shopapp.example/productlisting/women/earrings?utm_source=push&utm_medium=app&utm_campaign=diwali";
        GATracker.track(RuntimeEnvironment.getApplication(), url);
        assertNull(ReflectionHelpers.getStaticField(GATracker.class, "tracker"));

        QG.getInstance(RuntimeEnvironment.getApplication()).enableGATrackingWithGAID("UA-000000-1");
        GATracker.track(RuntimeEnvironment.getApplication(), url);
        Tracker tracker = ReflectionHelpers.getStaticField(GATracker.class, "tracker");
        Map<String, String> hit = tracker.getSentHits().get(0);
        assertEquals("screenview", hit.get("type"));
        assertEquals("push", hit.get("campaign.source"));
        assertEquals("app", hit.get("campaign.medium"));
        assertEquals("diwali", hit.get("campaign.campaign"));
    }
}
