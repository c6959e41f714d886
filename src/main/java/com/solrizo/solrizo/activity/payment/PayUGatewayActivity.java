/*
 * Loads a payment gateway page in a WebView, watches which result URL it reaches, then asks the
 * server whether the order completed. launch packs the gateway data and the thank-you data into
 * the intent. onCreate sets up the toolbar and calls loadGatewayPage, which enables JavaScript and
 * DOM storage, writes the session cookies and loads the gateway URL. GatewayWebViewClient records
 * paymentStatus from the success, failure or cancel URL and calls checkOrderStatus. A successful
 * status reply opens the thank-you screen; a failed, empty or errored one goes through
 * returnToCart, whose toast depends on paymentStatus.
 */
package com.solrizo.solrizo.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.thankyou.ThankYouActivity;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import models.payment.PaymentGatewayData;
import models.requestmodel.paymentpage.OrderStatusRequest;
import models.responsemodel.paymentpage.OrderStatusResponse;
import models.thankyoupage.ThankYouPageData;

public class PayUGatewayActivity extends AppCompatActivity {

    /**
     * Tag set on every status request, so onStop can cancel all queued requests that carry it.
     */
    private static final String TAG = PayUGatewayActivity.class.getSimpleName();

    /**
     * Holds "status_success", "status_fail" or "status_cancel", as set by the WebView client;
     * returnToCart gives null the same toast as a cancel.
     */
    private String paymentStatus;

    /**
     * True while an order-status check has been sent and no response or error has arrived.
     */
    private boolean isStatusCheckPending;

    /**
     * Both objects travel as parcelable extras. The gateway data is read by loadGatewayPage and
     * GatewayWebViewClient, and the thank-you data by the success path of the status check.
     */
    public static void launch(Context context, PaymentGatewayData paymentGatewayData, ThankYouPageData thankYouPageData) {
        try {
            Intent intent = new Intent(context, PayUGatewayActivity.class);
            intent.putExtra("extra_gateway_data", paymentGatewayData);
            intent.putExtra("extra_thank_you_data", thankYouPageData);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ugateway);
        setupToolbar();
        loadGatewayPage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A request canceled by tag reaches neither listener, so isStatusCheckPending stays true
        // for onRestart to see.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A check canceled in onStop is sent again when the screen comes back.
        if (isStatusCheckPending) {
            checkOrderStatus();
        }
    }

    private void loadGatewayPage() {
        try {
            PaymentGatewayData paymentGatewayData = getIntent().getParcelableExtra("extra_gateway_data");

            WebView wvGateway = (WebView) findViewById(R.id.wv_gateway);
            final WebSettings webSettings = wvGateway.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            wvGateway.setWebViewClient(new GatewayWebViewClient());

            // Cookies are written before loadUrl so the first gateway request can carry them.
            setupCookies();

            // A missing gateway extra throws here and is caught, leaving an empty WebView.
            wvGateway.loadUrl(paymentGatewayData.getPaymentGatewayUrl());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupCookies() {
        CookieSyncManager mCookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager mCookieManager = CookieManager.getInstance();

        mCookieManager.setAcceptCookie(true);
        // Old session cookies are removed first, so the three cookies below replace any left over
        // from an earlier session.
        mCookieManager.removeSessionCookie();

        String cookieUrl = "vl_guest_tkn=" + SharedPreferenceData.getGuestToken();
        // The three setCookie calls send the guest token, the currency and the API key, one
        // name=value pair each, on the same domain.
        mCookieManager.setCookie(".shop.example", cookieUrl);

        cookieUrl = "currency=" + SharedPreferenceData.getCurrency();
        mCookieManager.setCookie(".shop.example", cookieUrl);

        cookieUrl = "api_key=" + SharedPreferenceData.getSpreeToken();
        mCookieManager.setCookie(".shop.example", cookieUrl);

        // sync pushes the cookies set above to storage before the page loads.
        mCookieSyncManager.sync();
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() == null) return;

            getSupportActionBar().setTitle("Payment Gateway");
            toolbar.setNavigationIcon(R.drawable.ic_close);

            // The close icon is tinted with the color from the theme attribute.
            int color = Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white);
            Drawable closeDrawable = toolbar.getNavigationIcon();
            Utility.setDrawableColor(closeDrawable, color);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setProgressVisible(boolean isVisible) {
        try {
            findViewById(R.id.progress_bar).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkOrderStatus() {
        try {
            setProgressVisible(true);
            // Set before sending, so onRestart can resend the check if the activity is stopped
            // before a reply arrives.
            isStatusCheckPending = true;

            OrderStatusRequest orderStatusRequest = new OrderStatusRequest();
            orderStatusRequest.setGuestToken(SharedPreferenceData.getGuestToken());

            GenericRequest<OrderStatusResponse> genericRequest
                    = new GenericRequest<>(Request.Method.POST, "https://shop.example/api/v1/is_order_completed",
                    OrderStatusResponse.class, orderStatusRequest,
                    new Response.Listener<OrderStatusResponse>() {
                        @Override
                        public void onResponse(OrderStatusResponse orderStatusResponse) {
                            isStatusCheckPending = false;
                            onStatusLoaded(orderStatusResponse);
                        }

                        public void onStatusLoaded(OrderStatusResponse response) {
                            try {
                                setProgressVisible(false);

                                // A null body and isSuccess false both count as not completed, and
                                // the user is sent back to the cart.
                                if (response == null || !response.isSuccess()) {
                                    returnToCart();
                                    return;
                                }

                                // The thank-you data comes unchanged from the intent built by
                                // launch.
                                ThankYouPageData thankYouPageData = getIntent().getParcelableExtra("extra_thank_you_data");
                                ThankYouActivity.launch(PayUGatewayActivity.this, thankYouPageData);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            isStatusCheckPending = false;
                            error.printStackTrace();
                            returnToCart();
                        }
                    });

            genericRequest.setTag(TAG);
            // Caching is off, so every check asks the server afresh.
            genericRequest.setShouldCache(false);
            // The timeout is 60000 ms with zero retries. The check is sent once, and a slow server
            // produces a timeout error, which returns the user to the cart instead of repeating
            // the POST.
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void returnToCart() {
        try {
            // A null status gets the cancel message, and "status_success" with a failed check
            // shows no toast.
            if (paymentStatus == null || paymentStatus.equals("status_cancel")) {
                Toast.makeText(PayUGatewayActivity.this, "Payment canceled! Please try again", Toast.LENGTH_LONG).show();

            } else if (paymentStatus.equals("status_fail")) {
                Toast.makeText(PayUGatewayActivity.this, "Payment failed! Please try again", Toast.LENGTH_LONG).show();

            }

            Intent intent = new Intent(PayUGatewayActivity.this, CartActivity.class);
            // Clearing the task makes the cart the only activity, so Back cannot return to the
            // gateway page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closing from the toolbar finishes the screen with no status check and no toast.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class GatewayWebViewClient extends WebViewClient {

        /**
         * Read from the same intent extra when loadGatewayPage creates this client.
         */
        private PaymentGatewayData gatewayData
                = getIntent().getParcelableExtra("extra_gateway_data");

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar shows again for every page and redirect the gateway loads.
            setProgressVisible(true);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            setProgressVisible(false);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            try {
                setProgressVisible(false);

                // The URLs are tested in the order success, failure, cancel using contains, so a
                // URL matching more than one is taken as the first match. A URL matching none
                // leaves paymentStatus unchanged and the user stays on the page.
                if (url.contains(gatewayData.getSuccessUrl())) {
                    paymentStatus = "status_success";
                    checkOrderStatus();
                    return;
                }
                if (url.contains(gatewayData.getFailureUrl())) {
                    paymentStatus = "status_fail";
                    checkOrderStatus();
                    return;
                }
                if (url.contains(gatewayData.getCancelUrl())) {
                    paymentStatus = "status_cancel";
                    checkOrderStatus();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
