/*
 * Runs the checkout payment screen. It reads the order snapshot passed in the launch extra and
 * fills the address, price, COD notice and payment option cards, while an asynchronous request
 * asks the server for the delivery options for the shipping pin code and a progress bar hides the
 * page. Picking an option only records a name in selectedPaymentMethod and relabels the proceed
 * button. A proceed tap then routes that name either to a server call (COD, gift voucher, Payback)
 * that opens the thank-you screen on success, or to a gateway URL opened in PayUGatewayActivity. A
 * shipping change posts an address update and redraws the price, options, COD and footer sections
 * from the returned order, and every request carries one shared tag that onDestroy uses to cancel
 * them.
 */
package com.solrizo.solrizo.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.appevents.AppEventsLogger;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.address.AddressListingActivity;
import com.solrizo.solrizo.activity.address.NewAddressActivity;
import com.solrizo.solrizo.activity.order.orderdetails.OrderDetailsActivity;
import com.solrizo.solrizo.activity.thankyou.ThankYouActivity;
import com.solrizo.solrizo.adapters.address.DeliveryOptionsAdapter;
import com.solrizo.solrizo.adapters.orders.ordermodification.PriceDetailsAdapter;
import com.solrizo.solrizo.helpers.AddressHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.helpers.events.QgEvents;
import com.solrizo.solrizo.interfaces.AddressUpdateListener;
import com.solrizo.solrizo.interfaces.ShippingSelectionListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import models.address.NewAddressData;
import models.payment.PaymentGatewayData;
import models.payment.PaymentParcelableData;
import models.requestmodel.addresspage.PinCodeShippingRequest;
import models.requestmodel.cartpage.OrderRequest;
import models.requestmodel.paymentpage.GiftVoucherRequest;
import models.responsemodel.address.PinCodeShippingResponse;
import models.responsemodel.address.ShippingData;
import models.responsemodel.cartpage.Order;
import models.responsemodel.cartpage.ShippingAddress;
import models.responsemodel.paymentpage.CodResponse;
import models.responsemodel.paymentpage.PaybackRedeemResponse;
import models.thankyoupage.ThankYouPageData;

/**
 * Keeps its selection state in the fields below. Views are not cached: every helper looks them up
 * again with findViewById on each call. Each click listener captures the PaymentParcelableData
 * that was current when it was bound.
 */
public class PaymentActivity extends BaseActivity {

    // class variables
    private static final String requestTag = "PaymentActivity";
    /**
     * Set once the divider decoration is attached to the adjustments list. showPriceDetails can
     * run several times on the same RecyclerView, and addItemDecoration adds one more decoration
     * on every call, so without this flag each refresh would stack another divider.
     */
    private boolean dividerAdded;
    /**
     * Name of the highlighted option, written by selectPaymentOption and read by the proceed
     * listener and onSaveInstanceState. The values are the same literals the proceed switch
     * matches, so a new option needs identical spelling in both places. It stays null until the
     * first selection.
     */
    private String selectedPaymentMethod;
    /**
     * Copy of selectedPaymentMethod taken when proceed is tapped. payWithWallet reads this copy,
     * not selectedPaymentMethod, for the URL path and for the gateway and thank-you labels.
     */
    private String pendingPaymentMethod;
    /**
     * Current shipping method. It is compared case-insensitively with Standard to preselect a
     * delivery row, and with each tapped row so that re-tapping the active method sends no update.
     */
    private String shippingType = "Standard";

    /**
     * populatePage reads the data without a null check, so launching without it leaves every card
     * unfilled.
     */
    public static void launch(Context context, PaymentParcelableData data) {
        // The extra key must match the one read in populatePage and rewritten in
        // updateShippingMethod.
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("extra_payment_data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before populatePage, because every helper finds its views in it.
        setContentView(R.layout.activity_payment);
        populatePage();
        // Analytics runs after the page is filled and has its own try block, so a tracking failure
        // cannot stop the page from rendering.
        trackScreenView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every in-flight request with this tag, so none of their listeners run after the
        // screen is destroyed. This includes the order, voucher and payback calls.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the chosen option name is saved. Every card is rebuilt from the intent extra by
        // populatePage when the activity is recreated.
        outState.putString("key_selected_payment_method", selectedPaymentMethod);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this after onStart, so it runs after populatePage has applied the
        // default selection in onCreate, and the saved name replaces that default.
        restoreSelectedPaymentMethod(savedInstanceState);
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.payment);
    }

    private void restoreSelectedPaymentMethod(Bundle savedState) {
        // With no bundle or no saved name nothing changes, and the default chosen by
        // showPaymentOptions stays in place.
        if (savedState == null) return;
        try {
            selectedPaymentMethod = savedState.getString("key_selected_payment_method");
            if (selectedPaymentMethod == null) return;
            // selectPaymentOption re-checks the radio button, relabels the proceed button and
            // expands the gift voucher or Payback panel. The footer total is not recomputed on
            // this path.
            selectPaymentOption(selectedPaymentMethod);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackScreenView() {
        try {
            // Reports the screen view to the GA helper and to the Facebook event logger. Failures
            // are only printed.
            GATrackingActivity.addScreenNameOnGA("Payment Screen");
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent("Payment View");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populatePage() {
        try {
            Intent intent = getIntent();
            // This is the only place the launch extra is read. A missing extra makes the next line
            // throw, and the shared catch then skips every remaining step.
            PaymentParcelableData data = intent.getParcelableExtra("extra_payment_data");

            String shippingMethod = data.getShippingType();
            // A missing or empty shipping type is treated as Standard, which later preselects the
            // first delivery row.
            if (shippingMethod == null || shippingMethod.isEmpty()) {
                shippingMethod = "Standard";
            }
            // The field is assigned before the pin code request starts, so it already holds the
            // right value whenever the response reads it to preselect a delivery row.
            shippingType = shippingMethod;
            // Hides the page behind the progress bar until the delivery response or error arrives.
            // The cards below are filled in the meantime, so they are ready when the page
            // reappears.
            fetchPinCodeShipping(data);
            // Each show step has its own try block, so a failure inside one card still leaves the
            // others filled.
            showAddress(data);
            showPaymentOptions(data);
            showPriceDetails(data);
            showCodMessage(data);
            bindFooterActions(data);
            // Runs after the footer is bound, so the page underneath is complete. The sheet
            // appears only when the snapshot flags the order as a duplicate.
            showDuplicateOrderWarning(data);
            firePageEvents(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom sheet with the server's duplicate order message and a button that opens the
     * details of the earlier order, identified by getDuplicateOrderNumber. The code does not
     * dismiss the sheet on that tap, so it is still showing when the user returns.
     */
    private void showDuplicateOrderWarning(final PaymentParcelableData data) {
        try
        {
            if (!data.isDuplicateOrder()) return;
            String message = data.getDuplicateOrderMessage();
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.dialog_already_placed_order);
            dialog.show();
            // The views are looked up through the dialog because they belong to the sheet's
            // layout, not to the activity's.
            TextView tvMessage = dialog.findViewById(R.id.tv_warning);
            tvMessage.setText(message);
            Button btnTrackOrder = dialog.findViewById(R.id.btn_track_order);
            btnTrackOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OrderDetailsActivity.launch(PaymentActivity.this, data.getDuplicateOrderNumber());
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
     * Sends the page view event with the whole order snapshot. Errors are only printed.
     */
    private void firePageEvents(PaymentParcelableData data) {
        try {
            QgEvents.PaymentPageEvents.fireOnPageEvent(PaymentActivity.this, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The COD notice card appears only when the snapshot has a non-empty COD message. Otherwise it
     * is hidden, which also hides a card left visible by an earlier snapshot after a shipping
     * change.
     */
    private void showCodMessage(PaymentParcelableData data) {
        try {
            CardView cvCodMessage = findViewById(R.id.cv_cod_message);
            TextView tvCodMessage = cvCodMessage.findViewById(R.id.tv_cod_message);
            if (data.getCodMessage() == null || data.getCodMessage().isEmpty()) {
                cvCodMessage.setVisibility(View.GONE);
                return;
            }
            cvCodMessage.setVisibility(View.VISIBLE);
            tvCodMessage.setText(data.getCodMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the shipping address pin code and country with the guest token to get the delivery
     * options. The page stays hidden until one of the two callbacks runs. On success
     * showDeliveryOptions restores the page.
     */
    private void fetchPinCodeShipping(final PaymentParcelableData data) {
        try {
            setProgressBarVisible(true);
            setPageVisible(false);

            ShippingAddress shippingAddress = data.getShippingAddress();
            PinCodeShippingRequest requestObject = new PinCodeShippingRequest();
            requestObject.setGuestToken(SharedPreferenceData.getGuestToken());
            requestObject.setPinCode(shippingAddress.getZipCode());
            requestObject.setCountryName(shippingAddress.getCountryName());

            GenericRequest<PinCodeShippingResponse> request =
                    new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/get_pincode_shipping_details", PinCodeShippingResponse.class,
                            requestObject, new Response.Listener<PinCodeShippingResponse>() {
                        @Override
                        public void onResponse(PinCodeShippingResponse response) {
                            showDeliveryOptions(response, data);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the page is still shown, but without the delivery options
                            // card, so payment can go on with the shipping method already on the
                            // order.
                            error.printStackTrace();
                            setProgressBarVisible(false);
                            setPageVisible(true);
                            CardView cvDeliveryOptions = findViewById(R.id.cv_delivery_options);
                            cvDeliveryOptions.setVisibility(View.GONE);
                        }
                    });
            // Caching is off so every visit asks the server again. The tag lets onDestroy cancel
            // this request.
            request.setShouldCache(false);
            request.setTag(requestTag);
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the delivery methods returned for the pin code and wires taps on them to
     * updateShippingMethod. Each list entry is a map of ShippingData, handed to the adapter
     * unchanged.
     */
    private void showDeliveryOptions(PinCodeShippingResponse pinCodeShippingResponse, final PaymentParcelableData data) {
        try {
            setProgressBarVisible(false);
            setPageVisible(true);
            // A null response still reveals the page. The delivery card keeps whatever visibility
            // the layout gave it.
            if (pinCodeShippingResponse == null) return;
            List<HashMap<String, ShippingData>> shippingDataList = pinCodeShippingResponse.getShippingDataList();
            CardView cvDeliveryOptions = findViewById(R.id.cv_delivery_options);
            // The card appears only when there is a real choice: an empty list or a single option
            // hides it.
            if (shippingDataList == null || shippingDataList.isEmpty() || shippingDataList.size() == 1) {
                cvDeliveryOptions.setVisibility(View.GONE);
                return;
            }
            RecyclerView rvDeliveryOptions = cvDeliveryOptions.findViewById(R.id.rv_delivery_options);
            rvDeliveryOptions.setLayoutManager(new LinearLayoutManager(this));
            rvDeliveryOptions.setNestedScrollingEnabled(false);
            DeliveryOptionsAdapter adapter = new DeliveryOptionsAdapter();
            rvDeliveryOptions.setAdapter(adapter);
            // The list is handed to the adapter before the selected position, so the position
            // indexes the new data.
            adapter.updateDeliveryOptions(shippingDataList);
            // Standard, in any case, maps to row 0. Any other type maps to row 1 when the list has
            // more than one entry, which is always true after the check above. For example,
            // shippingType Express with three options gives position 1.
            int position = shippingType.equalsIgnoreCase("Standard") ? 0 : shippingDataList.size() > 1 ? 1 : 0;
            adapter.updateSelectedPosition(position);
            adapter.setShippingSelectionListener(new ShippingSelectionListener() {
                @Override
                public void onShippingSelected(String shippingMethod, String shippingPrice, int selectedPosition) {
                    try {
                        // Tapping the method already in effect does nothing, so no update request
                        // is sent. The comparison ignores case.
                        if (shippingMethod.equalsIgnoreCase(shippingType)) return;
                        updateShippingMethod(shippingMethod, data);
                        trackShippingMethodChange(shippingMethod);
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
     * Sends the shipping change to both event helpers, with the new method name as the label.
     */
    private void trackShippingMethodChange(String label) {
        try {
            MongoEventsHelper.sendEvents("PAYMENT PAGE",
                    "PAYBACK SHIPPING METHOD CHANGED",
                    label);
            GATrackingActivity.sendEventOnGA("PaymentPage",
                    "Shipping method changed",
                    label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new shipping method, the address id and the email through AddressHelper. The
     * parameter shadows the field of the same name, and the field changes only after the server
     * returns an order.
     */
    private void updateShippingMethod(String shippingType, final PaymentParcelableData data) {
        try {
            setProgressBarVisible(true);
            AddressHelper.makeUpdateAddressApiRequest(PaymentActivity.class, data.getShippingAddress().getId(), data.getEmail(),
                    shippingType, new AddressUpdateListener() {
                        @Override
                        public void onAddressUpdated(Order order) {
                            try {
                                setProgressBarVisible(false);
                                // A null order leaves the page unchanged, apart from hiding the
                                // progress bar.
                                if (order == null) return;
                                // The field takes the type from the returned order, not from the
                                // tapped row, so the next tap is compared against what the server
                                // applied.
                                PaymentActivity.this.shippingType = order.getShippingType();
                                // All later steps use this new snapshot. The delivery list,
                                // address card and duplicate warning keep their original data.
                                PaymentParcelableData paymentParcelableData = new PaymentParcelableData(order);
                                showPriceDetails(paymentParcelableData);
                                showPaymentOptions(paymentParcelableData);
                                showCodMessage(paymentParcelableData);
                                // Rebinding the footer makes the proceed button use the new
                                // order's auth key and thank-you data instead of the snapshot
                                // captured at launch.
                                bindFooterActions(paymentParcelableData);
                                Intent intent = getIntent();
                                // Writing the snapshot back into this activity's intent keeps
                                // later getIntent reads in line with the updated order.
                                intent.putExtra("extra_payment_data", paymentParcelableData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAddressUpdateFailed(VolleyError error) {
                            // On failure only the progress bar is cleared. The prices and the
                            // shippingType field stay as they were.
                            error.printStackTrace();
                            setProgressBarVisible(false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the scrolling content, the footer and its shadow together, so they are always shown
     * or hidden as one.
     */
    private void setPageVisible(boolean visible) {
        try {
            findViewById(R.id.nsv_payments).setVisibility(visible ? View.VISIBLE : View.GONE);
            findViewById(R.id.csl_footer_actions_holder).setVisibility(visible ? View.VISIBLE : View.GONE);
            findViewById(R.id.view_shadow).setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers the page during network calls. Each caller clears it in both its success and error
     * callbacks.
     */
    private void setProgressBarVisible(boolean v) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(v ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the proceed button and the view details link for the given snapshot. It is called
     * again after a shipping change, and setOnClickListener replaces the earlier listener, so only
     * the newest snapshot is used.
     */
    private void bindFooterActions(final PaymentParcelableData data) {
        try {
            ConstraintLayout csl = findViewById(R.id.csl_footer_actions_holder);
            Button btnProceedToPayment = csl.findViewById(R.id.btn_proceed_to_payment);
            btnProceedToPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Guards the case where no selection was ever recorded.
                        if (selectedPaymentMethod == null) {
                            displayToastMessage(getString(R.string.select_payment_option));
                            return;
                        }
                        // Snapshots the choice for payWithWallet, which reads pendingPaymentMethod
                        // instead of selectedPaymentMethod.
                        pendingPaymentMethod = selectedPaymentMethod;
                        // These strings must match the ones set in selectPaymentOption. A name
                        // with no case here, such as Wallets, falls through, and the tap does
                        // nothing.
                        switch (selectedPaymentMethod) {
                            case "Cash On Delivery":
                                placeCodOrder(data);
                                break;
                            case "Pay Using Gift Vouchers":
                                applyGiftVoucher();
                                break;
                            case "Debit Card":
                                payWithDebitCard(data);
                                break;
                            case "Credit Card":
                                payWithCreditCard(data);
                                break;
                            case "Netbanking":
                                payWithNetBanking(data);
                                break;
                            case "Payback":
                                redeemPaybackPoints(data);
                                break;
                            // All wallets share one handler. buildPaymentUrl picks the endpoint from
                            // the wallet name.
                            case "Paytm":
                                payWithWallet(data);
                                break;
                            case "Amazon Pay":
                                payWithWallet(data);
                                break;
                            case "Mobikwik":
                                payWithWallet(data);
                                break;
                            case "Oxigen":
                                payWithWallet(data);
                                break;
                            case "Paypal":
                                payWithWallet(data);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            TextView tvViewDetails = csl.findViewById(R.id.tv_view_details);
            tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scrolls the payment page to its end with fullScroll(FOCUS_DOWN).
                    scrollToBottom();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToBottom() {
        try {
            NestedScrollView nsvCheckout = findViewById(R.id.nsv_payments);
            nsvCheckout.fullScroll(View.FOCUS_DOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the gateway URL for the chosen wallet and opens it in PayUGatewayActivity, together
     * with thank-you data labelled with the wallet name. The wallet name picks the path inside
     * buildPaymentUrl, while the mode value passed is DC for every wallet.
     */
    private void payWithWallet(PaymentParcelableData data) {
        try {
            if (pendingPaymentMethod == null) {
                displayToastMessage(getString(R.string.select_wallet));
                return;
            }
            // For Paypal this gives the paypalpaymentwebview path with payment_mode=DC and the
            // order's auth key.
            String finalUrl = buildPaymentUrl("DC", data.getPaymentAuthKey(), pendingPaymentMethod);
            PaymentGatewayData paymentGatewayData = new PaymentGatewayData(finalUrl, pendingPaymentMethod, data);
            ThankYouPageData thankYouPageData = new ThankYouPageData(pendingPaymentMethod, data.getThankYouPageData());
            PayUGatewayActivity.launch(PaymentActivity.this, paymentGatewayData, thankYouPageData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Payback card number and PIN from the expanded panel. The server is called only
     * when both pass the local checks: any non-empty card number and a PIN of exactly four
     * characters. For example, a PIN of 123 or of 12345 shows the invalid PIN toast.
     */
    private void redeemPaybackPoints(PaymentParcelableData data) {
        try {
            LinearLayout llPayBackPointsExpanded = findViewById(R.id.ll_payback_points_expanded);
            EditText cardNumber = llPayBackPointsExpanded.findViewById(R.id.et_payback_number);
            EditText pinNumber = llPayBackPointsExpanded.findViewById(R.id.et_payback_pin);
            String paybackCardNumber = cardNumber.getText().toString();
            if (paybackCardNumber.isEmpty()) {
                displayToastMessage(getString(R.string.invalid_payback_number));
                return;
            }
            String paybackPinNumber = pinNumber.getText().toString();
            if (paybackPinNumber.isEmpty() || paybackPinNumber.length() != 4) {
                displayToastMessage(getString(R.string.invalid_payback_pin));
                return;
            }
            requestPaybackRedeem(paybackCardNumber, paybackPinNumber, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to redeem Payback points and opens the thank-you screen labelled Payback
     * when the response reports success. A null response shows the generic error. A failed one
     * shows the server's message, or the generic error when that message is null.
     */
    private void requestPaybackRedeem(final String paybackCardNumber, final String paybackPinNumber, final PaymentParcelableData data) {
        try {
            setProgressBarVisible(true);
            // The card number, PIN and both tokens travel as query parameters built by
            // buildPaybackRedeemUrl. If the builder throws, it returns an empty string, and the
            // request is still queued with it.
            String apiUrl = buildPaybackRedeemUrl(paybackCardNumber, paybackPinNumber);
            GenericRequest<PaybackRedeemResponse> request =
                    new GenericRequest<>(apiUrl, PaybackRedeemResponse.class,
                            new Response.Listener<PaybackRedeemResponse>() {
                                @Override
                                public void onResponse(PaybackRedeemResponse response) {
                                    try {
                                        setProgressBarVisible(false);
                                        if (response == null) {
                                            displayToastMessage(getString(R.string.something_went_wrong));
                                            return;
                                        }
                                        if (!response.isSuccess()) {
                                            String defaultErrorMessage = getString(R.string.something_went_wrong);
                                            String responseMessage = response.getMessage() == null ? defaultErrorMessage : response.getMessage();
                                            displayToastMessage(responseMessage);
                                            return;
                                        }
                                        // The thank-you data comes from the launch snapshot
                                        // captured by this call, not from the response.
                                        ThankYouPageData thankYouPageData = new ThankYouPageData("Payback", data.getThankYouPageData());
                                        ThankYouActivity.launch(PaymentActivity.this, thankYouPageData);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            setProgressBarVisible(false);
                        }
                    });
            request.setTag(requestTag);
            request.setShouldCache(false);
            // A 60 second timeout with zero retries, so Volley does not resend the call after a
            // slow response. The backoff multiplier has no effect when there are no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the redeem path to the API base and adds the card number, PIN, guest token and spree
     * token as query parameters, which Uri.Builder encodes. Passing the result through
     * java.net.URL rejects a malformed address, and any exception makes the method return an empty
     * string.
     */
    private String buildPaybackRedeemUrl(final String paybackCardNumber, final String paybackPinNumber) {
        try {
            Uri.Builder builder = Uri.parse("https://www.shop.example/api/v1").buildUpon();
            builder.appendPath("redeempaybackpoint");
            builder.appendQueryParameter("payback_number", paybackCardNumber);
            builder.appendQueryParameter("payback_pin", paybackPinNumber);
            builder.appendQueryParameter("guest_token", SharedPreferenceData.getGuestToken());
            builder.appendQueryParameter("token", SharedPreferenceData.getSpreeToken());
            Uri uri = builder.build();
            return new URL(uri.toString()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only checks that the code is not empty. All other validation happens on the server.
     */
    private void applyGiftVoucher() {
        try {
            EditText etGiftCode = findViewById(R.id.et_gift_voucher_code);
            String voucherCode = etGiftCode.getText().toString();
            if (voucherCode.isEmpty()) {
                displayToastMessage(getString(R.string.invalid_code));
                return;
            }
            requestGiftVoucher(voucherCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the voucher code with both tokens. The server answers with the whole updated Order,
     * and its gift voucher status string decides between an error toast, the thank-you screen and
     * a price refresh.
     */
    private void requestGiftVoucher(String giftCode) {
        try {
            setProgressBarVisible(true);
            GiftVoucherRequest requestObject = new GiftVoucherRequest();
            requestObject.setGuestToken(SharedPreferenceData.getGuestToken());
            requestObject.setSpreeToken(SharedPreferenceData.getSpreeToken());
            requestObject.setVoucherCode(giftCode);
            GenericRequest<Order> request =
                    new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/gift_voucher", Order.class,
                            requestObject, new Response.Listener<Order>() {
                        @Override
                        public void onResponse(Order order) {
                            try {
                                setProgressBarVisible(false);
                                if (order == null) {
                                    displayToastMessage(getString(R.string.something_went_wrong));
                                    return;
                                }
                                // The status is checked for f first, then t, then p. A null status
                                // is a failure, and so is a value containing both f and t. A value
                                // with none of the three letters only refreshes the prices,
                                // without a toast.
                                String giftVoucherSuccess = order.isGvSuccess();
                                String giftVoucherMessage = order.getGvMessage();
                                // f means failure
                                if (giftVoucherSuccess == null || giftVoucherSuccess.contains("f")) {
                                    String defaultErrorMessage = getString(R.string.something_went_wrong);
                                    defaultErrorMessage = giftVoucherMessage == null ? defaultErrorMessage : giftVoucherMessage;
                                    displayToastMessage(defaultErrorMessage, true);
                                } else if (giftVoucherSuccess.contains("t")) { //t means order placed successfully
                                    // The thank-you data is built from the returned order itself,
                                    // not from the launch snapshot as on the other success paths.
                                    ThankYouPageData thankYouPageData = new ThankYouPageData("Pay Using Gift Vouchers", order);
                                    ThankYouActivity.launch(PaymentActivity.this, thankYouPageData);
                                } else { // otherwise refresh the price details, showing the message for p
                                    if (giftVoucherSuccess.contains("p"))
                                        displayToastMessage(giftVoucherMessage, true);
                                    // Only the price card is redrawn from the new order. The
                                    // footer total and the snapshot bound to the proceed button
                                    // stay as they were.
                                    showPriceDetails(new PaymentParcelableData(order));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            setProgressBarVisible(false);
                        }
                    });
            request.setTag(requestTag);
            request.setShouldCache(false);
            // Same policy as the other order calls: a 60 second timeout and no automatic resend.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses mode NB on the default payuwebview path with the paymentmode parameter, and labels the
     * gateway and thank-you data Netbanking.
     */
    private void payWithNetBanking(PaymentParcelableData data) {
        try {
            String finalUrl = buildPaymentUrl("NB", data.getPaymentAuthKey(), "Netbanking");
            PaymentGatewayData paymentGatewayData = new PaymentGatewayData(finalUrl, "Netbanking", data);
            ThankYouPageData thankYouPageData = new ThankYouPageData("Netbanking", data.getThankYouPageData());
            PayUGatewayActivity.launch(PaymentActivity.this, paymentGatewayData, thankYouPageData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses mode DC on the default payuwebview path, and labels the gateway and thank-you data
     * Debit Card.
     */
    private void payWithDebitCard(PaymentParcelableData data) {
        try {
            String finalUrl = buildPaymentUrl("DC", data.getPaymentAuthKey(), "Debit Card");
            PaymentGatewayData paymentGatewayData = new PaymentGatewayData(finalUrl, "Debit Card", data);
            ThankYouPageData thankYouPageData = new ThankYouPageData("Debit Card", data.getThankYouPageData());
            PayUGatewayActivity.launch(PaymentActivity.this, paymentGatewayData, thankYouPageData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses mode CC on the default payuwebview path, and labels the gateway and thank-you data
     * Credit Card.
     */
    private void payWithCreditCard(PaymentParcelableData data) {
        try {
            String finalUrl = buildPaymentUrl("CC", data.getPaymentAuthKey(), "Credit Card");
            PaymentGatewayData paymentGatewayData = new PaymentGatewayData(finalUrl, "Credit Card", data);
            ThankYouPageData thankYouPageData = new ThankYouPageData("Credit Card", data.getThankYouPageData());
            PayUGatewayActivity.launch(PaymentActivity.this, paymentGatewayData, thankYouPageData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the payment gateway web view URL for the given payment type
    private String buildPaymentUrl(String paymentMode, String authenticateKey, String paymentType) {
        try {
            // Card and netbanking use payuwebview with the parameter "paymentmode". Each wallet
            // has its own path and uses "payment_mode". For Paytm this gives
            // .../api/v1/paytmwebview?guest_token=…&currency=…&payment_mode=DC&authenticationkey=….
            // Names not listed keep the payuwebview defaults.
            String path = "payuwebview";
            String paymentModeParamName = "paymentmode";
            switch (paymentType) {
                case "Paytm":
                    path = "paytmwebview";
                    paymentModeParamName = "payment_mode";
                    break;
                case "Mobikwik":
                    path = "mobiwikwebviewpayment";
                    paymentModeParamName = "payment_mode";
                    break;
                case "Oxigen":
                    path = "oxigenwebview";
                    paymentModeParamName = "payment_mode";
                    break;
                case "Amazon Pay":
                    path = "amazonpaywebview";
                    paymentModeParamName = "payment_mode";
                    break;
                case "Paypal":
                    path = "paypalpaymentwebview";
                    paymentModeParamName = "payment_mode";
                    break;
            }
            // The query order is guest token, currency, mode and auth key. Uri.Builder encodes
            // each value, so an auth key containing & or = stays one parameter.
            Uri.Builder builder = Uri.parse("https://www.shop.example/api/v1").buildUpon();
            builder.appendPath(path);
            builder.appendQueryParameter("guest_token", SharedPreferenceData.getGuestToken());
            builder.appendQueryParameter("currency", SharedPreferenceData.getCurrency());
            builder.appendQueryParameter(paymentModeParamName, paymentMode);
            builder.appendQueryParameter("authenticationkey", authenticateKey);
            Uri uri = builder.build();
            // The java.net.URL round trip throws on a malformed result. The catch turns that into
            // an empty return value.
            return new URL(uri.toString()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Places the order as cash on delivery by posting the guest token, the spree token and the UTM
     * source. On success it opens the thank-you screen labelled Cash On Delivery with the
     * snapshot's thank-you data. On failure it shows the server's message.
     */
    private void placeCodOrder(final PaymentParcelableData paymentParcelableData) {
        try {
            setProgressBarVisible(true);
            OrderRequest mOrderRequestObject = new OrderRequest();
            mOrderRequestObject.setGuestToken(SharedPreferenceData.getGuestToken());
            mOrderRequestObject.setSpreeToken(SharedPreferenceData.getSpreeToken());
            mOrderRequestObject.setUtmSource(SharedPreferenceData.getUtmSource());
            GenericRequest<CodResponse> request =
                    new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/cod", CodResponse.class,
                            mOrderRequestObject, new Response.Listener<CodResponse>() {
                        @Override
                        public void onResponse(CodResponse response) {
                            try {
                                setProgressBarVisible(false);
                                if (response == null) {
                                    displayToastMessage(getString(R.string.something_went_wrong));
                                    return;
                                }
                                if (!response.isSuccess()) {
                                    // A failure with no message falls back to the unable to place
                                    // order text, while a null response uses the generic error.
                                    String responseMessage = response.getMessage() == null ? getString(R.string.unable_to_place_order) : response.getMessage();
                                    displayToastMessage(responseMessage);
                                    return;
                                }
                                ThankYouPageData thankYouPageData = new ThankYouPageData("Cash On Delivery", paymentParcelableData.getThankYouPageData());
                                ThankYouActivity.launch(PaymentActivity.this, thankYouPageData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            error.printStackTrace();
                            setProgressBarVisible(false);
                        }
                    });
            request.setTag(requestTag);
            request.setShouldCache(false);
            // A 60 second timeout with zero retries keeps Volley from posting the order a second
            // time after a slow reply.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the price card from the snapshot: the total price, the online payable grand total, the
     * COD payable amount, a shipping charge row and a list of adjustments. It runs again after a
     * shipping change or a voucher price refresh, so every branch sets visibility both ways
     * instead of only hiding.
     */
    private void showPriceDetails(PaymentParcelableData data) {
        try {
            CardView cvPriceDetails = findViewById(R.id.cv_price_details);
            TextView tvTotalPrice = cvPriceDetails.findViewById(R.id.tv_total_price);
            TextView tvPayableOnlineValue = cvPriceDetails.findViewById(R.id.tv_payable_online_value);
            TextView tvPayableCodValue = cvPriceDetails.findViewById(R.id.tv_payable_cod_value);
            tvTotalPrice.setText(data.getPriceDetailsData().getTotalPrice());

            // show the COD total when COD charges are available
            if (data.getExtraCODHash() != null)
                tvPayableCodValue.setText(data.getExtraCODHash().getCodTotal());
            else tvPayableCodValue.setText("-");
            // The online payable value is the snapshot's grand total. showFooterTotal shows this
            // same figure for every non-COD option.
            tvPayableOnlineValue.setText(data.getPriceDetailsData().getGrandTotal());
            TextView tvShippingChargeLabel = cvPriceDetails.findViewById(R.id.tv_shipping_charge_label);
            TextView tvShippingCharge = cvPriceDetails.findViewById(R.id.tv_shipping_charge);
            View viewBelowShippingChargeOne = cvPriceDetails.findViewById(R.id.view_border_shipping_charge);
            View viewBelowShippingChargeTwo = cvPriceDetails.findViewById(R.id.view_border_sc_below);
            RecyclerView rvPriceDetails = cvPriceDetails.findViewById(R.id.rv_price_details);
            String shippingCharge = data.getPriceDetailsData().getShippingCharge();
            // A zero charge is recognised only as the exact text of Utility.getRupeeSymbol()
            // followed by 0.00. Such a charge hides the row and its border, while a charge of
            // 49.00 in the same format shows it.
            if (shippingCharge == null || shippingCharge.isEmpty() ||
                    shippingCharge.equals(Utility.getRupeeSymbol() + "0.00")) {
                tvShippingChargeLabel.setVisibility(View.GONE);
                tvShippingCharge.setVisibility(View.GONE);
                viewBelowShippingChargeOne.setVisibility(View.GONE);
            } else {
                tvShippingChargeLabel.setVisibility(View.VISIBLE);
                tvShippingCharge.setVisibility(View.VISIBLE);
                viewBelowShippingChargeOne.setVisibility(View.VISIBLE);
                tvShippingCharge.setText(shippingCharge);
            }

            // price adjustments are listed below the shipping charge
            if (data.getPriceDetailsData().getAdjustmentsList() == null || data.getPriceDetailsData().getAdjustmentsList().size() == 0) {
                rvPriceDetails.setVisibility(View.GONE);
                viewBelowShippingChargeTwo.setVisibility(View.GONE);
            } else {
                rvPriceDetails.setVisibility(View.VISIBLE);
                viewBelowShippingChargeTwo.setVisibility(View.VISIBLE);
                rvPriceDetails.setLayoutManager(new LinearLayoutManager(this));
                rvPriceDetails.setNestedScrollingEnabled(false);
                // The layout manager is replaced on every call, but the divider is added only once
                // per activity.
                if (!dividerAdded) {
                    rvPriceDetails.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                    dividerAdded = true;
                }
                // A new adapter is created on each call and replaces the previous list contents.
                PriceDetailsAdapter adapter = new PriceDetailsAdapter(data.getPriceDetailsData().getAdjustmentsList());
                rvPriceDetails.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relabels every option row, hides the rows the order does not offer, picks a default
     * selection and binds one click listener per row. Each listener selects its option and sets
     * the footer total, with the COD total only for the COD row.
     */
    private void showPaymentOptions(final PaymentParcelableData data) {
        try {
            CardView cvPriceDetails = findViewById(R.id.cv_price_details);
            CardView cvPaymentOptions = findViewById(R.id.cv_payment_options);
            ConstraintLayout cslCod = cvPaymentOptions.findViewById(R.id.csl_cod);
            ConstraintLayout cslCreditCard = cvPaymentOptions.findViewById(R.id.csl_credit_card);
            ConstraintLayout cslDebitCard = cvPaymentOptions.findViewById(R.id.csl_debit_card);
            ConstraintLayout cslNetBanking = cvPaymentOptions.findViewById(R.id.csl_net_banking);
            ConstraintLayout cslGiftCard = cvPaymentOptions.findViewById(R.id.csl_gift_card);
            ConstraintLayout cslWallets = cvPaymentOptions.findViewById(R.id.csl_wallets);
            ConstraintLayout cslPayback = cvPaymentOptions.findViewById(R.id.csl_payback_points);
            ConstraintLayout cslPaytm = cvPaymentOptions.findViewById(R.id.csl_paytm);
            ConstraintLayout cslAmazonPay = cvPaymentOptions.findViewById(R.id.csl_amazon_pay);
            ConstraintLayout cslMobikwik = cvPaymentOptions.findViewById(R.id.csl_mobikwik);
            ConstraintLayout cslOxygen = cvPaymentOptions.findViewById(R.id.csl_oxygen);
            ConstraintLayout cslPaypal = cvPaymentOptions.findViewById(R.id.csl_paypal);
            LinearLayout llGiftCardExpanded = cvPaymentOptions.findViewById(R.id.ll_gift_card_expanded);
            LinearLayout llWalletsCardExpanded = cvPaymentOptions.findViewById(R.id.ll_wallets_expanded);
            LinearLayout llPaybackCardExpanded = cvPaymentOptions.findViewById(R.id.ll_payback_points_expanded);
            // Panels start collapsed. selectPaymentOption expands the gift voucher or Payback
            // panel when that option is chosen.
            llGiftCardExpanded.setVisibility(View.GONE);
            llWalletsCardExpanded.setVisibility(View.GONE);
            llPaybackCardExpanded.setVisibility(View.GONE);
            TextView tvCodLabel = cslCod.findViewById(R.id.tv_payment_option_label);
            TextView tvCreditCardLabel = cslCreditCard.findViewById(R.id.tv_payment_option_label);
            TextView tvDebitCardLabel = cslDebitCard.findViewById(R.id.tv_payment_option_label);
            TextView tvNetBankingLabel = cslNetBanking.findViewById(R.id.tv_payment_option_label);
            TextView tvGiftCardLabel = cslGiftCard.findViewById(R.id.tv_payment_option_label);
            TextView tvWalletsLabel = cslWallets.findViewById(R.id.tv_payment_option_label);
            TextView tvPaybackLabel = cslPayback.findViewById(R.id.tv_payment_option_label);
            TextView tvPaytm = cslPaytm.findViewById(R.id.tv_payment_option_label);
            TextView tvAmazonPay = cslAmazonPay.findViewById(R.id.tv_payment_option_label);
            TextView tvMobikwik = cslMobikwik.findViewById(R.id.tv_payment_option_label);
            TextView tvOxygen = cslOxygen.findViewById(R.id.tv_payment_option_label);
            TextView tvPaypal = cslPaypal.findViewById(R.id.tv_payment_option_label);

            tvCodLabel.setText(R.string.cod);
            tvCreditCardLabel.setText(R.string.credit_card);
            tvDebitCardLabel.setText(R.string.debit_card);
            tvNetBankingLabel.setText(R.string.net_banking);
            tvGiftCardLabel.setText(R.string.gift_voucher);
            tvWalletsLabel.setText(R.string.wallets);
            tvPaybackLabel.setText(R.string.payback_points);
            // The wallet labels are literals equal to the names matched in selectPaymentOption and
            // in the proceed switch.
            tvPaytm.setText("Paytm");
            tvAmazonPay.setText("Amazon Pay");
            tvMobikwik.setText("Mobikwik");
            tvOxygen.setText("Oxigen");
            tvPaypal.setText("Paypal");

            TextView codMoreDetails = cvPriceDetails.findViewById(R.id.tv_payable_cod_label);
            TextView codMoreDetailsTotal = cvPriceDetails.findViewById(R.id.tv_payable_cod_value);
            View viewBelowCOD = cvPriceDetails.findViewById(R.id.view_border_4);
            View viewBelowTotal = cvPriceDetails.findViewById(R.id.view_border_3);
            TextView tvOnlyIfCod = cvPriceDetails.findViewById(R.id.tv_only_if_cod);
            TextView tvPayoNlineText = cvPaymentOptions.findViewById(R.id.tv_pay_online_text);
            // Availability is decided by exact string membership, so the server's names must match
            // these literals, including case and spacing.
            List<String> availablePaymentOptions = data.getAvailablePaymentMethodList();

            // The default selection payment option should be COD
            selectPaymentOption("Cash On Delivery");
            // Without COD, the COD row and the pay online note are hidden, Credit Card becomes the
            // current selection and the footer shows the online grand total. With COD, the COD
            // rows of the price card are shown and the footer shows the COD total.
            if (!availablePaymentOptions.contains("Cash On Delivery")) {
                cslCod.setVisibility(View.GONE);
                selectPaymentOption("Credit Card");
                tvPayoNlineText.setVisibility(View.GONE);
                showFooterTotal(false, data);
            } else {
                cslCod.setVisibility(View.VISIBLE);
                showFooterTotal(true, data);
                codMoreDetails.setVisibility(View.VISIBLE);
                codMoreDetailsTotal.setVisibility(View.VISIBLE);
                viewBelowCOD.setVisibility(View.VISIBLE);
                viewBelowTotal.setVisibility(View.VISIBLE);
                tvOnlyIfCod.setVisibility(View.VISIBLE);
            }

            // Each check below that finds its method missing hides the row and calls
            // selectPaymentOption, and each call overwrites the previous selection. Proceed uses
            // the selection left after the last check until the user taps a row.
            if (!availablePaymentOptions.contains("Credit Card")) {
                cslCreditCard.setVisibility(View.GONE);
                selectPaymentOption("Debit Card");
            } else cslCreditCard.setVisibility(View.VISIBLE);

            if (!availablePaymentOptions.contains("Debit Card")) {
                cslDebitCard.setVisibility(View.GONE);
                selectPaymentOption("Netbanking");
            } else cslDebitCard.setVisibility(View.VISIBLE);

            if (!availablePaymentOptions.contains("Netbanking")) {
                cslNetBanking.setVisibility(View.GONE);
                selectPaymentOption("Pay Using Gift Vouchers");
            } else cslNetBanking.setVisibility(View.VISIBLE);

            if (!availablePaymentOptions.contains("Pay Using Gift Vouchers")) {
                cslGiftCard.setVisibility(View.GONE);
                selectPaymentOption("Wallets");
            } else cslGiftCard.setVisibility(View.VISIBLE);

            if (!availablePaymentOptions.contains("Paytm")) {
                cslPaytm.setVisibility(View.GONE);
                selectPaymentOption("Paytm");
            } else cslPaytm.setVisibility(View.VISIBLE);

            if (!availablePaymentOptions.contains("Amazon Pay")) {
                cslAmazonPay.setVisibility(View.GONE);
                selectPaymentOption("Amazon Pay");
            } else cslAmazonPay.setVisibility(View.VISIBLE);

            if (!availablePaymentOptions.contains("Mobikwik")) {
                cslMobikwik.setVisibility(View.GONE);
                selectPaymentOption("Mobikwik");
            } else cslMobikwik.setVisibility(View.VISIBLE);

            if (!availablePaymentOptions.contains("Oxigen")) {
                cslOxygen.setVisibility(View.GONE);
                selectPaymentOption("Oxigen");
            } else cslOxygen.setVisibility(View.VISIBLE);

            if (!availablePaymentOptions.contains("Paypal")) {
                cslPaypal.setVisibility(View.GONE);
                selectPaymentOption("Paypal");
            } else cslPaypal.setVisibility(View.VISIBLE);

            // wallets and payback options are always hidden
            cslWallets.setVisibility(View.GONE);
            cslPayback.setVisibility(View.GONE);

            // Each listener captures this call's snapshot. After a shipping change,
            // updateShippingMethod calls this method again, which replaces these listeners with
            // ones over the new order.
            cslCod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Cash On Delivery");
                    showFooterTotal(true, data);
                }
            });
            cslCreditCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Credit Card");
                    showFooterTotal(false, data);
                }
            });
            cslDebitCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Debit Card");
                    showFooterTotal(false, data);
                }
            });
            cslNetBanking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Netbanking");
                    showFooterTotal(false, data);
                }
            });
            cslGiftCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Pay Using Gift Vouchers");
                    showFooterTotal(false, data);
                }
            });
            cslWallets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Wallets");
                    showFooterTotal(false, data);
                }
            });
            cslPayback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Payback");
                    showFooterTotal(false, data);
                }
            });
            cslPaytm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Paytm");
                    showFooterTotal(false, data);
                }
            });
            cslAmazonPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Amazon Pay");
                    showFooterTotal(false, data);
                }
            });
            cslMobikwik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Mobikwik");
                    showFooterTotal(false, data);
                }
            });
            cslOxygen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Oxigen");
                    showFooterTotal(false, data);
                }
            });
            cslPaypal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentOption("Paypal");
                    showFooterTotal(false, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With COD selected, the footer shows the COD total only when the snapshot has COD charges.
     * Without them the footer keeps its previous text. Every other option shows the online grand
     * total.
     */
    private void showFooterTotal(boolean isCodSelected, PaymentParcelableData data) {
        ConstraintLayout csl = findViewById(R.id.csl_footer_actions_holder);
        TextView grandTotal = csl.findViewById(R.id.tv_footer_grand_total);
        if (isCodSelected) {
            if (data.getExtraCODHash() != null)
                grandTotal.setText(data.getExtraCODHash().getCodTotal());
        } else {
            grandTotal.setText(data.getPriceDetailsData().getGrandTotal());
        }
    }

    /**
     * Shows the Payback input panel and hides the row's view_border while the panel is expanded,
     * then restores the border when it collapses.
     */
    private void setPaybackPointsExpanded(boolean isVisible, ConstraintLayout cslPayback) {
        try {
            LinearLayout llPayBackPointsExpanded = findViewById(R.id.ll_payback_points_expanded);
            llPayBackPointsExpanded.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            cslPayback.findViewById(R.id.view_border).setVisibility(isVisible ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the gift voucher code panel and hides the row's view_border while the panel is
     * expanded, then restores the border when it collapses.
     */
    private void setGiftCardExpanded(boolean isGiftCardExpanded, ConstraintLayout cslGiftCard) {
        try {
            LinearLayout llGiftCardExpanded = findViewById(R.id.ll_gift_card_expanded);
            llGiftCardExpanded.setVisibility(isGiftCardExpanded ? View.VISIBLE : View.GONE);
            cslGiftCard.findViewById(R.id.view_border).setVisibility(isGiftCardExpanded ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks all twelve radio buttons, then checks the one for the given name, stores that name
     * and sets the proceed text: place order for COD, apply for vouchers, redeem for Payback and
     * pay now for the rest. An unknown name leaves every radio button unchecked and keeps the
     * previous selectedPaymentMethod and button text.
     */
    private void selectPaymentOption(String paymentOption) {
        try {
            CardView cvPaymentOptions = findViewById(R.id.cv_payment_options);
            ConstraintLayout cslCod = cvPaymentOptions.findViewById(R.id.csl_cod);
            ConstraintLayout cslCreditCard = cvPaymentOptions.findViewById(R.id.csl_credit_card);
            ConstraintLayout cslDebitCard = cvPaymentOptions.findViewById(R.id.csl_debit_card);
            ConstraintLayout cslNetBanking = cvPaymentOptions.findViewById(R.id.csl_net_banking);
            ConstraintLayout cslGiftCard = cvPaymentOptions.findViewById(R.id.csl_gift_card);
            ConstraintLayout cslWallets = cvPaymentOptions.findViewById(R.id.csl_wallets);
            ConstraintLayout cslPayback = cvPaymentOptions.findViewById(R.id.csl_payback_points);
            ConstraintLayout cslPaytm = cvPaymentOptions.findViewById(R.id.csl_paytm);
            ConstraintLayout cslAmazonPay = cvPaymentOptions.findViewById(R.id.csl_amazon_pay);
            ConstraintLayout cslMobikwik = cvPaymentOptions.findViewById(R.id.csl_mobikwik);
            ConstraintLayout cslOxygen = cvPaymentOptions.findViewById(R.id.csl_oxygen);
            ConstraintLayout cslPaypal = cvPaymentOptions.findViewById(R.id.csl_paypal);
            // Reset
            RadioButton rbCod = cslCod.findViewById(R.id.rb_selector);
            rbCod.setChecked(false);
            RadioButton rbCreditCard = cslCreditCard.findViewById(R.id.rb_selector);
            rbCreditCard.setChecked(false);
            RadioButton rbDeditCard = cslDebitCard.findViewById(R.id.rb_selector);
            rbDeditCard.setChecked(false);
            RadioButton rbNetBanking = cslNetBanking.findViewById(R.id.rb_selector);
            rbNetBanking.setChecked(false);
            RadioButton rbGiftCard = cslGiftCard.findViewById(R.id.rb_selector);
            rbGiftCard.setChecked(false);
            RadioButton rbWallets = cslWallets.findViewById(R.id.rb_selector);
            rbWallets.setChecked(false);
            RadioButton rbPayback = cslPayback.findViewById(R.id.rb_selector);
            rbPayback.setChecked(false);
            RadioButton rbPaytm = cslPaytm.findViewById(R.id.rb_selector);
            rbPaytm.setChecked(false);
            RadioButton rbAmazonPay = cslAmazonPay.findViewById(R.id.rb_selector);
            rbAmazonPay.setChecked(false);
            RadioButton rbMobikwik = cslMobikwik.findViewById(R.id.rb_selector);
            rbMobikwik.setChecked(false);
            RadioButton rbOxigen = cslOxygen.findViewById(R.id.rb_selector);
            rbOxigen.setChecked(false);
            RadioButton rbPaypal = cslPaypal.findViewById(R.id.rb_selector);
            rbPaypal.setChecked(false);

            // Each case writes a fixed literal into selectedPaymentMethod, the value the proceed
            // switch routes on and onSaveInstanceState stores.
            switch (paymentOption) {
                case "Cash On Delivery":
                    rbCod.setChecked(true);
                    selectedPaymentMethod = "Cash On Delivery";
                    setProceedButtonText(getString(R.string.place_order));
                    break;
                case "Credit Card":
                    rbCreditCard.setChecked(true);
                    selectedPaymentMethod = "Credit Card";
                    setProceedButtonText(getString(R.string.pay_now));
                    break;
                case "Debit Card":
                    rbDeditCard.setChecked(true);
                    selectedPaymentMethod = "Debit Card";
                    setProceedButtonText(getString(R.string.pay_now));
                    break;
                case "Netbanking":
                    rbNetBanking.setChecked(true);
                    selectedPaymentMethod = "Netbanking";
                    setProceedButtonText(getString(R.string.pay_now));
                    break;
                case "Pay Using Gift Vouchers":
                    rbGiftCard.setChecked(true);
                    selectedPaymentMethod = "Pay Using Gift Vouchers";
                    setProceedButtonText(getString(R.string.apply));
                    break;
                case "Wallets":
                    rbWallets.setChecked(true);
                    selectedPaymentMethod = "Wallets";
                    setProceedButtonText(getString(R.string.pay_now));
                    break;
                case "Payback":
                    rbPayback.setChecked(true);
                    selectedPaymentMethod = "Payback";
                    setProceedButtonText(getString(R.string.redeem));
                    break;
                case "Amazon Pay":
                    rbAmazonPay.setChecked(true);
                    selectedPaymentMethod = "Amazon Pay";
                    setProceedButtonText(getString(R.string.pay_now));
                    break;
                case "Paytm":
                    rbPaytm.setChecked(true);
                    selectedPaymentMethod = "Paytm";
                    setProceedButtonText(getString(R.string.pay_now));
                    break;
                case "Mobikwik":
                    rbMobikwik.setChecked(true);
                    selectedPaymentMethod = "Mobikwik";
                    setProceedButtonText(getString(R.string.pay_now));
                    break;
                case "Oxigen":
                    rbOxigen.setChecked(true);
                    selectedPaymentMethod = "Oxigen";
                    setProceedButtonText(getString(R.string.pay_now));
                    break;
                case "Paypal":
                    rbPaypal.setChecked(true);
                    selectedPaymentMethod = "Paypal";
                    setProceedButtonText(getString(R.string.pay_now));
                    break;

            }
            // expand the input area of the gift voucher or payback option when selected
            setGiftCardExpanded(paymentOption.equals("Pay Using Gift Vouchers"), cslGiftCard);
            // Any name other than Pay Using Gift Vouchers or Payback collapses both panels, so
            // switching away hides their inputs.
            setPaybackPointsExpanded(paymentOption.equals("Payback"), cslPayback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProceedButtonText(String buttonText) {
        try {
            Button btnProceedToPayment = findViewById(R.id.btn_proceed_to_payment);
            btnProceedToPayment.setText(buttonText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first name and the formatted shipping address, and binds the edit link. Logged in
     * users go to the address list. Guests go to the new address form, prefilled with the grand
     * total, the email and the current address.
     */
    private void showAddress(final PaymentParcelableData data) {
        try {
            CardView cardView = findViewById(R.id.cv_address);
            TextView tvName = cardView.findViewById(R.id.tv_customer_name);
            TextView tvAddress = cardView.findViewById(R.id.tv_address);
            TextView tvEdit = cardView.findViewById(R.id.tv_edit_address_action);
            final ShippingAddress shippingAddress = data.getShippingAddress();
            tvName.setText(shippingAddress.getFirstName());
            tvAddress.setText(Utility.buildFormattedAddress(shippingAddress));
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The login state is read at tap time, not when the link is bound.
                        if (SharedPreferenceData.isUserLogin()) {
                            AddressListingActivity.launch(PaymentActivity.this);
                        } else {
                            NewAddressData data1 = new NewAddressData(data.getPriceDetailsData().getGrandTotal(), data.getEmail(), data.getShippingAddress());
                            NewAddressActivity.launch(PaymentActivity.this, data1);
                        }
                        sendEditAddressEvent();
                        // Finishing removes the payment screen, so it does not stay on the back
                        // stack with the old address and prices.
                        PaymentActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The link text follows the login state, matching the two destinations in the click
            // handler.
            if (SharedPreferenceData.isUserLogin()) {
                tvEdit.setText(R.string.add_change_address);

            } else tvEdit.setText(R.string.edit_address);
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 2
            // is the right drawable, tinted with the colour resolved from the theme attribute.
            Utility.setDrawableColor(tvEdit.getCompoundDrawables()[2],
                    Utility.getAttrBasedColor(this, R.attr.domain_orange_gold_orange));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEditAddressEvent() {
        try {
            // The label tells the two event helpers whether a logged in user or a guest tapped
            // edit.
            String label = SharedPreferenceData.isUserLogin() ? "LOGGED IN" : "GUEST";
            MongoEventsHelper.sendEvents("PAYMENT PAGE",
                    "EDIT ADDRESS CLICKED",
                    label);
            GATrackingActivity.sendEventOnGA("PaymentPage",
                    "Edit address clicked", label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
