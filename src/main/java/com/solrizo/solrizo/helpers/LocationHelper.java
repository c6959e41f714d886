/*
 * Fetches the device position with the fused location provider and stores it through
 * SharedPreferenceData instead of handing it back directly. getLocation is the entry point: it
 * checks the coarse and fine location permissions, then whether GPS or network location is on.
 * From there it goes to getGpsLocation, to turnGpsOn's settings dialog, or to a permission
 * request. Answers to those dialogs come back through onActivityResult and
 * onRequestPermissionsResult, which restart the lookup. All instances share the static context set
 * by the constructor, and that context must be an Activity for either dialog to open.
 */
package com.solrizo.solrizo.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.solrizo.solrizo.utils.SharedPreferenceData;

public class LocationHelper extends AppCompatActivity {

    /**
     * Static, so each new helper replaces the context for every instance. The update callback in
     * getGpsLocation reads it as LocationHelper.context, and the permission request and settings
     * resolution cast it to Activity.
     */
    private static Context context;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Request code sent with the permission dialog and matched again in
     * onRequestPermissionsResult.
     */
    private static int permissionRequestCode = 44;
    /**
     * Request code sent with the location settings dialog and matched again in onActivityResult.
     */
    private static int gpsRequestCode= 101;

    //constructor
    public LocationHelper(Context context) {
        // Writes the shared static field, not a per-instance one.
        this.context = context;
    }

    /**
     * Every branch finishes asynchronously, so callers read the position from SharedPreferenceData
     * after a callback has stored it, not from the value returned here.
     */
    public Location getLocation() {
        Location user_location = null;

        if (this.checkPermissions()) {
            // check if location services are enabled
            boolean isLocationServicesEnabled = this.isLocationServicesEnabled();
            if (isLocationServicesEnabled) {
                getGpsLocation();
            } else {
                // Permission is held but both providers are off, so the settings client is asked
                // to enable them first.
                turnGpsOn();
            }
        } else {
            // requestLocationPermission returns true once the request is sent. This branch
            // therefore goes straight on to getGpsLocation without waiting for the user's answer,
            // which arrives later in onRequestPermissionsResult.
            if (this.requestLocationPermission()) {
                Log.d(LocationHelper.class.getSimpleName(),"getLocation: Permission Accepted");
                getGpsLocation();
            };
        }

        return user_location;
    }

    /**
     * Asks the settings client whether current settings meet a high-accuracy request. If they do,
     * the last known location is read; if not, and the failure is resolvable, the system dialog to
     * change them is shown.
     */
    private void turnGpsOn(){
        //get location request object
        try {
            Log.d(LocationHelper.class.getSimpleName(),"turnGpsOn: Turning GPS Service ON....");
            LocationRequest locationRequest = LocationRequest.create();
            // Intervals are in milliseconds (updates every 10 s, never faster than every 5 s).
            // They only shape the settings check, because no updates are requested with this
            // request.
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            //get location setting builder object
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            //get setting client
            SettingsClient settingsClient = LocationServices.getSettingsClient(context);
            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

            // The listener is tied to this Activity, so the Tasks API drops it when the Activity
            // stops.
            task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    //gps is already turned and running
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                    fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // getLastLocation can succeed with null when no fix is cached, so that
                            // case falls back to getGpsLocation, which can request fresh updates.
                            if (location != null) {
                                //save location to shared preferences
                                SharedPreferenceData.setUserLocation(location);
                            }else{
                                Log.d(LocationHelper.class.getSimpleName(),"onSuccess: Calling GPS Location Method as no other service has been used....");
                                getGpsLocation();
                            }
                        }
                    });
                }
            });

            task.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d(LocationHelper.class.getSimpleName(),"onFailure: Since the GPS wasn't ON... Resolving it....");
                    // Only a ResolvableApiException carries a dialog the user can act on; any
                    // other failure ends the attempt after the log line.
                    if (e instanceof ResolvableApiException) {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        try {
                            // Shows the system prompt; the user's choice is delivered with
                            // gpsRequestCode to onActivityResult of the Activity held in context.
                            resolvable.startResolutionForResult((Activity) context, gpsRequestCode);
                        } catch (IntentSender.SendIntentException sendEx) {
                            // Ignore the error.
                        }
                    }
                }
            });
        }catch (Exception e){
            // Any exception while building or sending the settings check is only printed, and no
            // location is stored.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes belong to other callers and are only logged.
        if(requestCode==gpsRequestCode){
            switch (resultCode){
                case RESULT_OK: {
                    Log.d(LocationHelper.class.getSimpleName(), "onActivityResult: Successfully turned on GPS");
                    // The user enabled location in the dialog, so the fix can now be fetched
                    // directly.
                    getGpsLocation();
                    break;
                }
                // Any other result, such as a cancel, stores nothing; the next getLocation call
                // starts the flow over.
                default: {
                    Log.d(LocationHelper.class.getSimpleName(), "onActivityResult: User didn't allow to turn the GPS..will try next time ");
                    // The user was asked to change settings, but chose not to
                    break;
                }
            }
        }else{
            Log.d(LocationHelper.class.getSimpleName(), "onActivityResult: Request Code is different");
        }
    }

    /**
     * Lint's permission warning is silenced because this method makes no check itself. It is
     * reached after checkPermissions or a permission request, and a SecurityException from the
     * provider would end in the catch below.
     */
    @SuppressLint("MissingPermission")
    private void getGpsLocation() {
        // Providers are checked again because onActivityResult and the permission path call this
        // directly; when both are off, nothing is requested or stored.
        try {
            Log.d(LocationHelper.class.getSimpleName(),"getGPSLocation: FBI is looking for location... " + context);
            // check if location services are enabled
            boolean isLocationServicesEnabled = this.isLocationServicesEnabled();

            //get location object if location services are enabled
            if (isLocationServicesEnabled) {
                //get fusedLocationClient
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

                //get location
                fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A cached last fix is stored at once; null means none is cached, so a
                        // one-off update request follows.
                        if (location != null) {
                            //save location to shared preferences
                            Log.d(LocationHelper.class.getSimpleName(), "onSuccess: getGPSLocation : " + location.getLatitude() + " " + location.getLongitude());
                            SharedPreferenceData.setUserLocation(location);
                        } else {
                            Log.d(LocationHelper.class.getSimpleName(),"onSuccess: Using other method to get the location");
                            //using other method to get the location
                            LocationRequest mLocationRequest = LocationRequest.create();
                            // 60 s interval and 5 s fastest interval, in milliseconds. The
                            // callback removes itself after its first usable result, so only that
                            // batch is used.
                            mLocationRequest.setInterval(60000);
                            mLocationRequest.setFastestInterval(5000);
                            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                            LocationCallback mLocationCallback = new LocationCallback() {
                                @Override
                                public void onLocationResult(LocationResult locationResult) {
                                    // Returns without unregistering, so the update request stays
                                    // active until a non-null result arrives.
                                    if(locationResult==null){
                                        Log.d(LocationHelper.class.getSimpleName(),"onLocationResult: Alas! new method didn't provide location");
                                        return;
                                    }
                                    // Each non-null location is passed to setUserLocation in the
                                    // order the batch holds them, which LocationResult keeps
                                    // oldest to newest.
                                    for (Location location1 : locationResult.getLocations()) {
                                        // Update UI with location data
                                        if(location1!=null){
                                            SharedPreferenceData.setUserLocation(location1);
                                        }
                                    }
                                    // Removal is matched by the callback object, so a freshly
                                    // obtained client can unregister it; this makes the request
                                    // one-shot.
                                    LocationServices.getFusedLocationProviderClient(LocationHelper.context).removeLocationUpdates(this);
                                }
                            };

                            // A null Looper delivers callbacks on the calling thread, here the
                            // main thread where this success listener runs.
                            LocationServices.getFusedLocationProviderClient(LocationHelper.context).requestLocationUpdates(mLocationRequest, mLocationCallback, null);
                        }
                    }
                });

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * check if location services are enabled
     *
     * @return isLocationServicesEnabled
     */
    private boolean isLocationServicesEnabled() {
        // Either provider being on counts as enabled, so a device with only network location on
        // skips turnGpsOn.
        boolean locationServicesEnabled = false;

        //Location Manager
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        Log.d(LocationHelper.class.getSimpleName(), "locationServicesEnabled: Checking Location services.... GPS--> " + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)+" Network Provider--> " + locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));

        //if location services are enabled
        locationServicesEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return locationServicesEnabled;

    }

    /**
     * Both coarse and fine must be granted. Any exception while checking is printed and treated as
     * not granted.
     */
    private static boolean checkPermissions() {
        try {
            Log.d(LocationHelper.class.getSimpleName(), "checkPermissions: Context Status" + context);
            if(ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                Log.d(LocationHelper.class.getSimpleName(), "checkPermissions: All permissions granted");
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends one dialog for both permissions with permissionRequestCode. It returns true even when
     * the request fails, for example when context is not an Activity and the cast drops into the
     * catch.
     */
    private boolean requestLocationPermission(){
        try {
            Log.d(LocationHelper.class.getSimpleName(), "requestPermission: ActivityContext --> " + context + " Requesting Permissions.....");
            ActivityCompat.requestPermissions((Activity)context,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    permissionRequestCode);
        }catch (Exception e){
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(LocationHelper.class.getSimpleName(), "onRequestPermissionsResult: Responding....");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the request array, so index 0 is coarse location. For example,
        // coarse granted with fine denied passes here and shows the toast, and the check below
        // then stops getLocation from asking again.
        if(requestCode==permissionRequestCode && grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Toast.makeText(context, "Start getting location...",
                    Toast.LENGTH_SHORT).show();
            // Only with both granted, so a coarse-only grant does not prompt again.
            if (checkPermissions()) {
                // Restarts the full flow now that both permissions are held, including the
                // provider check and the settings dialog.
                getLocation();
            }
        }
    }
}
