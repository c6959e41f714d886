/*
 * Launch screen that prepares stored state and then moves on to either the home page or
 * onboarding. onCreate sets the default locale, counts the run, starts the flow and logs an entry
 * event. When the device is online, a first run fetches the register-amount message, whose success
 * is recorded in a preference flag. Later runs post the initial request instead, which fills
 * preferences and the static update flags. Each callback of these requests, and each caught
 * exception, ends in navigateNext except a null register-amount response. When the device is
 * offline, a connectivity listener registered in onStart resumes the flow once the network
 * returns.
 */
package com.solrizo.solrizo.activity.homepage;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;
import com.solrizo.solrizo.helpers.ConnectivityHelper;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.ConnectivityListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;
import com.solrizo.solrizo.utils.Utility;

import models.requestmodel.initial.InitialRequest;
import models.responsemodel.homepage.Getregisteramount;
import models.responsemodel.initial.InitialResponse;

/**
 * {@link Splash} is the entry point of the app
 */
public class Splash extends AppCompatActivity implements ConnectivityListener {

    public static final String PREFS_NAME = "PREFS_NAME";
    public static final String LOGIN = "LOGIN";
    public static final String SPREEKEY = "SPREEKEY";
    public static final String ID = "ID";
    /**
     * Set to true when the initial response asks for an update; hardUpdateV is also set when that
     * update is marked hard. This class only ever sets them to true.
     */
    public static boolean shouldUpdateV = false;
    public static boolean hardUpdateV = false;

    private boolean flowStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferenceData.setDefaultLocale();

        setContentView(R.layout.activity_splash);

        // increase app run count
        SharedPreferenceData.setAppRunCount();

        startAppFlow();
        sendEntryEvent();

        // Reset to false each time this screen is created.
        SharedPreferenceData.togglePerSessionCartVisited(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening starts only if the device is offline when the screen becomes visible. onStop
        // repeats the same offline check before stopping, and onConnectionStateChanged also stops
        // listening once it sees a connection.
        if (!Utility.isOnline(this)) {
            ConnectivityHelper.startListening(this, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!Utility.isOnline(this)) {
            ConnectivityHelper.stopListening(this);
        }
    }

    /**
     * When offline this returns early and leaves the no-internet message visible; the flow resumes
     * from onConnectionStateChanged. The first-run branch fetches the register amount and then
     * navigates directly, skipping the initial request.
     */
    private void startAppFlow() {
        try {

            // check for internet connection
            if (!Utility.isOnline(this)) {
                return;
            }

            // hide 'no internet connect' msg
            findViewById(R.id.tv_no_internet_connection).setVisibility(View.GONE);

            // make request for get_register_amount
            if (!SharedPreferenceData.isRegisterAmountMsgRequestMade()) {
                fetchRegisterAmount();
            } else {
                loadInitialData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request body always carries the guest token and the SDK level. Logged-in users also send
     * their spree token and their wished product ids as a string. Success saves data and sets the
     * flags before navigating. Errors and exceptions navigate as well, so startup does not stall
     * on this call.
     */
    private void loadInitialData() {
        try {

            InitialRequest initialRequest = new InitialRequest();
            initialRequest.setGuestToken(SharedPreferenceData.getGuestToken());
            initialRequest.setApi_level(Build.VERSION.SDK_INT);

            if (SharedPreferenceData.isUserLogin()) {
                initialRequest.setSpreeToken(SharedPreferenceData.getSpreeToken());
                initialRequest.setWishedProductIds(SharedPreferenceWishListData.getWishedProductIds().toString());
            }

            GenericRequest<InitialResponse> initialRequestV2 =
                    new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/initial", InitialResponse.class,
                            initialRequest, new Response.Listener<InitialResponse>() {
                        @Override
                        public void onResponse(InitialResponse response) {
                            handleInitialResponse(response);
                        }

                        public void handleInitialResponse(InitialResponse response) {
                            saveInitialData(response);
                            if (response != null && response.getInitial() != null
                                    && response.getInitial().isShouldUpdate()) {
                                shouldUpdateV = true;
                                if (response.getInitial().isHardUpdate()) {
                                    hardUpdateV = true;
                                }
                            }
                            navigateNext();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            navigateNext();
                        }
                    });

            VolleySingleton.getInstance().addToRequestQueue(initialRequestV2);

        } catch (Exception e) {
            e.printStackTrace();
            navigateNext();
        }
    }

    /**
     * Currency is written only when the stored currency compares equal to the empty string, while
     * cart count and helpline number and timing are overwritten every time. A null response or a
     * missing helpline throws inside the try, so values stored before the failing call are kept
     * and the rest are skipped.
     */
    private void saveInitialData(InitialResponse response) {
        try {

            // store currency in shared preference if not already stored

            if (SharedPreferenceData.getCurrency() == "") {
                String currency = response.getInitial().getCurrency();
                SharedPreferenceData.setCurrency(currency);
            }

            // store initial data in shared preference
            SharedPreferenceData.setCartCount(response.getInitial().getCart_count());
            SharedPreferenceData.setHelplineNumber(response.getInitial().getHelpline().getNumber());
            SharedPreferenceData.setHelplineTime(response.getInitial().getHelpline().getTiming());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEntryEvent() {
        try {
            MongoEventsHelper.sendEvents("SPLASH", "ENTRY POINT", "DIRECT OPEN");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The locale is forced to "en" before each navigation. Home opens in a fresh task once
     * onboarding is completed; otherwise onboarding opens. The callbacks in this class lead here
     * to leave the splash.
     */
    private void navigateNext() {

        try {

            // setting english as default language
            SharedPreferenceData.setLocale("en");

            if (SharedPreferenceData.isOnBoardingCompleted()) {
                HomePageActivity.launchWithFreshTask(Splash.this);
            } else {
                OnBoardingActivity.launch(Splash.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@link Splash#fetchRegisterAmount()} : To fetch the register amount msg from the server
     */
    private void fetchRegisterAmount() {

        try {

            // On success the message is stored and the request flag is set, so later launches go
            // through loadInitialData instead. A null response neither stores anything nor
            // navigates. On error the flag is cleared so the fetch is tried again next time, and
            // navigation still happens.
            GenericRequest<Getregisteramount> getregisteramountGenericRequest =
                    new GenericRequest<>("https://www.shop.example/api/v1/get_register_amount", Getregisteramount.class,
                            new Response.Listener<Getregisteramount>() {
                                @Override
                                public void onResponse(Getregisteramount response) {
                                    handleRegisterAmount(response);
                                }

                                public void handleRegisterAmount(Getregisteramount response) {
                                    if (response != null) {

                                        SharedPreferenceData.setRegisterAmountMessage(response.getMsg());
                                        SharedPreferenceData.setIsRegisterAmountMsgRequestMade(true);
                                        navigateNext();
                                    }
                                }

                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            SharedPreferenceData.setIsRegisterAmountMsgRequestMade(false);
                            navigateNext();
                        }
                    });

            // Each attempt times out after 60000 ms, with Volley's default retry count and backoff
            // multiplier.
            getregisteramountGenericRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Lets Volley keep this response in its cache and serve it from there.
            getregisteramountGenericRequest.setShouldCache(true);

            VolleySingleton.getInstance().addToRequestQueue(getregisteramountGenericRequest);

        } catch (Exception e) {
            e.printStackTrace();
            navigateNext();
        }
    }

    @Override
    public void onConnectionStateChanged(boolean connectionAvailable) {
        try {

            TextView noInternetText = (TextView) findViewById(R.id.tv_no_internet_connection);
            if (!connectionAvailable) {
                noInternetText.setVisibility(View.VISIBLE);
                return;
            }

            noInternetText.setVisibility(View.GONE);

            if (!SharedPreferenceData.isRegisterAmountMsgRequestMade()) {
                fetchRegisterAmount();
            } else {
                navigateNext();
            }

            ConnectivityHelper.stopListening(this);

        } catch (Exception e) {
            e.printStackTrace();
            navigateNext();
        }
    }
}
