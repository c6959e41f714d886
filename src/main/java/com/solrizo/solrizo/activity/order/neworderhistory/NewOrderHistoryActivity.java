/*
 * Lets a user see past orders either through a stored store token or by verifying a phone number
 * with an OTP. On create, a stored token starts fetchOrders at once. Otherwise the user types a
 * ten-digit number, submit calls generateOtp and swaps the before-OTP panel for the after-OTP one,
 * and verifyOTP posts the typed code. A successful verification stores the returned key in the
 * static sessionToken, saves login details and calls fetchOrders with that key. fetchOrders builds
 * the order URL and queues the request; onOrdersResponse then either shows the no-orders state or
 * hands the list to showOrders. All requests share requestTag, a 60-second timeout with no
 * retries, and no caching.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.BuildConfig;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.net.URL;

public class NewOrderHistoryActivity extends BaseActivity {
    /**
     * Static, so the key outlives this activity instance and is shared by every instance in the
     * process; getSessionToken and getApi_key both read it.
     */
    private static String sessionToken;
    /**
     * Set on every request queued here, so all of this screen's requests can be matched together
     * by tag in the Volley queue.
     */
    private static String requestTag = NewOrderHistoryActivity.class.getName();
    /**
     * phoneValid becomes true once exactly 10 characters are typed and false for any other length.
     * initialLoad stays true until a verification is sent.
     */
    private boolean outOfIndia = false, phoneValid = false, initialLoad = true;
    /**
     * Written only by the phone watcher, when exactly ten characters are present and outOfIndia is
     * false. It keeps the last accepted number even after the text changes to another length.
     */
    private String phoneNumber;
    /**
     * Counts verification attempts since the last submit: reset to 0 on submit and incremented at
     * the start of verifyOTP.
     */
    private int otpAttempts;
    /**
     * Guards readOtp so the OTP field's TextWatcher is added once rather than once per
     * verification.
     */
    private boolean otpWatcherAdded;

    /**
     * Returns the key stored by setApiKey; null until a verification succeeds in this
     * process.
     */
    static String getSessionToken() {
        return sessionToken;
    }

    /**
     * Stores the key for later reads through getSessionToken or getApi_key, and returns it
     * unchanged.
     */
    static String setApiKey(String api_key) {
        sessionToken = api_key;
        return api_key;
    }

    /**
     * Starts the screen with no extras, so getStoreName falls back to "store" for the app query
     * value.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NewOrderHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean shouldEnableNavigationDrawer() {
        return true;
    }

    @Override
    protected String provideToolbarTitle() {
        return "Order History";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: setupOrderLookup looks up views by id.
        setContentView(R.layout.activity_new_order_history);
        setupOrderLookup();
    }

    private void setupOrderLookup() {

        // firstView ends up visible on both branches; a stored token also starts an order fetch
        // right away.
        final View view = findViewById(R.id.firstView);

        if (SharedPreferenceData.getSpreeToken().isEmpty() || SharedPreferenceData.getSpreeToken() == null || SharedPreferenceData.getSpreeToken() == "") {
            view.setVisibility(View.VISIBLE);
        } else {
            // initialLoad stays true here, so an empty result from this automatic fetch does not
            // show the no-orders text.
            initialLoad = true;
            fetchOrders(SharedPreferenceData.getSpreeToken());
            view.setVisibility(View.VISIBLE);
        }

        // Attaches the phone watcher; until it sees ten characters, phoneValid stays false and
        // submit does nothing for India numbers.
        setupPhoneField();

        Button submitButton = (Button) findViewById(R.id.btn_detail_submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_detail_submit) {
                    // Sends only when the watcher has accepted a ten-digit number with India
                    // selected. With India selected and an invalid number, neither branch runs and
                    // the tap has no visible effect.
                    if (phoneValid && !outOfIndia) {
                        generateOtp(phoneNumber);
                        // The panels swap as soon as the request is queued, without waiting for
                        // the server reply.
                        findViewById(R.id.csl_beforeOTP).setVisibility(View.GONE);
                        findViewById(R.id.csl_afterOTP).setVisibility(View.VISIBLE);
                        ((EditText)findViewById(R.id.et_otp)).requestFocus();
                        otpAttempts = 0;
                    } else if (outOfIndia) {
                        Toast.makeText(NewOrderHistoryActivity.this, "Sorry, we aren't able to reach you", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the verify body from the country choice, stored currency, guest token, last accepted
     * phone number and parsed OTP, then posts it. Any exception while building is printed and
     * nothing is sent.
     */
    public void verifyOTP(View view) {
        try {
            otpAttempts++;
            VerifyOtpRequest verifyOtpRequest = new VerifyOtpRequest();
            verifyOtpRequest.setCountry(outOfIndia ? "!india" : "india");
            verifyOtpRequest.setCurrency(SharedPreferenceData.getCurrency());
            verifyOtpRequest.setPhone_number(phoneNumber);
            verifyOtpRequest.setGuest_token(SharedPreferenceData.getGuestToken());
            // readOtp returns 0 for a blank or non-numeric field, so 0 is sent instead
            // of stopping.
            verifyOtpRequest.setOtp(readOtp());

            String url = "https://www.store.example" + "/api/" + "v2" + "/" + "dontcache" + "/" + "users" + "/" + "verify_otp_for_deals";
            sendVerifyOtp(verifyOtpRequest, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body, and Volley delivers the reply on the main thread. initialLoad is cleared
     * first, so an empty order list fetched after this verification shows the no-orders text.
     */
    private void sendVerifyOtp(VerifyOtpRequest verifyOtpRequest, String url) {
        initialLoad = false;
        final TextInputLayout tilOtp;
        tilOtp = (TextInputLayout) findViewById(R.id.til_otp);
        GenericRequest verifyRequest = new GenericRequest(Request.Method.POST, url, VerifyOtpResponse.class, verifyOtpRequest, new Response.Listener<VerifyOtpResponse>() {
            @Override
            public void onResponse(VerifyOtpResponse response) {

                // A failed reply marks the OTP field with an error and reveals tv_reMobile. With
                // one or more attempts counted, it also reveals tv_noOTP and tv_resendOTP.
                if (!response.isSuccess()) {
                    tilOtp.setErrorEnabled(true);
                    tilOtp.setError("Incorrect OTP");
                    findViewById(R.id.tv_reMobile).setVisibility(View.VISIBLE);
                    if(otpAttempts>=1) {
                        findViewById(R.id.tv_noOTP).setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_resendOTP).setVisibility(View.VISIBLE);
                    }

                }

                if (response.isSuccess()) {

                    if (tilOtp.isErrorEnabled()) {
                        tilOtp.setErrorEnabled(false);
                    }

                    // The key is stored first; both the login save and the fetch below read it
                    // back through getApi_key.
                    setApiKey(response.getApiKey());

                    // Login details are saved only when a phone number was accepted earlier; the
                    // fetch below still runs without one.
                    if (phoneNumber != null && !phoneNumber.equals("")) {
                        SharedPreferenceData.setLoginDetails(getApi_key(), true, "", phoneNumber);
                    }

                    // A success reply with a null or empty key stores that value and skips the
                    // fetch, leaving the OTP panel on screen.
                    if (getApi_key() != null && !getApi_key().equals("")) {
                        NewOrderHistoryActivity.this.fetchOrders(NewOrderHistoryActivity.getApi_key());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures are only printed; the user sees no message and the OTP
                // panel stays open.
                error.printStackTrace();
            }
        });

        // 60000 ms timeout, 0 retries and backoff multiplier 0, so a slow server gets a single
        // attempt lasting up to one minute.
        verifyRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                0f));
        // Keeps the reply out of Volley's cache, so each call reaches the server.
        verifyRequest.setShouldCache(false);
        verifyRequest.setTag(requestTag);
        VolleySingleton.getInstance().addToRequestQueue(verifyRequest);
    }

    /**
     * Posts the phone number and guest token to the generate endpoint. The reply goes to
     * handleGenerateOtpResponse; failures are only printed.
     */
    private void generateOtp(String phoneNumber) {
        try {
            GenerateOtpRequest generateOtpRequest = new GenerateOtpRequest();
            generateOtpRequest.setGuestToken(SharedPreferenceData.getGuestToken());
            generateOtpRequest.setPhoneNumber(phoneNumber);
            String url = "https://www.store.example" + "/api/" + "v2" + "/" + "dontcache" + "/" + "users" + "/" + "generate_otp_for_deals";

            GenericRequest<GenerateOtpResponse> generateRequest = new GenericRequest(Request.Method.POST, url, GenerateOtpResponse.class, generateOtpRequest, new Response.Listener<GenerateOtpResponse>() {
                @Override
                public void onResponse(GenerateOtpResponse response) {
                    handleGenerateOtpResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            generateRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    0,
                    0f));
            generateRequest.setShouldCache(false);
            generateRequest.setTag(requestTag);
            VolleySingleton.getInstance().addToRequestQueue(generateRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null reply shows the generic error toast; a reply with success false shows nothing at all.
     */
    private void handleGenerateOtpResponse(GenerateOtpResponse response) {
        try {
            if (response == null) {
                Toast.makeText(NewOrderHistoryActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                return;
            }

            if (response.isSuccess()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends to the last accepted number without changing the panels or otpAttempts.
     */
    public void resendOTP(View view) {
        try {
            generateOtp(phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the OTP field as an int. "0123" becomes 123, and blank or non-numeric text returns 0.
     * The first call adds a focus watcher to the field.
     */
    private int readOtp() {
        try {
            final EditText etOtp;
            etOtp = (EditText) findViewById(R.id.et_otp);
            if (!otpWatcherAdded) {
            otpWatcherAdded = true;
            etOtp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Any edit pulls focus to the OTP field. Reaching four characters clears
                    // focus, and a fifth character brings focus back through this callback.
                    etOtp.requestFocus();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() == 4) {
                        etOtp.clearFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            }
            int otpCode;
            // parseInt throws on blank or non-digit text, which skips the error reset below and
            // falls through to return 0.
            otpCode = Integer.parseInt(etOtp.getText().toString());
            TextInputLayout tilOtp;
            tilOtp = (TextInputLayout) findViewById(R.id.til_otp);
            // Clears any earlier OTP error as soon as the text parses, before the server has
            // answered.
            tilOtp.setErrorEnabled(false);
            return otpCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Installs a watcher that re-checks the whole phone text on every change.
     */
    private void setupPhoneField() {

        try {
            final EditText etPhone;
            etPhone = (EditText) findViewById(R.id.et_phone);
            etPhone.addTextChangedListener(new TextWatcher() {
                // Looked up once when the watcher is created and reused on every keystroke.
                TextInputLayout tilPhone = (TextInputLayout) findViewById(R.id.til_phone);

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Example: typing 98765 shows the invalid-phone error and clears phoneValid,
                    // and the tenth digit removes the error and stores the number. With the
                    // out-of-India option chosen, neither branch runs, so phoneValid and the error
                    // keep their last state.
                    if (!outOfIndia && s.toString().length() != 10) {
                        etPhone.requestFocus();
                        phoneValid = false;
                        tilPhone.setErrorEnabled(true);
                        tilPhone.setError(getResources().getString(R.string.error_invalid_phone));
                    }
                    if (!outOfIndia && s.toString().length() == 10) {
                        tilPhone.setErrorEnabled(false);
                        phoneNumber = s.toString();
                        phoneValid = true;

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the phone panel and empties the OTP field. phoneNumber and phoneValid are kept,
     * so submitting again reuses the accepted number.
     */
    public void changePhoneNumber(View view) {
        findViewById(R.id.csl_beforeOTP).setVisibility(View.VISIBLE);
        findViewById(R.id.csl_afterOTP).setVisibility(View.GONE);
        ((EditText) findViewById(R.id.et_otp)).getText().clear();
        ((TextInputLayout) findViewById(R.id.til_otp)).setErrorEnabled(false);
    }

    public void onOptionSelected(View view) {
        // Any view id other than these two leaves outOfIndia unchanged. Switching options does not
        // re-run the phone watcher, so phoneValid reflects the last keystroke.
        switch (view.getId()) {
            case R.id.rb_india:
                outOfIndia = false;
                break;
            case R.id.rb_outOfIndia:
                outOfIndia = true;
                break;
        }
    }

    /**
     * Derives the app query value from the extra_toolbar_title extra. Null gives "store";
     * otherwise ".store.example" is removed and the text before the first hyphen is kept, so
     * "deals-shop.store.example" becomes "deals". The initial "www" survives only if reading the
     * extra throws.
     */
    private String getStoreName() {
        String app = "www";
        try {
            app = getIntent().getStringExtra("extra_toolbar_title");
            if (app == null) {
                app = "store";
            } else {
                app = app.replace(".store.example", "");
                app = app.split("-")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }

    /**
     * Shows the progress overlay, then queues the order request. The overlay is hidden again by
     * onOrdersResponse, showOrders or the error listener.
     */
    private void fetchOrders(String api_key) {
        try {
            setProgressVisible(true);
            String orderUrl = buildOrderUrl(api_key);
            GenericRequest<ErpOrderResponse> ordersRequest = new GenericRequest(orderUrl, ErpOrderResponse.class, new Response.Listener<ErpOrderResponse>() {
                @Override
                public void onResponse(ErpOrderResponse response) {
                    onOrdersResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    setProgressVisible(false);
                    Toast.makeText(NewOrderHistoryActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                }
            });
            ordersRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    0,
                    0f));
            ordersRequest.setShouldCache(false);
            ordersRequest.setTag(requestTag);
            VolleySingleton.getInstance().addToRequestQueue(ordersRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list hides the spinner and shows firstView. The no-orders text is added only after
     * a verification has cleared initialLoad.
     */
    private void onOrdersResponse(ErpOrderResponse response) {
        if(response.getErpOrderDetailsList().size()==0){
            if (!initialLoad) {
                TextView textView = (TextView) findViewById(R.id.tv_no_order_text_here);
                textView.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.firstView).setVisibility(View.VISIBLE);
            setProgressVisible(false);
        }else {
            showOrders(response);
        }


    }

    private void showOrders(ErpOrderResponse response) {
        try {

            // Returns to the phone panel and fills the list. A new adapter is set on every call,
            // so a second fetch replaces the earlier orders.
            findViewById(R.id.csl_afterOTP).setVisibility(View.GONE);
            findViewById(R.id.csl_beforeOTP).setVisibility(View.VISIBLE);

            RecyclerView orderHistoryView = (RecyclerView) findViewById(R.id.rv_order_history_erp);
            orderHistoryView.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            orderHistoryView.setLayoutManager(mLayoutManager);
            orderHistoryView.setAdapter(new OrderHistoryAdapterNew(this, response.getErpOrderDetailsList()));

            setProgressVisible(false);
            View nsv_order_history;
            nsv_order_history = findViewById(R.id.nsv_order_history);
            // Scrolls nsv_order_history back to the top so the list starts at its first order.
            nsv_order_history.scrollTo(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the key stored by setApiKey; null until a verification succeeds in this
     * process.
     */
    public static String getApi_key() {
        return sessionToken;
    }

    private void setProgressVisible(boolean show) {
        try {
            // GONE rather than INVISIBLE, so the hidden holder takes no layout space.
            findViewById(R.id.fl_progress_bar_holder).setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildOrderUrl(String api_key) {
        String url = "";
        try {
            String baseUrl = "https://www.store.example";
            String urlVersion = "api";
            String urlSection = "api_order";
            String urlCachePart = "dontcache";
            String endPoint = "get_order_data_from_erp";
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon()
                    .appendPath(urlVersion)
                    .appendPath(urlSection)
                    .appendPath(urlCachePart)
                    .appendPath(endPoint)
                    .appendQueryParameter("api_key", api_key)
                    .appendQueryParameter("app", getStoreName())
                    .appendQueryParameter("version_code", String.valueOf(BuildConfig.VERSION_CODE));

            Uri uri = builder.build();
            url = new URL(uri.toString()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
