/*
 * Reverse-geocodes one point on the IntentService worker thread: it reads a Location and a
 * ResultReceiver from the intent extras and asks the platform Geocoder for at most one address
 * there. It then replies through deliverResult with a display message and either the first address
 * found or null. Callers pass the extras under RECEIVER and EXTRA_LOCATION and read
 * KEY_DISPLAY_MESSAGE and EXTRA_ADDRESS from the result bundle.
 */
package com.solrizo.solrizo.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * An {@link IntentService} that reverse-geocodes a location and sends the
 * result back through the caller's {@link ResultReceiver}.
 */
public class AutoDetectLocationService extends IntentService {


    public static final String RECEIVER = "com.solrizo.solrizo.receiver";
    public static final String KEY_DISPLAY_MESSAGE = "key_display_message";
    public static final String EXTRA_LOCATION = "extra_location";
    public static final String EXTRA_ADDRESS = "extra_address";
    /**
     * Set from each handled intent before deliverResult runs, so every reply goes to the receiver
     * of the request being handled.
     */
    private ResultReceiver resultReceiver;
    public AutoDetectLocationService() {
        // Required empty public constructor
        super(null);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if(intent == null) return;
        try {
            Location location = intent.getParcelableExtra(EXTRA_LOCATION);
            resultReceiver = intent.getParcelableExtra(RECEIVER);
            Geocoder NewGeocoder = new Geocoder(this, Locale.getDefault());
            List<android.location.Address> listAddresses = null;
            String errorMessage=null;
            // Geocoder throws IOException when the lookup service cannot be reached and
            // IllegalArgumentException for a latitude outside -90..90 or a longitude outside
            // -180..180; each case gets its own user-facing message.
            try {
                listAddresses = NewGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
                errorMessage = "Check your internet connection";
            }catch (IllegalArgumentException e){
                e.printStackTrace();
                errorMessage = "Unable to detect location";
            }

            if(listAddresses != null && !listAddresses.isEmpty()){
                deliverResult("Address auto filled",listAddresses.get(0));
            }
            else {
              // errorMessage is still null only when the lookup itself succeeded but returned null
              // or an empty list, so the generic no-address text is used; a caught exception's
              // message takes precedence.
              if(errorMessage == null) errorMessage = "No address found";
              deliverResult(errorMessage,null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void deliverResult(String message,Address address) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_DISPLAY_MESSAGE, message);
            bundle.putParcelable(EXTRA_ADDRESS, address);
            // The result code is 1 for both success and failure, so receivers tell them apart by
            // whether EXTRA_ADDRESS is null.
            resultReceiver.send(1, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
