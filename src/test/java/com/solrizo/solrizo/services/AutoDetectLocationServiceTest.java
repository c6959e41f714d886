package com.solrizo.solrizo.services;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The address form's reverse geocoding of the device's location (through the form: NewAddressActivityTest's
 * location button), here its error path.
 */
@Config(shadows = AutoDetectLocationServiceTest.OneCityGeocoder.class)
public class AutoDetectLocationServiceTest extends AppTest {

    /** The device's geocoder: one address for a point in Mumbai, none elsewhere; bad coordinates refused. */
    @Implements(Geocoder.class)
    public static class OneCityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) throw new IllegalArgumentException("latitude");
            if (Math.round(latitude) != 19 || Math.round(longitude) != 73) return Collections.emptyList();
            Address address = new Address(Locale.getDefault());
            address.setPostalCode("400001");
            address.setLocality("Mumbai");
            return new ArrayList<>(Collections.singletonList(address));
        }
    }

    /** Starts the service as the address form does and returns what it sends back. */
    private Bundle detect(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        final Bundle[] result = new Bundle[1];
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Intent intent = new Intent(app, AutoDetectLocationService.class);
        intent.putExtra("extra_location", location);
        intent.putExtra("com.solrizo.solrizo.receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                result[0] = resultData;
            }
        });
        app.startService(intent);
        Intent started = App.started(AutoDetectLocationService.class);
        Robolectric.buildService(AutoDetectLocationService.class, started).create().get().onHandleIntent(started);
        return result[0];
    }

    /** A location the geocoder refuses gives a message and no address. */
    @Test
    public void badLocationGivesAMessage() {
        Bundle bad = detect(123, 73);
        assertEquals("Unable to detect location", bad.getString("key_display_message"));
        assertNull(bad.getParcelable("extra_address"));
    }
}
