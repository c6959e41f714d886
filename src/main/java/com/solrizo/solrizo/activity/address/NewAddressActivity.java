/*
 * Collects and checks a shipping address. It then either saves the address for checkout and opens
 * payment, or, when started for a result, sends an address change for an existing order and
 * returns RESULT_OK. onCreate wires the field listeners before filling fields from the intent, so
 * pre-filled text runs through the same watchers as typing. A six-digit domestic pin code starts a
 * locality lookup that sets city, state, stateId, the address tier and the pinCodeValid flag that
 * validation reads later. Country and state lists come from a cache or from Volley requests and
 * feed two bottom-sheet pickers, and a location button leads through settings, permission and last
 * location to a background service whose postal code lands in the pin field.
 */
package com.solrizo.solrizo.activity.address;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.payment.PaymentActivity;
import com.solrizo.solrizo.adapters.address.CountriesOptionsAdapter;
import com.solrizo.solrizo.adapters.address.StateOptionsAdapter;
import com.solrizo.solrizo.helpers.AddressHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.interfaces.AddressUpdateListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.CachedNetworkResponse;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.services.AutoDetectLocationService;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.ViewUtils;

import java.net.URL;
import java.util.List;

import models.address.NewAddressData;
import models.payment.PaymentParcelableData;
import models.requestmodel.addresspage.AddressLogRequest;
import models.requestmodel.addresspage.AddressStateUpdateRequest;
import models.requestmodel.addresspage.LocalityRequest;
import models.requestmodel.addresspage.ShipAddress;
import models.requestmodel.addresspage.ShipAddressData;
import models.requestmodel.orderhistory.ChangeShippingAddressRequest;
import models.responsemodel.address.AddressStateUpdate;
import models.responsemodel.address.CountriesResponse;
import models.responsemodel.address.CountryData;
import models.responsemodel.address.LocalityResponse;
import models.responsemodel.address.StatesData;
import models.responsemodel.address.StatesResponse;
import models.responsemodel.cartpage.Order;
import models.responsemodel.cartpage.ShippingAddress;
import models.responsemodel.orderhistory.ordertracking.ChangeAddressResponse;

/**
 * The intent extras choose the mode. extra_is_for_edit picks the title and decides whether
 * saveAddress sends an existing address id. extra_launch_for_csa switches submit to the order
 * address change and hides the user info and country fields.
 */
public class NewAddressActivity extends BaseActivity {

    /**
     * Request code that launchForResult passes to startActivityForResult. The caller sees
     * RESULT_OK under this code only after the server has accepted an address change.
     */
    public static final int RC_CHANGE_ADDRESS = 1619;

    private static final String REQUEST_TAG = "NewAddressActivity";

    /**
     * Country list for the picker. It stays null until loadCountries fills it from cache or
     * network, and while it is null showCountryPicker starts a reload instead of listing.
     */
    private List<CountryData> countries;
    /**
     * States of the current country, replaced by every loadRegions result. It is null until the
     * first load, and a tapped position in the state picker indexes straight into it.
     */
    private List<StatesData> regions;
    /**
     * Only a locality response without a message sets this true. Every edit of the pin field sets
     * it back to false before any new lookup can start.
     */
    private boolean pinCodeValid;

    /**
     * Default country shown and submitted when the intent carries no address. 105 is the one id
     * the code treats as domestic; any other id switches on the foreign-country rules.
     */
    private String countryName = "India";
    private int stateId;
    private int countryId = 105;
    /**
     * Foreign mode relaxes the rules: phone and pin code only need to be non-empty, both length
     * filters go up to 30, and no locality lookup runs.
     */
    private boolean isForeignCountry;
    /**
     * The tier and the two check flags come from the last accepted locality lookup. Before any
     * lookup they stay 0 and false, and those are the values isValidAddressLine passes to
     * AddressHelper.
     */
    private int addressTier;
    private boolean checkAddressLength;
    private boolean checkHouseNumber;

    /**
     * Opens in edit mode with an address to pre-fill. Any exception while starting the activity is
     * printed, and the screen simply does not open.
     */
    public static void launch(Context context, NewAddressData newAddressData) {
        try {
            Intent intent = new Intent(context, NewAddressActivity.class);
            intent.putExtra("extra_new_address_data", newAddressData);
            intent.putExtra("extra_is_for_edit", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the edit launch, plus a banner text that onCreate shows through showOverlayMessage.
     */
    public static void launch(Context context, NewAddressData newAddressData, String overlayMessage) {
        try {
            Intent intent = new Intent(context, NewAddressActivity.class);
            intent.putExtra("extra_new_address_data", newAddressData);
            intent.putExtra("extra_is_for_edit", true);
            intent.putExtra("extra_overlay_message", overlayMessage);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens for a new address. With no address data, populateFromAddressData keeps the default
     * country and loads its states.
     */
    public static void launch(Context context) {
        try {
            Intent intent = new Intent(context, NewAddressActivity.class);
            intent.putExtra("extra_is_for_edit", false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Change-of-address mode for an existing order. The extra_is_not_in_erp flag and the order
     * number are copied into the update request, and the result reaches the caller under
     * RC_CHANGE_ADDRESS.
     */
    public static void launchForResult(Activity activity, NewAddressData newAddressData,
                                       boolean isNotInErp, String orderNumber) {
        try {
            Intent intent = new Intent(activity, NewAddressActivity.class);
            intent.putExtra("extra_new_address_data", newAddressData);
            intent.putExtra("extra_is_for_edit", true);
            intent.putExtra("extra_launch_for_csa", true);
            intent.putExtra("extra_is_not_in_erp", isNotInErp);
            intent.putExtra("extra_order_number", orderNumber);
            activity.startActivityForResult(intent, RC_CHANGE_ADDRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        setToolbarTitleForMode();
        String overlayMessage = getIntent().getStringExtra("extra_overlay_message");
        showOverlayMessage(overlayMessage);
        // Posts the current session tokens once per creation, before the user has typed anything.
        postAddressStateUpdate();
        // Countries load at the same time as the state list requested by populateFromAddressData,
        // and either can finish first. showCountryName is called on both paths, so the field shows
        // countryName either way.
        loadCountries();
        // Listeners go on before populateFromAddressData, so the setText calls there fire the
        // watchers. For a domestic saved address with a six-digit pin code, this starts
        // fetchLocality on open, which refreshes the tier, the flags and pinCodeValid.
        setupFieldListeners();
        setupLocationButton();
        populateFromAddressData();
        trackScreenView();
        watchKeyboard();
        setupChangeAddressButtons();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request made by this screen is tagged with REQUEST_TAG, so this cancels all of
        // them. Volley does not deliver responses for cancelled requests, so no callback here runs
        // after destroy.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
    }

    /**
     * Inflates the menu, then tints its icons; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_address, menu);
        tintMenuIcons(menu);
        return true;
    }

    /**
     * A null message hides the banner; otherwise the banner shows the text and its close icon
     * hides it again. isValidAddressLine calls this with null when the address passes, so a
     * passing address also removes a banner shown at launch.
     */
    private void showOverlayMessage(String overlayMessage) {
        try {
            ConstraintLayout constraintLayout =
                    (ConstraintLayout) findViewById(R.id.csl_overlay_message);
            if (overlayMessage == null) {
                constraintLayout.setVisibility(View.GONE);
                return;
            }
            constraintLayout.setVisibility(View.VISIBLE);
            TextView tvMessage = (TextView) constraintLayout.findViewById(R.id.tv_overlay_message);
            tvMessage.setText(overlayMessage);
            ImageView imageView = (ImageView) constraintLayout.findViewById(R.id.iv_close_icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    constraintLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In change-of-address mode both proceed buttons are relabeled. They still call
     * validateAndSubmitAddress, which branches on the same extra.
     */
    private void setupChangeAddressButtons() {
        try {
            if (!getIntent().getBooleanExtra("extra_launch_for_csa", false)) {
                return;
            }
            Button proceedToPayment = (Button) findViewById(R.id.btn_proceed_to_payment);
            Button proceedToPaymentScrollView =
                    (Button) findViewById(R.id.btn_proceed_to_payment_scroll);
            String buttonText = getString(R.string.update_address);
            proceedToPayment.setText(buttonText);
            proceedToPaymentScrollView.setText(buttonText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void watchKeyboard() {
        try {
            final ConstraintLayout rootLayout =
                    (ConstraintLayout)findViewById(R.id.csl_root_new_address);
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on every layout pass. Example: a root view of 1920 px and a layout of
                    // 1100 px gives 820, which is above 100, so the fixed button hides and the one
                    // inside the scroll view shows. With the keyboard closed the difference stays
                    // small and the fixed button comes back.
                    int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                    if (heightDiff > 100) { // a large height difference means the soft keyboard is shown
                        showFixedProceedButton(false);
                    } else {
                        showFixedProceedButton(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps exactly one of the two proceed buttons visible; both run the same submit handler.
     */
    private void showFixedProceedButton(boolean showFixedButton) {
        try {
            findViewById(R.id.btn_proceed_to_payment)
                    .setVisibility(showFixedButton ? View.VISIBLE : View.GONE);
            findViewById(R.id.btn_proceed_to_payment_scroll)
                    .setVisibility(showFixedButton ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts with the location progress hidden. Each tap on the icon runs detectLocation again
     * from the first step.
     */
    private void setupLocationButton() {
        try {
            showLocationProgress(false);
            ImageView imageView = (ImageView) findViewById(R.id.iv_location_icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detectLocation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tap or callback moves one step forward. Location off opens the settings dialog, and an
     * OK there continues in onActivityResult. Missing permission sends the request coded 1916,
     * answered in onRequestPermissionsResult. Only when both are in place is the last location
     * read.
     */
    private void detectLocation() {
        try {
            if (!isLocationEnabled()) {
                requestLocationSettings();
            } else if (!hasLocationPermission()) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, 1916);
            } else {
                fetchLastLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints every menu icon with the color from the theme attribute. It runs after inflation, so
     * the items already exist.
     */
    private void tintMenuIcons(Menu menu) {
        try {
            int color = Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white);
            for (int i = 0; i < menu.size(); i++) {
                Drawable drawable = menu.getItem(i).getIcon();
                Utility.setDrawableColor(drawable, color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a screen name and one view event each time the screen is created.
     */
    private void trackScreenView() {
        try {
            GATrackingActivity.addScreenNameOnGA("Add Address Screen");
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent("Address View");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no address data or no shipping address, only the default country's states load.
     * Otherwise the country and state ids are copied first and the filters are set. Regions then
     * load without auto-selecting the first state, so the saved state name and stateId are kept.
     */
    private void populateFromAddressData() {
        try {
            NewAddressData newAddressData =
                    getIntent().getParcelableExtra("extra_new_address_data");
            if (newAddressData == null) {
                loadRegions(105, false, false);
                return;
            }
            ShippingAddress shippingAddress = newAddressData.getShippingAddress();
            if (shippingAddress == null) {
                loadRegions(105, false, false);
                return;
            }
            countryName = shippingAddress.getCountryName();
            countryId = shippingAddress.getCountryId();
            isForeignCountry = (countryId != 105);

            stateId = shippingAddress.getStateId();
            applyCountryLengthFilters(countryId != 105);

            loadRegions(countryId, false, false);
            // setPinCode fires the pin watcher, which uses the isForeignCountry value set above to
            // decide whether a lookup runs.
            setPinCode(shippingAddress.getZipCode());
            setAddressText(shippingAddress.getAddress());
            setCity(shippingAddress.getCity());
            setStateName(shippingAddress.getStateName());
            showCountryName();
            setFullName(shippingAddress.getFirstName());
            setPhone(shippingAddress.getPhone());

            // The email field is filled only for guests. A null email, or one that contains this
            // address built from the phone, is shown blank, and a blank email passes isValidEmail.
            String dummyEmail = shippingAddress.getPhone() + "@store.example";
            if (!SharedPreferenceData.isUserLogin()) {
                boolean emailInVisible = (newAddressData.getUserEmail() == null)
                        || newAddressData.getUserEmail().contains(dummyEmail);

                String email = emailInVisible ? "" : newAddressData.getUserEmail();
                setEmail(email);
            }

            boolean isForCsa = getIntent().getBooleanExtra("extra_launch_for_csa", false);
            if (!isForCsa) {
                return;
            }
            // Change-of-address mode hides the user info and the country field, so the country of
            // an existing order cannot be changed here.
            findViewById(R.id.cv_user_info).setVisibility(View.GONE);
            findViewById(R.id.til_country).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the high-accuracy location settings. If they are already met, the location is read.
     * If they can be resolved, the system dialog opens under request code 101. Any other status
     * code is only printed, so the tap ends with nothing shown.
     */
    private void requestLocationSettings() {
        try {
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(request).setAlwaysShow(true);

            LocationServices.getSettingsClient(this)
                    .checkLocationSettings(builder.build())
                    .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                        @Override
                        public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                            try {
                                LocationSettingsResponse response =
                                        task.getResult(ApiException.class);
                                // All location settings are satisfied, so the location can be read.
                                fetchLastLocation();
                            } catch (ApiException exception) {
                                exception.printStackTrace();
                                if (exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                    // Location settings are not satisfied. But could be fixed
                                    // by showing the user a dialog.
                                    try {
                                        // Cast to a resolvable exception.
                                        ResolvableApiException resolvable =
                                                (ResolvableApiException) exception;
                                        // Show the dialog by calling startResolutionForResult(),
                                        // and check the result in onActivityResult().
                                        resolvable.startResolutionForResult(
                                                NewAddressActivity.this,
                                                101);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    } catch (ClassCastException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK from the settings dialog continues; a cancel ends the flow. Permission is
        // checked again because settings can be turned on before permission is granted.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (hasLocationPermission()) {
                fetchLastLocation();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, 1916);
            }
        }
    }

    /**
     * @return true if the GPS or the network location provider is enabled
     */
    private boolean isLocationEnabled() {
        boolean enabled = false;
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            enabled = gpsEnabled || networkEnabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Both fine and coarse location must be granted. Either one alone counts as missing and sends
     * detectLocation to the permission request.
     */
    private boolean hasLocationPermission() {
        boolean permissionGranted = false;
        try {
            permissionGranted =
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED)
                            && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissionGranted;
    }

    /**
     * A null last location, which the provider returns when it knows no fix, ends the flow
     * silently. So does a device without a Geocoder. No progress has been shown yet, because
     * progress starts only in requestAddressFromLocation.
     */
    private void fetchLastLocation() {
        try {
            FusedLocationProviderClient locationProviderClient =
                    new FusedLocationProviderClient(this);
            locationProviderClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object o) {
                            handleLocation((Location) o);
                        }


                        public void handleLocation(Location location) {
                            try {
                                if (location == null) {
                                    return;
                                }
                                if (!Geocoder.isPresent()) {
                                    return;
                                }
                                requestAddressFromLocation(location);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress stays visible until the receiver answers. The receiver is built without a Handler,
     * so onReceiveResult runs on whichever thread sends the result; that is why it posts its work
     * to the UI thread.
     */
    private void requestAddressFromLocation(Location location) {
        try {
            showLocationProgress(true);
            AutoDetectedAddressReceiver addressReceiver =
                    new AutoDetectedAddressReceiver(null);
            Intent intent = new Intent(this, AutoDetectLocationService.class);
            intent.putExtra("extra_location", location);
            intent.putExtra(AutoDetectLocationService.RECEIVER, addressReceiver);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores resultCode and reads only the bundle. A present address fills the pin code;
     * otherwise the service's message is shown as a toast. A null bundle only hides the progress.
     */
    private class AutoDetectedAddressReceiver extends ResultReceiver {

        public AutoDetectedAddressReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showLocationProgress(false);
                            if (resultData == null) {
                                return;
                            }
                            String message = resultData.getString("key_display_message");
                            Address address = resultData.getParcelable("extra_address");
                            if (address == null) {
                                displayToastMessage(message);
                                return;
                            }
                            // Filling the pin fires its watcher, so a six-digit domestic postal
                            // code goes on to fetchLocality and fills city and state.
                            fillPostalCodeFromAddress(address);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only request code 1916 is handled. Only the first result decides whether the location is
     * read, and by the order of the requested array that is ACCESS_FINE_LOCATION.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1916) {
            return;
        }
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchLastLocation();
        } else {
            showLocationProgress(false);
        }
    }

    /**
     * Separate from fl_progress_bar_holder, which showStatesProgress drives for lookups and
     * submits.
     */
    private void showLocationProgress(boolean showProgress) {
        try {
            View view = findViewById(R.id.progress_bar_auto_detect_location);
            view.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the guest and spree tokens, currency and utm source. The response is checked, but
     * nothing follows from it, and failures are only printed.
     */
    private void postAddressStateUpdate() {
        try {
            AddressStateUpdateRequest request = new AddressStateUpdateRequest();
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            request.setSpreeToken(SharedPreferenceData.getSpreeToken());
            request.setCurrency(SharedPreferenceData.getCurrency());
            request.setUtmSource(SharedPreferenceData.getUtmSource());

            GenericRequest<AddressStateUpdate> networkRequest =
                    new GenericRequest<AddressStateUpdate>(Request.Method.POST,
                            "https://www.store.example/api/update_address_state",
                            AddressStateUpdate.class, request,
                            new Response.Listener<AddressStateUpdate>() {
                                @Override
                                public void onResponse(AddressStateUpdate response) {
                                    handleStateUpdate(response);
                                }

                                public void handleStateUpdate(AddressStateUpdate response) {
                                    try {
                                        if (response == null || !response.isSuccess()) {
                                            return;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    });
            networkRequest.setTag(REQUEST_TAG);
            networkRequest.setShouldCache(false);
            // Sets a 60000 ms timeout. With a negative retry count, Volley's default policy allows
            // no retry, so the request gets a single attempt.
            networkRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(networkRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCountries() {
        try {
            CachedNetworkResponse<CountriesResponse> cachedResponse =
                    new CachedNetworkResponse<>("https://www.store.example/api/get_countries",
                            CountriesResponse.class);
            // A cached list is used at once and no request is sent. A cached entry with a null
            // list is deleted and fetched again.
            if (cachedResponse.isCached()) {
                List<CountryData> countries = cachedResponse.getCache().getCountriesList();
                if (countries != null) {
                    this.countries = countries;
                    showCountryName();
                    return;
                }
                cachedResponse.removeCache();
            }
            GenericRequest<CountriesResponse> request = new GenericRequest<>(
                    "https://www.store.example/api/get_countries", CountriesResponse.class,
                    new Response.Listener<CountriesResponse>() {
                        @Override
                        public void onResponse(CountriesResponse response) {
                            handleCountries(response);
                        }

                        public void handleCountries(CountriesResponse response) {
                            // A null response leaves countries as it was, so the picker keeps
                            // starting a reload until a list arrives.
                            if (response == null) {
                                return;
                            }
                            countries = response.getCountriesList();
                            showCountryName();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            request.setTag(REQUEST_TAG);
            request.setShouldCache(true);
            // A fresh response is cached for half an hour: 0.5 hours is 30 minutes, after which
            // the next load goes to the network again.
            request.setCacheTimeInHours(0.5);
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes countryName into the field and removes its key listener, so the country changes only
     * through the picker. The loaded list does not decide which country is shown.
     */
    private void showCountryName() {
        try {
            EditText editText = (EditText) findViewById(R.id.et_country);
            editText.setText(countryName);
            editText.setKeyListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty name hides the state layout, which is also how validateAndSubmitAddress knows to
     * skip the state check. A null name throws inside the try and leaves the field as it was.
     */
    private void setStateName(String name) {
        try {
            TextInputLayout layout = (TextInputLayout) findViewById(R.id.til_state);
            EditText editText = (EditText) layout.findViewById(R.id.et_state);
            editText.setKeyListener(null);
            if (name.isEmpty()) {
                layout.setVisibility(View.GONE);
                return;
            }
            layout.setVisibility(View.VISIBLE);
            editText.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting text here fires the pin watcher, so even clearing the field resets pinCodeValid and
     * the pin error.
     */
    private void setPinCode(String pinCode) {
        try {
            EditText pinEditText = (EditText) findViewById(R.id.et_pin_code);
            pinEditText.setText(pinCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAddressText(String addressText) {
        try {
            EditText editText = (EditText) findViewById(R.id.et_address);
            editText.setText(addressText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCity(String city) {
        try {
            EditText editText = (EditText) findViewById(R.id.et_city);
            editText.setText(city);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFullName(String fullName) {
        try {
            EditText nameEditText = (EditText) findViewById(R.id.et_name);
            nameEditText.setText(fullName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPhone(String phone) {
        try {
            EditText editText = (EditText) findViewById(R.id.et_phone);
            editText.setText(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmail(String email) {
        try {
            EditText editText = (EditText) findViewById(R.id.et_email);
            editText.setText(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setFirstLocality is true only after a country pick. The first state then becomes the shown
     * name and stateId, and an empty list hides the state field and sets stateId to 0. From
     * populate and from the state picker it is false, so the current state is kept.
     */
    private void loadRegions(int countryId, boolean showProgress, boolean setFirstLocality) {
        try {
            Intent intent = getIntent();
            intent.getBooleanExtra("extra_is_for_edit", false);

            showStatesProgress(showProgress);
            String url = buildStatesUrl(countryId);
            CachedNetworkResponse<StatesResponse> cachedStates =
                    new CachedNetworkResponse<>(url, StatesResponse.class);
            // A cached entry without a state list is deleted and fetched again. A cached hit
            // hides the progress view and returns at once.
            if (cachedStates.isCached()) {
                if (cachedStates.getCache() != null
                        && cachedStates.getCache().getStatesList() != null) {
                    regions = cachedStates.getCache().getStatesList();
                    if (setFirstLocality) {
                        String stateName = regions.isEmpty() ? "" : regions.get(0).getStateName();
                        setStateName(stateName);
                        stateId = regions.isEmpty() ? 0 : regions.get(0).getId();
                    }
                    showStatesProgress(false);
                    return;
                }
                cachedStates.removeCache();
            }
            GenericRequest<StatesResponse> request = new GenericRequest<>(
                    url, StatesResponse.class, new Response.Listener<StatesResponse>() {
                @Override
                public void onResponse(StatesResponse response) {
                    handleStates(response);
                }

                public void handleStates(StatesResponse response) {
                    try {
                        showStatesProgress(false);
                        // A response without a list leaves regions unchanged but still hides the
                        // progress.
                        if (response == null || response.getStatesList() == null) {
                            return;
                        }
                        regions = response.getStatesList();

                        if (setFirstLocality) {
                            String stateName = regions.isEmpty() ? "" : regions.get(0).getStateName();
                            setStateName(stateName);
                            stateId = regions.isEmpty() ? 0 : regions.get(0).getId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showStatesProgress(false);
                }
            });
            request.setTag(REQUEST_TAG);
            request.setShouldCache(true);
            request.setCacheTimeInHours(0.5);
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared blocking progress view for state loads, locality lookups and both submit paths.
     * Each path hides it on its own success or error.
     */
    private void showStatesProgress(boolean showProgress) {
        try {
            View view = findViewById(R.id.fl_progress_bar_holder);
            view.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the segments countries, the id and states to the API base, so id 12 gives a path
     * ending in countries/12/states. Passing the result through URL rejects a malformed address,
     * and any failure returns an empty string.
     */
    private String buildStatesUrl(int countryId) {
        try {
            Uri.Builder builder = Uri.parse("https://www.store.example/api/").buildUpon();
            builder.appendPath("countries").appendPath(String.valueOf(countryId)).appendPath("states");
            Uri uri = builder.build();
            URL url = new URL(uri.toString());
            return url.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Country and state cannot be typed in; they change only through the pickers opened by a
     * click.
     */
    private void setupFieldListeners() {
        try {
            showStatesProgress(false);
            final EditText pinCode = (EditText) findViewById(R.id.et_pin_code);
            final EditText addressEditText = (EditText) findViewById(R.id.et_address);
            final EditText city = (EditText) findViewById(R.id.et_city);
            final EditText state = (EditText) findViewById(R.id.et_state);
            final EditText country = (EditText) findViewById(R.id.et_country);
            final EditText name = (EditText) findViewById(R.id.et_name);
            final EditText phone = (EditText) findViewById(R.id.et_phone);
            final EditText email = (EditText) findViewById(R.id.et_email);

            country.setKeyListener(null);
            state.setKeyListener(null);
            // setRawInputType changes the type reported to the keyboard without changing how the
            // field edits text, so the keyboard offers the Next action set on the line before.
            addressEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            addressEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

            // Signed-in users do not type an email here; validateAndSubmitAddress swaps in the
            // stored one.
            if (SharedPreferenceData.isUserLogin()) {
                email.setVisibility(View.GONE);
            }
            final Button btnProceedToPayment = (Button) findViewById(R.id.btn_proceed_to_payment);
            btnProceedToPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateAndSubmitAddress();
                }
            });
            final Button btnProceedToPaymentScroll =
                    (Button) findViewById(R.id.btn_proceed_to_payment_scroll);
            btnProceedToPaymentScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateAndSubmitAddress();
                }
            });

            final TextInputLayout textInputLayout =
                    (TextInputLayout)findViewById(R.id.til_address);

            pinCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Every change cancels the effect of an earlier lookup. Example: for a
                        // domestic address, typing 12345 does nothing more, and the sixth digit,
                        // making 123456, starts fetchLocality and hides the keyboard. A foreign
                        // address never looks up, so its pin passes isValidPinCode whenever it is
                        // non-empty.
                        pinCodeValid = false;
                        String zipCode = charSequence.toString();
                        if (!isForeignCountry && zipCode.length() == 6) {
                            fetchLocality(zipCode);
                            Utility.hideKeyboard(NewAddressActivity.this);
                        }
                        // Emptying the field clears any pin error shown.
                        if (charSequence.toString().isEmpty()) {
                            setFieldError(R.id.til_pin_code, false, getString(R.string.error_invalid_pin_code));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Each of the six fields posts all six current values to the log endpoint whenever it
            // loses focus, so moving through the form sends one request for every field the user
            // leaves.
            pinCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        logAddressDetails(pinCode.getText().toString(),
                                addressEditText.getText().toString(),
                                city.getText().toString(),
                                name.getText().toString(),
                                phone.getText().toString(),
                                email.getText().toString());
                    }
                }
            });

            addressEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // The first keystroke after an address error removes the error.
                        if(textInputLayout.isErrorEnabled()){
                            textInputLayout.setErrorEnabled(false);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            addressEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        logAddressDetails(pinCode.getText().toString(),
                                addressEditText.getText().toString(),
                                city.getText().toString(),
                                name.getText().toString(),
                                phone.getText().toString(),
                                email.getText().toString());
                    }
                }
            });

            city.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Length 1 means the user has started typing again after an error, so the
                        // city error is cleared; later keystrokes leave it alone.
                        if (charSequence.toString().length() == 1) {
                            setFieldError(R.id.til_city, false, getString(R.string.error_invalid_city));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        logAddressDetails(pinCode.getText().toString(),
                                addressEditText.getText().toString(),
                                city.getText().toString(),
                                name.getText().toString(),
                                phone.getText().toString(),
                                email.getText().toString());
                    }
                }
            });

            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Same rule as city: the name error clears at the first character typed.
                        if (charSequence.toString().length() == 1) {
                            setFieldError(R.id.til_name, false, getString(R.string.error_invalid_name));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        logAddressDetails(pinCode.getText().toString(),
                                addressEditText.getText().toString(),
                                city.getText().toString(),
                                name.getText().toString(),
                                phone.getText().toString(),
                                email.getText().toString());
                    }
                }
            });

            phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // The phone error clears at the first digit and again at 10 digits, the
                        // domestic length that isValidPhone requires.
                        if (charSequence.toString().length() == 1 || charSequence.toString().length() == 10) {
                            setFieldError(R.id.til_phone, false, getString(R.string.error_invalid_phone));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        logAddressDetails(pinCode.getText().toString(),
                                addressEditText.getText().toString(),
                                city.getText().toString(),
                                name.getText().toString(),
                                phone.getText().toString(),
                                email.getText().toString());
                    }
                }
            });

            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // The email error clears as soon as the text becomes valid or empty, since
                        // isValidEmail accepts an empty string.
                        if (isValidEmail(charSequence.toString())) {
                            setFieldError(R.id.til_email, false, getString(R.string.error_invalid_email));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        logAddressDetails(pinCode.getText().toString(),
                                addressEditText.getText().toString(),
                                city.getText().toString(),
                                name.getText().toString(),
                                phone.getText().toString(),
                                email.getText().toString());
                    }
                }
            });

            country.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCountryPicker();
                }
            });
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStatePicker();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the tokens, the currency and the six field values. Nothing in the response is used,
     * and a failure is only printed. It uses the same single-attempt policy as
     * postAddressStateUpdate.
     */
    private void logAddressDetails(String pinCode,
                                   String address, String city,
                                   String name, String phone, String email) {
        try {
            AddressLogRequest request = new AddressLogRequest(SharedPreferenceData.getGuestToken(),
                    SharedPreferenceData.getSpreeToken(), SharedPreferenceData.getCurrency(),
                    pinCode, address, city, name, phone, email);
            GenericRequest<AddressStateUpdate> networkRequest =
                    new GenericRequest<AddressStateUpdate>(Request.Method.POST,
                            "https://www.store.example/api/log_address_details",
                            AddressStateUpdate.class, request,
                            new Response.Listener<AddressStateUpdate>() {
                                @Override
                                public void onResponse(AddressStateUpdate response) {
                                    handleStateUpdate(response);
                                }

                                public void handleStateUpdate(AddressStateUpdate response) {
                                    try {
                                        if (response == null || !response.isSuccess()) {
                                            return;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    });
            networkRequest.setTag(REQUEST_TAG);
            networkRequest.setShouldCache(false);
            networkRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(networkRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks run in field order and stop at the first failure, each showing its own error and
     * usually moving focus to that field. A pin code error does not request focus. State and
     * country errors appear as toasts, since those fields take no typing.
     */
    private void validateAndSubmitAddress() {
        try {
            EditText pinCode = (EditText) findViewById(R.id.et_pin_code);
            EditText addressEditText = (EditText) findViewById(R.id.et_address);
            EditText city = (EditText) findViewById(R.id.et_city);
            EditText state = (EditText) findViewById(R.id.et_state);
            EditText country = (EditText) findViewById(R.id.et_country);
            EditText name = (EditText) findViewById(R.id.et_name);
            EditText phone = (EditText) findViewById(R.id.et_phone);
            EditText email = (EditText) findViewById(R.id.et_email);

            country.setKeyListener(null);
            state.setKeyListener(null);

            String zipCode = pinCode.getText().toString();
            if (!isValidPinCode(zipCode)) {
                setFieldError(R.id.til_pin_code, true, getString(R.string.error_invalid_pin_code));
                return;
            }
            String address = addressEditText.getText().toString();
            if (!isValidAddressLine(address)) {
                addressEditText.requestFocus();
                setFieldError(R.id.til_address, true, getString(R.string.error_invalid_address));
                return;
            }
            String cityName = city.getText().toString();
            if (cityName.isEmpty()) {
                city.requestFocus();
                setFieldError(R.id.til_city, true, getString(R.string.error_invalid_city));
                return;
            }
            String stateName = state.getText().toString();
            // The state is required only while its layout is visible; setStateName hides the
            // layout when a country has no states.
            if (stateName.isEmpty() && findViewById(R.id.til_state).getVisibility() == View.VISIBLE) {
                displayToastMessage(getString(R.string.enter_state));
                return;
            }

            String countryName = country.getText().toString();
            if (countryName.isEmpty()) {
                displayToastMessage(getString(R.string.enter_country));
                return;
            }

            String fullName = name.getText().toString();
            if (fullName.isEmpty()) {
                name.requestFocus();
                setFieldError(R.id.til_name, true, getString(R.string.error_invalid_name));
                return;
            }

            String phoneNumber = phone.getText().toString();
            if (!isValidPhone(phoneNumber)) {
                phone.requestFocus();
                setFieldError(R.id.til_phone, true, getString(R.string.error_invalid_phone));
                return;
            }

            String emailId = email.getText().toString();
            if (!isValidEmail(emailId)) {
                email.requestFocus();
                setFieldError(R.id.til_email, true, getString(R.string.error_invalid_email));
                return;
            }

            boolean isForCsa = getIntent().getBooleanExtra("extra_launch_for_csa", false);
            // Change-of-address path: it sends the field values and ids plus the saved address id
            // from the intent, and includes no email.
            if (isForCsa) {
                ChangeShippingAddressRequest request = new ChangeShippingAddressRequest();
                request.setPinCode(zipCode);
                request.setAddress(address);
                request.setCity(cityName);
                request.setStateId(stateId);
                request.setStateName(stateName);
                request.setCountryId(countryId);
                request.setFullName(fullName);
                request.setPhone(phoneNumber);
                request.setSubDoamin(SharedPreferenceData.getSubDomain());
                request.setSpreeToken(SharedPreferenceData.getSpreeToken());
                NewAddressData newAddressData =
                        getIntent().getParcelableExtra("extra_new_address_data");
                // The saved address id comes from the launch extras, so this path relies on the
                // address data that launchForResult puts there.
                request.setAddressId(newAddressData.getShippingAddress().getId());
                request.setNotInErp(getIntent().getBooleanExtra("extra_is_not_in_erp", false));
                request.setOrderNumber(getIntent().getStringExtra("extra_order_number"));
                request.setUtmSource(SharedPreferenceData.getUtmSource());

                submitShippingAddressChange(request);
                return;
            }
            // Checkout path: the address carries stateId and countryId but no state or country
            // name.
            ShipAddress shipAddress = new ShipAddress();
            shipAddress.setPinCode(zipCode);
            shipAddress.setLocalAddress(address);
            shipAddress.setCity(cityName);
            shipAddress.setStateId(stateId);
            shipAddress.setCountryId(countryId);
            shipAddress.setFullName(fullName);
            shipAddress.setPhone(phoneNumber);
            ShipAddressData shipAddressData = new ShipAddressData();
            shipAddressData.setShippingAddress(shipAddress);
            // For a signed-in user, the stored email replaces the text of the hidden email field.
            emailId = SharedPreferenceData.isUserLogin() ? SharedPreferenceData.getUserEmail() : emailId;
            saveAddress(emailId, shipAddressData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the address passes depends on the tier and the two check flags from the last
     * successful pin lookup. showOverlayMessage shows or hides the overlay banner with the
     * matching message.
     */
    private boolean isValidAddressLine(String address) {
        boolean tierWiseValidAddress = AddressHelper.isTierBasisValidAddress(address,
                addressTier, checkHouseNumber, checkAddressLength);
        if (tierWiseValidAddress) {
            showOverlayMessage(null);
            return true;
        }
        // Any tier other than 2 gets the tier3 message, including tier 0 before any lookup.
        if (addressTier == 2) {
            showOverlayMessage(getString(R.string.tier2_invalid_address_message));
        } else {
            showOverlayMessage(getString(R.string.tier3_invalid_address_message));
        }
        return false;
    }

    /**
     * Example: a domestic number of 5 digits fails and one of 10 digits passes; a foreign number
     * passes whenever it is non-empty.
     */
    private boolean isValidPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        if (isForeignCountry) {
            return true;
        }
        return phoneNumber.length() == 10;
    }

    /**
     * Example: a domestic 12345 fails, and 123456 passes even while its lookup is still running,
     * because a length of 6 is enough on its own.
     */
    private boolean isValidPinCode(String zipCode) {
        if (TextUtils.isEmpty(zipCode)) {
            return false;
        }
        // Once a locality lookup has accepted the current pin code, pinCodeValid is true and the
        // length check is skipped. It goes back to false whenever the pin code text changes or a
        // later lookup response carries a message.
        if (isForeignCountry || pinCodeValid) {
            return true;
        }
        return zipCode.length() == 6;
    }

    /**
     * On success it shows a toast, sets RESULT_OK and finishes, returning to the caller of
     * launchForResult. A failed response keeps the screen open with a snackbar, and a network
     * error only hides the progress.
     */
    private void submitShippingAddressChange(ChangeShippingAddressRequest request) {
        try {
            showStatesProgress(true);
            GenericRequest<ChangeAddressResponse> networkRequest
                    = new GenericRequest<ChangeAddressResponse>(Request.Method.POST,
                    "https://www.store.example/api/v2/dontcache/account/update_address", ChangeAddressResponse.class,
                    request, new Response.Listener<ChangeAddressResponse>() {
                @Override
                public void onResponse(ChangeAddressResponse response) {
                    handleChangeAddress(response);
                }

                public void handleChangeAddress(ChangeAddressResponse response) {
                    try {
                        String errorMessage = getString(R.string.cant_update_address);
                        if (response == null || !response.isSuccess()) {
                            showStatesProgress(false);
                            ViewUtils.displaySnackBar(NewAddressActivity.this, errorMessage);
                            return;
                        }
                        displayToastMessage(getString(R.string.address_updated));
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showStatesProgress(false);
                }
            });
            networkRequest.setTag(REQUEST_TAG);
            networkRequest.setShouldCache(false);
            networkRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(networkRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disabling clears the error and returns. Enabling sets the text and scrolls the form to the
     * field's bottom edge, measured in its parent, so the error comes into view.
     */
    private void setFieldError(int fieldId, boolean enabled, String error) {
        try {
            TextInputLayout textInputLayout = (TextInputLayout) findViewById(fieldId);
            textInputLayout.setErrorEnabled(enabled);
            if (!enabled) {
                return;
            }
            textInputLayout.setError(error);
            final NestedScrollView nestedScrollView =
                    (NestedScrollView) findViewById(R.id.nsv_new_address);
            nestedScrollView.scrollTo(0, textInputLayout.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string passes, which makes the email optional; anything else must match the
     * platform email pattern. A null string throws inside the try and returns false.
     */
    private boolean isValidEmail(String email) {
        try {
            if (email.isEmpty()) {
                return true;
            }
            return !TextUtils.isEmpty(email)
                    && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The sheet is shown before the list is checked. If regions is still null, a load starts and
     * the method returns, leaving the sheet without an adapter; a later open lists the loaded
     * states.
     */
    private void showStatePicker() {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.dialog_locality_options);
            bottomSheetDialog.show();

            TextView title = (TextView) bottomSheetDialog.findViewById(R.id.tv_dialog_title);
            title.setText(R.string.select_state);

            RecyclerView recyclerView = (RecyclerView) bottomSheetDialog.findViewById(R.id.rv_options);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            if (regions == null) {
                loadRegions(countryId, false, false);
                return;
            }
            StateOptionsAdapter adapter = new StateOptionsAdapter(regions, getStateText());
            recyclerView.setAdapter(adapter);
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        StatesData stateData = regions.get(position);
                        String stateName = stateData.getStateName();
                        stateId = stateData.getId();
                        setStateName(stateName);
                        // A new state makes the old pin, address and city out of date, so they are
                        // cleared. Clearing the pin also resets pinCodeValid through its watcher.
                        clearLocalityFields();
                        bottomSheetDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current field text, which is handed to the adapter together with the list.
     * Removing the key listener again keeps the field from taking typed input.
     */
    private String getStateText() {
        try {
            EditText editText = (EditText) findViewById(R.id.et_state);
            editText.setKeyListener(null);
            return editText.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void clearLocalityFields() {
        try {
            setPinCode("");
            setAddressText("");
            setCity("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the state picker. While countries is null it starts loadCountries and returns
     * with the sheet still open and empty.
     */
    private void showCountryPicker() {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.dialog_locality_options);
            bottomSheetDialog.show();

            TextView title = (TextView) bottomSheetDialog.findViewById(R.id.tv_dialog_title);
            title.setText(R.string.select_country);

            RecyclerView recyclerView = (RecyclerView) bottomSheetDialog.findViewById(R.id.rv_options);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            if (countries == null) {
                loadCountries();
                return;
            }
            CountriesOptionsAdapter adapter = new CountriesOptionsAdapter(countries, getCountryText());
            recyclerView.setAdapter(adapter);
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        CountryData countryData = countries.get(position);
                        countryName = countryData.getCountryName();
                        countryId = countryData.getId();
                        showCountryName();
                        // The filters also set isForeignCountry, which must be current before
                        // clearLocalityFields fires the pin watcher. The regions then load with
                        // progress shown and auto-select the first state.
                        applyCountryLengthFilters(countryData.getId() != 105);
                        loadRegions(countryData.getId(), true, true);
                        clearLocalityFields();
                        bottomSheetDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCountryText() {
        try {
            EditText editText = (EditText) findViewById(R.id.et_country);
            editText.setKeyListener(null);
            return editText.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Domestic: phone is capped at 10 characters and pin at 6, and tv_country_id is shown.
     * Foreign: both are capped at 30 and it is hidden. The parameter shadows the field, so the
     * field is set through this.
     */
    private void applyCountryLengthFilters(boolean isForeignCountry) {
        try {
            EditText phoneEditText = (EditText) findViewById(R.id.et_phone);
            EditText pinCodeEditText = (EditText) findViewById(R.id.et_pin_code);
            TextView tvCountryId = (TextView) findViewById(R.id.tv_country_id);
            InputFilter[] filters;
            if (!isForeignCountry) {
                tvCountryId.setVisibility(View.VISIBLE);
                filters = new InputFilter[]{new InputFilter.LengthFilter(10)};
                phoneEditText.setFilters(filters);

                filters = new InputFilter[]{new InputFilter.LengthFilter(6)};
                pinCodeEditText.setFilters(filters);
                this.isForeignCountry = false;
                return;
            }

            tvCountryId.setVisibility(View.GONE);
            filters = new InputFilter[]{new InputFilter.LengthFilter(30)};
            phoneEditText.setFilters(filters);
            pinCodeEditText.setFilters(filters);
            this.isForeignCountry = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In edit mode the saved address id is sent, otherwise an empty id; the service type is fixed
     * as Standard. A returned order opens payment and closes this screen. A null order shows a
     * toast and keeps the screen open.
     */
    private void saveAddress(String email, ShipAddressData shipAddressData) {
        try {
            String addressId = getIntent().getBooleanExtra("extra_is_for_edit", false)
                    ? ((NewAddressData) getIntent().getParcelableExtra("extra_new_address_data"))
                    .getShippingAddress().getId() : "";
            showStatesProgress(true);
            AddressHelper.makeUpdateAddressApiRequest(NewAddressActivity.class,
                    addressId, email, "Standard", shipAddressData,
                    new AddressUpdateListener() {
                        @Override
                        public void onAddressUpdated(Order order) {
                            try {
                                showStatesProgress(false);
                                if (order == null) {
                                    displayToastMessage(getString(R.string.something_went_wrong));
                                    return;
                                }
                                PaymentParcelableData paymentParcelableData =
                                        new PaymentParcelableData(order);
                                PaymentActivity.launch(NewAddressActivity.this, paymentParcelableData);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAddressUpdateFailed(VolleyError error) {
                            error.printStackTrace();
                            showStatesProgress(false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the shared progress and posts the pin with the guest token; the response is not
     * cached. A network error hides the progress and leaves pinCodeValid false, so the pin then
     * passes validation only on its length.
     */
    private void fetchLocality(String pinCode) {
        try {
            showStatesProgress(true);
            LocalityRequest localityRequest = new LocalityRequest();
            localityRequest.setPinCode(pinCode);
            localityRequest.setGuestToken(SharedPreferenceData.getGuestToken());
            GenericRequest<LocalityResponse> networkRequest = new GenericRequest<>(Request
                    .Method.POST, "https://www.store.example/api/v1/get_locality", LocalityResponse.class,
                    localityRequest, new Response.Listener<LocalityResponse>() {
                @Override
                public void onResponse(LocalityResponse response) {
                    handleLocality(response);
                }

                public void handleLocality(LocalityResponse response) {
                    applyLocality(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showStatesProgress(false);
                }
            });
            networkRequest.setTag(REQUEST_TAG);
            networkRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(networkRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A response with any message rejects the pin and shows the error. Otherwise the tier and
     * flags are stored, the pin is marked valid, and stateId, city, state and country are filled
     * in.
     */
    private void applyLocality(LocalityResponse localityResponse) {
        try {
            showStatesProgress(false);
            if (localityResponse == null) {
                return;
            }
            if (localityResponse.getMessage() != null) {
                pinCodeValid = false;
                setFieldError(R.id.til_pin_code, true, getString(R.string.error_invalid_pin_code));
                return;
            }
            addressTier = localityResponse.getTier();
            checkAddressLength = localityResponse.shouldCheckAddressLength();
            checkHouseNumber = localityResponse.shouldCheckHouseNumber();

            pinCodeValid = true;
            setFieldError(R.id.til_pin_code, false, getString(R.string.error_invalid_pin_code));

            // A state code that is not a number throws here, after pinCodeValid is already true,
            // and the catch leaves city and state as they were.
            stateId = Integer.parseInt(localityResponse.getStateCode());
            EditText city = (EditText) findViewById(R.id.et_city);
            EditText state = (EditText) findViewById(R.id.et_state);
            EditText country = (EditText) findViewById(R.id.et_country);
            city.setText(localityResponse.getCity());
            state.setText(localityResponse.getStateName());
            country.setText(countryName);
            country.setKeyListener(null);
            state.setKeyListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * extra_is_for_edit picks the edit or add title. Every launch that carries address data sets
     * it to true.
     */
    private void setToolbarTitleForMode() {
        try {
            boolean isForEdit = getIntent()
                    .getBooleanExtra("extra_is_for_edit", false);
            String newAddress = getString(R.string.add_new_address);
            String title = isForEdit ? getString(R.string.edit_address) : newAddress;
            setToolbarTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the postal code is taken from the geocoded address; the pin watcher does the rest.
     */
    private void fillPostalCodeFromAddress(Address address) {
        try {
            setPinCode(address.getPostalCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
