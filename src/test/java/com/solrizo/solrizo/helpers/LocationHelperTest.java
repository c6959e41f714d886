/*
 * Covers the home page's location flow in three cases. With permissions granted and GPS enabled,
 * no permission request leaves the app, and a fix stored through SharedPreferenceData is sent to
 * the shop as a user_location event. After that, an area string is saved. Without permissions, the
 * home page asks for both location permissions. Answering that request with a grant makes the
 * helper start its lookup. Each test starts the app after onboarding and waits for
 * HomePageActivity before checking anything.
 */
package com.solrizo.solrizo.helpers;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page captures the user's location (LocationHelper) and sends it (HomePageActivity.sendLocation).
 * Play services' fused provider does not run here, so the test hands its fix to the app where
 * LocationHelper's listener does: SharedPreferenceData.setUserLocation.
 */
public class LocationHelperTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first user_location event the shop received, or null while none has arrived, so
     * it can be polled.
     */
    private static JsonObject sentLocation() {
        return shop().events.stream().filter(e -> "user_location".equals(Json.str(e, "event_page"))).findFirst().orElse(null);
    }

    @Test
    public void locationIsSentAndItsAreaKept() throws Exception {
        // Granting both permissions before start is what keeps the home page from asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        App app = App.startAfterOnboarding();
        app.waitFor(HomePageActivity.class);
        // App.outside holds the intents the app sent outside itself, and a permission request
        // would show up there with an action ending in REQUEST_PERMISSIONS.
        assertTrue(app.outside.stream().noneMatch(i -> i.getAction().endsWith("REQUEST_PERMISSIONS")));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.91);
        fix.setLongitude(72.82);
        SharedPreferenceData.setUserLocation(fix);

        // Sending is asynchronous after the fix is stored, so the test polls until the event
        // appears.
        waitFor(() -> sentLocation() != null);
        JsonObject sent = sentLocation();
        // The coordinates make a round trip through the JSON event, so they are compared within a
        // small tolerance rather than exactly.
        assertEquals(18.91, sent.get("lat").getAsDouble(), 1e-9);
        assertEquals(72.82, sent.get("lng").getAsDouble(), 1e-9);
        assertEquals(SharedPreferenceData.getFcmId(), Json.str(sent, "fcm_token"));
        // The area is stored only after a further asynchronous step, so it is polled for as well.
        waitFor(() -> "Colaba, Mumbai".equals(SharedPreferenceData.getUserAddress()));
    }

    @Test
    public void withoutPermissionTheHomePageAsksForIt() {
        App app = App.startAfterOnboarding();
        app.waitFor(HomePageActivity.class);
        // The call to get() fails the test with an exception if the home page never asked.
        Intent ask = app.outside.stream().filter(i -> i.getAction().endsWith("REQUEST_PERMISSIONS")).findFirst().get();
        // Both permissions are requested together, with coarse before fine.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // With no permission and no fix, the stored latitude keeps its not_set default.
        assertEquals("not_set", SharedPreferenceData.getUserLocationLat());
    }

    /** The system hands the user's answer to the home page, which asked; after a grant the helper looks it up again. */
    @Test
    public void aGrantStartsTheLookup() {
        HomePageActivity home = App.startAfterOnboarding().waitFor(HomePageActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The grant has to exist in the app's permission state too, since the helper may check it
        // again rather than trust the result array.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Start getting location...", ShadowToast.getTextOfLatestToast());
    }
}
