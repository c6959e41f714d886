/*
 * Shows one order's details and lets the user cancel the order or change its shipping address.
 * fetchOrderDetails posts the order number from the launching intent, and bindOrderDetails hands
 * the response to a series of section binders, each catching its own exceptions so that one broken
 * section does not stop the rest. Cancel and address change both start from buttons that appear
 * only when the order reports it can be modified, and each successful path ends in a refetch so
 * the screen matches the server. Every network request carries one shared tag, which lets onStop
 * drop them all at once, and finishWithResult reports whether a cancel happened.
 */
package com.solrizo.solrizo.activity.order.orderdetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.address.NewAddressActivity;
import com.solrizo.solrizo.activity.contactus.ContactUsActivity;
import com.solrizo.solrizo.activity.order.orderhistory.OrderHistoryActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.adapters.orders.orderdetails.OrderDetailsLineItemAdapter;
import com.solrizo.solrizo.adapters.orders.ordermodification.PriceDetailsAdapter;
import com.solrizo.solrizo.adapters.orders.ordertracking.TrackShipmentAdapter;
import com.solrizo.solrizo.decoration.CircleIndicatorDecoration;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.ViewUtils;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import models.address.NewAddressData;
import models.requestmodel.orderhistory.OrderCancel;
import models.requestmodel.orderhistory.OrderModifyDetail;
import models.responsemodel.cartpage.ShippingAddress;
import models.responsemodel.orderhistory.CheckAddressStatusResponse;
import models.responsemodel.orderhistory.LineItem;
import models.responsemodel.orderhistory.Order;
import models.responsemodel.orderhistory.OrderCancelReasons;
import models.responsemodel.orderhistory.OrderCancelReasonsMapping;
import models.responsemodel.orderhistory.OrderCancelResponse;
import models.responsemodel.orderhistory.OrderDetails;
import models.responsemodel.orderhistory.PaymentsData;
import models.responsemodel.orderhistory.changeaddress.AddressDetails;
import models.responsemodel.orderhistory.ordertracking.TrackShipmentData;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Tag attached to every request this screen queues: the details fetch, the cancel reasons, the
     * cancel submission and the address check. The single cancelAll in onStop therefore covers all
     * of them.
     */
    private static final String requestTag = "OrderDetailsActivity";

    public static final String EXTRA_ORDER_NUMBER = "extra_order_number";
    /**
     * Result extra that carries shouldRefresh back to whoever started this screen for a result.
     */
    public static final String EXTRA_SHOULD_REFRESH = "extra_should_refresh";

    /**
     * Set to true only in the success branch of the cancel response and never reset. Once a cancel
     * succeeds, every later exit from this instance reports a refresh.
     */
    private boolean shouldRefresh;
    public static final int REQUEST_CODE_REFRESH = 1916;
    /**
     * Dot decoration currently attached to the line item list. It is held here so that a rebind
     * can remove it before adding a new one.
     */
    private CircleIndicatorDecoration lineItemDecoration;


    /**
     * The activity is started without a request code, so the result set in finishWithResult
     * does not reach this caller; callers that need EXTRA_SHOULD_REFRESH must start it for a
     * result themselves.
     */
    public static void launch(Context context, String orderNumber) {
        Intent i = new Intent(context, OrderDetailsActivity.class);
        i.putExtra(EXTRA_ORDER_NUMBER, orderNumber);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // The content stays hidden behind the progress holder until the first response has been
        // bound.
        fetchOrderDetails();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Volley does not deliver responses for cancelled requests. A details fetch or cancel
        // submission still in flight when the screen stops never reaches its listener, and
        // onRestart recovers only the details fetch.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The content is still hidden when the details fetch was dropped by onStop, so send it again.
        if (findViewById(R.id.nsv_order_details).getVisibility() == View.GONE) {
            fetchOrderDetails();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewAddressActivity is started for a result from onAddressStatusChecked. An OK result
        // means the address may have changed, so the details are fetched and bound again.
        if (requestCode == NewAddressActivity.RC_CHANGE_ADDRESS
                && resultCode == RESULT_OK) {
            fetchOrderDetails();
        }
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.order_details);
    }

    /**
     * Hides the content, shows the progress holder and posts the order number as the request body.
     * The response goes to bindOrderDetails. An error only hides progress, which leaves the
     * content hidden so that onRestart will send the request again.
     */
    private void fetchOrderDetails() {
        try {
            findViewById(R.id.nsv_order_details).setVisibility(View.GONE);
            setProgressVisible(true);

            String orderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
            // Without an order number no request is sent, and the method ends with the progress
            // holder still showing.
            if (orderNumber == null) {
                return;
            }

            OrderModifyDetail orderModifyDetail = new OrderModifyDetail();
            orderModifyDetail.setOrderNumber(orderNumber);

            GenericRequest<OrderDetails> request = new GenericRequest<>(Request.Method.POST, "https://api.shop.example/api/v1/order_modification_details", OrderDetails.class,
                    orderModifyDetail, new Response.Listener<OrderDetails>() {
                @Override
                public void onResponse(OrderDetails detailsData) {
                    handleDetails(detailsData);
                }

                private void handleDetails(OrderDetails detailsData) {
                    bindOrderDetails(detailsData);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    setProgressVisible(false);
                }
            });

            request.setTag(requestTag);
            // Caching is off, so a refetch after a cancel or an address change reads the server's
            // current data rather than a stored response.
            request.setShouldCache(false);
            // Uses a 60-second initial timeout with Volley's default retry count and backoff
            // multiplier. This differs from the cancel calls below, which make exactly one
            // attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides progress first, so even a null response clears the spinner; on null the content stays
     * hidden. The binders run in this order, but each catches its own exceptions, so a failure in
     * the price section still lets the payment, cancel and help sections bind. This runs again
     * after every refetch, so each binder must cope with rebinding the same views.
     */
    private void bindOrderDetails(OrderDetails orderDetails) {
        try {
            setProgressVisible(false);
            if (orderDetails == null) {
                return;
            }

            findViewById(R.id.nsv_order_details).setVisibility(View.VISIBLE);
            bindOrderHeader(orderDetails);
            bindLineItems(orderDetails);
            bindAddress(orderDetails);
            bindTrackShipment(orderDetails);
            bindPriceDetails(orderDetails);
            bindPaymentMethod(orderDetails);
            setupCancelAction(orderDetails);
            setupNeedHelp();
            setupTermsButton();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the return policy page in the in-app web view, using a fixed title.
     */
    private void setupTermsButton() {
        try {
            Button btnTnCs = findViewById(R.id.btn_t_n_c);
            btnTnCs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.launch(OrderDetailsActivity.this, "https://api.shop.example/api/v1/policy/returns", "Return Policy");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reveals the help card and wires its contact container to open ContactUsActivity. The four
     * icons are looked up once here and captured by the listener.
     */
    private void setupNeedHelp() {
        try {
            CardView cvNeedHelp = (CardView) findViewById(R.id.cv_need_help);
            cvNeedHelp.setVisibility(View.VISIBLE);
            final ConstraintLayout container = cvNeedHelp.findViewById(R.id.csl_contact_us);
            final ImageView ivCallBackIcon = container.findViewById(R.id.iv_call_back_icon);
            final ImageView ivCallIcon = container.findViewById(R.id.iv_call_icon);
            final ImageView ivEmailIcon = container.findViewById(R.id.iv_email_icon);
            final ImageView ivChatIcon = container.findViewById(R.id.iv_chat_icon);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactUsActivity.launch(OrderDetailsActivity.this, ivCallBackIcon, ivCallIcon, ivEmailIcon, ivChatIcon);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The cancel link is hidden unless the order exists, reports canModifyOrder and lists a
     * "cancel" action. For example, actions ["return"] hide it, while ["cancel","return"] leave
     * its visibility as the layout set it and attach a listener that opens showCancelDialog.
     */
    private void setupCancelAction(OrderDetails orderDetails) {
        try {
            TextView tvCancelAction = (TextView) findViewById(R.id.tv_cancel_action);
            if (orderDetails == null || orderDetails.getOrderData() == null || !orderDetails.getOrderData().canModifyOrder()) {
                tvCancelAction.setVisibility(View.GONE);
                return;
            }
            final List<String> orderActions = orderDetails.getOrderData().getOrderActions();
            if (orderActions == null || orderActions.isEmpty()) {
                tvCancelAction.setVisibility(View.GONE);
            } else {
                // The match is exact and case-sensitive against the lowercased constant, so an
                // action listed as "Cancel" does not count.
                if (!orderActions.contains("CANCEL".toLowerCase())) {
                    tvCancelAction.setVisibility(View.GONE);
                    return;
                }
                final Order order = orderDetails.getOrderData();
                tvCancelAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(order);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a dialog that cannot be dismissed by tapping outside it and loads the cancel reasons
     * into its spinner. Confirm is enabled only once a real reason is picked, and it then hands
     * off to submitCancelOrder. The dialog's own buttons are the only way to close it.
     */
    private void showCancelDialog(final Order order) {
        try {
            // This is a one-element array because the spinner listener writes the chosen key, the
            // confirm listener reads it, and anonymous classes can only capture effectively final
            // locals. It starts empty to match the placeholder's key.
            final String[] selectedReasonKey = new String[1];
            selectedReasonKey[0] = "";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(getLayoutInflater().inflate(R.layout.dialog_cancel_order, null));
            final Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
            final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
            final Spinner spinner = (Spinner) dialog.findViewById(R.id.sp_cancel_reasons);
            final Button btmCancel = (Button) dialog.findViewById(R.id.btn_cancel);
            final Button btmConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
            // The spinner stays hidden and confirm stays disabled until the reasons arrive. If the
            // reasons request fails, progress hides but both remain that way, leaving only the
            // cancel button usable.
            spinner.setVisibility(View.GONE);
            btmConfirm.setEnabled(false);
            String url = "https://api.shop.example/api/v1/cancel_order?order_number=" + order.getOrderNumber();
            GenericRequest<OrderCancelReasons> request = new GenericRequest<>(url, OrderCancelReasons.class, new Response.Listener<OrderCancelReasons>() {
                @Override
                public void onResponse(OrderCancelReasons orderCancelReasons) {
                    handleReasons(orderCancelReasons);
                }

                private void handleReasons(OrderCancelReasons orderCancelReasons) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                        // toReasonMappings puts the placeholder at index 0, and getReasonValues
                        // keeps list order, so spinner position and mapping index line up. With
                        // two server reasons, position 2 selects the second reason's key.
                        final List<OrderCancelReasonsMapping> orderCancelReasonsMapping = toReasonMappings(orderCancelReasons);
                        List<String> reasonValues = getReasonValues(orderCancelReasonsMapping);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(OrderDetailsActivity.this,
                                R.layout.row_item_select_reason, reasonValues);
                        spinner.setAdapter(adapter);
                        adapter.setDropDownViewResource(R.layout.row_item_select_return_reason);
                        // Starting on the placeholder keeps confirm disabled until the user
                        // actively chooses a reason.
                        spinner.setSelection(0);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // position 0 is the "select a reason" placeholder
                                if (position == 0) {
                                    btmConfirm.setEnabled(false);
                                } else {
                                    selectedReasonKey[0] = orderCancelReasonsMapping.get(position).getReasonKey();
                                    btmConfirm.setEnabled(true);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            });
            // Zero retries with zero backoff means a single attempt with a 60-second timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0f));
            request.setTag(requestTag);
            request.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(request);

            btmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog without contacting the server, so the order is left
                    // unchanged.
                    dialog.dismiss();
                }
            });

            btmConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitCancelOrder(dialog, spinner, btmCancel, progressBar, btmConfirm, order.getOrderNumber(), selectedReasonKey[0]);
                }
            });
            // This event fires when the dialog opens, before any reason has been chosen.
            MongoEventsHelper.sendEvents("ORDER DETAILS PAGE", "ORDER DETAILS CANCEL BUTTON CLICKED", order.getOrderNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies each mapping's display text in list order. A null list throws inside the try, and the
     * method then returns an empty list.
     */
    private List<String> getReasonValues(final List<OrderCancelReasonsMapping> orderCancelReasonsMapping) {
        List<String> reasonValues = new ArrayList<>();
        try {
            for (OrderCancelReasonsMapping orderCancelReason : orderCancelReasonsMapping) {
                reasonValues.add(orderCancelReason.getReasonValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reasonValues;

    }

    /**
     * Locks the dialog while the cancel request runs: it hides the spinner and the cancel button
     * and disables confirm, so the same reason cannot be submitted twice. Both response paths then
     * re-enable confirm as an OK button that only dismisses the dialog.
     */
    private void submitCancelOrder(final Dialog dialog, final Spinner spinner, final Button btmCancel, final ProgressBar progressBar, final Button btmConfirm, final String orderNumber, final String mSelectedReasonKey) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            btmCancel.setVisibility(View.GONE);
            btmConfirm.setEnabled(false);
            OrderCancel orderCancel = new OrderCancel();
            // Both stored tokens go into the body, together with the order number and the chosen
            // reason key.
            orderCancel.setToken(SharedPreferenceData.getSpreeToken());
            orderCancel.setGuestToken(SharedPreferenceData.getGuestToken());
            orderCancel.setOrderNumber(orderNumber);
            orderCancel.setCancelReason(mSelectedReasonKey);
            final TextView responseText = (TextView) dialog.findViewById(R.id.tv_cancel_response);
            // once the request is answered, the confirm button becomes "OK" and only closes the dialog
            final View.OnClickListener dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
            GenericRequest<OrderCancelResponse> request = new GenericRequest<>(Request.Method.POST, "https://api.shop.example/api/v1/cancel_order_request", OrderCancelResponse.class, orderCancel,
                    new Response.Listener<OrderCancelResponse>() {
                        @Override
                        public void onResponse(OrderCancelResponse response) {
                            handleCancelResponse(response);
                        }

                        private void handleCancelResponse(OrderCancelResponse response) {
                            try {
                                progressBar.setVisibility(View.GONE);
                                responseText.setVisibility(View.VISIBLE);
                                btmConfirm.setEnabled(true);
                                btmConfirm.setText("OK");
                                btmConfirm.setOnClickListener(dismissListener);
                                // Only an exact "success" status counts; any other status,
                                // including a different case, shows the failure text. A null
                                // status throws, which the catch absorbs after the progress bar
                                // and OK button have already been updated.
                                if (response.getStatus().equals("success")) {
                                    // The server's message is preferred, and the local string is
                                    // used only when the message is null.
                                    String message = response.getMessage() == null ? getString(R.string.order_cancelled_successfully) : response.getMessage();
                                    responseText.setText(message);
                                    // Flags the result for the caller and refetches, so the screen
                                    // behind the dialog shows the order's new state. The progress
                                    // holder is shown here and again inside fetchOrderDetails.
                                    shouldRefresh = true;
                                    findViewById(R.id.fl_progress_bar_holder).setVisibility(View.VISIBLE);
                                    fetchOrderDetails();
                                } else {
                                    String message = response.getMessage() == null ? getString(R.string.unable_to_cancel) : response.getMessage();
                                    responseText.setText(message);
                                }
                                // INVISIBLE rather than GONE keeps the header's space, so the
                                // dialog layout does not shift when the response text appears.
                                dialog.findViewById(R.id.tv_cancel_header).setVisibility(View.INVISIBLE);
                                // These events fire for both success and failure answers, but not
                                // when the request itself errors.
                                GATrackingActivity.sendEventOnGA("Order Details", "Order Canceled", orderNumber + ", " + mSelectedReasonKey);
                                MongoEventsHelper.sendEvents("ORDER DETAILS PAGE", "ORDER DETAILS CANCEL CONFIRMED", orderNumber + ", " + mSelectedReasonKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                error.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                responseText.setVisibility(View.VISIBLE);
                                responseText.setText(getString(R.string.something_went_wrong));
                                btmConfirm.setEnabled(true);
                                btmConfirm.setText(R.string.ok);
                                btmConfirm.setOnClickListener(dismissListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

            // With no retries, a timed-out cancel POST is never resent automatically, so each
            // confirm tap produces at most one cancel request.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0f));
            request.setShouldCache(false);
            request.setTag(requestTag);
            VolleySingleton.getInstance().addToRequestQueue(request);
            // Sent when the request is queued, whatever the outcome. The outcome events follow
            // later from handleCancelResponse.
            GATrackingActivity.sendEventOnGA("ORDER CANCEL", "ORDER CANCELED", orderNumber + ", " + mSelectedReasonKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the server's key-to-text map into a list with a placeholder first; after it, the order
     * follows the map's iteration order. For example, {"late":"Too slow"} becomes [("", select
     * text), ("late","Too slow")]. A null map throws before the placeholder insert, so the list
     * comes back empty.
     */
    private List<OrderCancelReasonsMapping> toReasonMappings(OrderCancelReasons orderCancelReasons) {
        List<OrderCancelReasonsMapping> orderCancelReasonsMappings = new ArrayList<>();
        try {
            Map<String, String> reasons = orderCancelReasons.getReasons();
            for (Map.Entry<String, String> reason : reasons.entrySet()) {
                OrderCancelReasonsMapping mapping = new OrderCancelReasonsMapping();
                mapping.setReasonKey(reason.getKey());
                mapping.setReasonValue(reason.getValue());
                orderCancelReasonsMappings.add(mapping);
            }
            OrderCancelReasonsMapping mapping = new OrderCancelReasonsMapping();
            mapping.setReasonKey("");
            mapping.setReasonValue(getString(R.string.select_cancel_reason));
            orderCancelReasonsMappings.add(0, mapping);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderCancelReasonsMappings;
    }

    /**
     * Shows only the first payment's method name. A missing or empty payments list throws inside
     * the try and leaves the text unchanged.
     */
    private void bindPaymentMethod(OrderDetails orderDetails) {
        try {
            TextView tvPaymentMethod = (TextView) findViewById(R.id.tv_payment_method);
            PaymentsData paymentsData = orderDetails.getPaymentsData().get(0);
            tvPaymentMethod.setText(paymentsData.getPaymentMethod().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without adjustment data the whole section is skipped, including item total, net price and
     * shipping charge, so those views keep whatever the layout or an earlier bind put there. The
     * shipping row hides when the charge is null or an empty string.
     */
    private void bindPriceDetails(OrderDetails orderDetails) {
        try {
            if (orderDetails.getAdjustmentData() == null) {
                return;
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_price_details);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Nested scrolling is disabled so the enclosing scrolling container moves this list
            // together with the rest of the page.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(new PriceDetailsAdapter(orderDetails.getAdjustmentData()));
            TextView tvItemTotal = (TextView) findViewById(R.id.tv_item_total);
            tvItemTotal.setText(orderDetails.getOrderData().getDisplayItemTotal());
            TextView tvNetPrice = (TextView) findViewById(R.id.tv_net_price);
            tvNetPrice.setText(orderDetails.getOrderData().getDisplayTotal());
            RelativeLayout rlShippingCharge = (RelativeLayout) findViewById(R.id.rl_shipping_charge_holder);
            if (orderDetails.getShippingCharge() == null || orderDetails.getShippingCharge().isEmpty()) {
                rlShippingCharge.setVisibility(View.GONE);
            } else {
                TextView tvShippingCharge = (TextView) rlShippingCharge.findViewById(R.id.tv_shipping_charge);
                tvShippingCharge.setText(orderDetails.getShippingCharge());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs order data, its tracking data and a non-null state list; otherwise the section is left
     * untouched. It builds one adapter over a mutable list, and the Delivered and Returned toggles
     * swap that list's contents and notify the adapter rather than creating new adapters.
     */
    private void bindTrackShipment(OrderDetails orderDetails) {
        try {
            if (orderDetails.getOrderData() == null || orderDetails.getOrderData().getTrackShipment() == null
                    || orderDetails.getOrderData().getTrackShipment().getOrderStates() == null) {
                return;
            }
            TextView tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
            tvOrderStatus.setText(orderDetails.getOrderData().getTrackShipment().getLastState());
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_track_shipment);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);

            final TrackShipmentData mTrackShipment = orderDetails.getOrderData().getTrackShipment();
            // The list is copied so that clear() in the toggles empties only this list, not the
            // tracking data's own state lists.
            final List orderStates = new ArrayList<>();
            orderStates.addAll(mTrackShipment.getOrderStates());
            String orderStatus = mTrackShipment.getLastState();
            final TrackShipmentAdapter adapter = new TrackShipmentAdapter(this, orderStates, orderStatus);
            recyclerView.setAdapter(adapter);

            final TextView tvDeliveredAction = (TextView) findViewById(R.id.tv_delivered_action);
            final TextView tvReturnedAction = (TextView) findViewById(R.id.tv_returned_action);
            LinearLayout llDeliveredReturnedActionsHolder = (LinearLayout) findViewById(R.id.ll_delivered_returned_actions_holder);
            // With no return states there is nothing to switch to, so the toggle row and its
            // border are hidden. The listeners below are still attached.
            if (mTrackShipment.getReturnStates() == null || mTrackShipment.getReturnStates().isEmpty()) {
                llDeliveredReturnedActionsHolder.setVisibility(View.GONE);
                findViewById(R.id.action_bottom_border).setVisibility(View.GONE);
            } else {
                llDeliveredReturnedActionsHolder.setVisibility(View.VISIBLE);

            }

            tvDeliveredAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gold marks the active toggle and black the inactive one; the returned
                    // listener mirrors this.
                    tvDeliveredAction.setTextColor(getResources().getColor(R.color.domain_solrizo_gold_navrang));
                    tvReturnedAction.setTextColor(getResources().getColor(R.color.studio_black_color));
                    orderStates.clear();
                    orderStates.addAll(mTrackShipment.getOrderStates());
                    adapter.notifyDataSetChanged();
                }
            });

            tvReturnedAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvDeliveredAction.setTextColor(getResources().getColor(R.color.studio_black_color));
                    tvReturnedAction.setTextColor(getResources().getColor(R.color.domain_solrizo_gold_navrang));
                    orderStates.clear();
                    orderStates.addAll(mTrackShipment.getReturnStates());
                    adapter.notifyDataSetChanged();
                }
            });

            TextView tvCourierName = (TextView) findViewById(R.id.tv_courier_service_name);
            TextView tvCourierAwbNumber = (TextView) findViewById(R.id.tv_courier_awb_number);
            // The courier line appears only when both the name and the AWB number are present;
            // otherwise both texts and the border hide.
            if (mTrackShipment.getCourierData() == null || mTrackShipment.getCourierData().getCourierName() == null || mTrackShipment.getCourierData().getAwbNumber() == null) {
                tvCourierName.setVisibility(View.GONE);
                tvCourierAwbNumber.setVisibility(View.GONE);
                findViewById(R.id.horizontal_border).setVisibility(View.GONE);
            } else {
                tvCourierName.setText(mTrackShipment.getCourierData().getCourierName());
                tvCourierAwbNumber.setText("AWB No: " + mTrackShipment.getCourierData().getAwbNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the name, formatted address and phone from the order address, and hides delivery type
     * and delivery time when either is absent. The change-address button is hidden for orders that
     * cannot be modified; otherwise a tap checks with the server first. Null shipping data throws
     * here, and the catch then skips the button setup.
     */
    private void bindAddress(final OrderDetails orderDetails) {
        try {
            if (orderDetails.getOrderData() == null || orderDetails.getOrderData().getAddress() == null) {
                return;
            }
            final AddressDetails addressDetails = orderDetails.getOrderData().getAddress();
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            TextView tvAddress = (TextView) findViewById(R.id.tv_address);
            TextView tvContacts = (TextView) findViewById(R.id.tv_contacts);
            TextView tvDeliveryType = (TextView) findViewById(R.id.tv_delivery_type);
            TextView tvDeliveryDuration = (TextView) findViewById(R.id.tv_delivery_duration);

            tvName.setText(addressDetails.getFirstName());
            tvAddress.setText(Utility.getFormattedAddress(addressDetails));
            tvContacts.setText(addressDetails.getPhone());
            if (orderDetails.getOrderData().getShippingData().getDeliveryType() == null) {
                tvDeliveryType.setVisibility(View.GONE);
            } else {
                tvDeliveryType.setText(orderDetails.getOrderData().getShippingData().getDeliveryType());
            }

            if (orderDetails.getOrderData().getShippingData().getDeliveryTime() == null) {
                tvDeliveryDuration.setVisibility(View.GONE);
            } else {
                tvDeliveryDuration.setText(orderDetails.getOrderData().getShippingData().getDeliveryTime());
            }
            Button btmChangeAddress = (Button) findViewById(R.id.btn_change_shipping_address);
            if (!orderDetails.getOrderData().canModifyOrder()) {
                btmChangeAddress.setVisibility(View.GONE);
            } else {
                btmChangeAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkAddressStatus(orderDetails);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server whether the address can still be changed, passing the order number and the
     * app's subdomain as query parameters, and shows progress while waiting. No retry policy is
     * set, so Volley's default applies. The answer goes to onAddressStatusChecked.
     */
    private void checkAddressStatus(final OrderDetails orderDetails) {
        try {
            setProgressVisible(true);
            String url = "https://api.shop.example/api/v2/dontcache/account/check_address_status?order_number=" + orderDetails.getOrderData().getOrderNumber()
                    + "&app=" + SharedPreferenceData.getSubDomain();
            GenericRequest<CheckAddressStatusResponse> request =
                    new GenericRequest<>(url, CheckAddressStatusResponse.class, new Response.Listener<CheckAddressStatusResponse>() {
                        @Override
                        public void onResponse(CheckAddressStatusResponse checkAddressStatusResponse) {
                            handleStatusResponse(checkAddressStatusResponse);
                        }

                        private void handleStatusResponse(CheckAddressStatusResponse checkAddressStatusResponse) {
                            onAddressStatusChecked(checkAddressStatusResponse, orderDetails);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            setProgressVisible(false);
                        }
                    });
            request.setShouldCache(false);
            request.setTag(requestTag);
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single place that toggles the full-screen progress holder used by the details fetch and the
     * address check.
     */
    private void setProgressVisible(boolean show) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides progress, then either shows a snackbar when the check failed or returned nothing, or
     * opens NewAddressActivity for a result. The editor is pre-filled from the current order
     * address together with the order total, the order number and the isNotInErp flag, and its OK
     * result triggers a refetch in onActivityResult.
     */
    private void onAddressStatusChecked(CheckAddressStatusResponse checkAddressStatusResponse, final OrderDetails orderDetails) {
        try {
            setProgressVisible(false);
            String error = getString(R.string.unable_to_update_address);
            if (checkAddressStatusResponse == null || !checkAddressStatusResponse.isSuccess()) {
                ViewUtils.displaySnackBar(this, error);
                return;
            }
            ShippingAddress address = ShippingAddress.buildShipAddress(orderDetails.getOrderData().getAddress());
            NewAddressActivity.launchForResult(this, new NewAddressData(orderDetails.getOrderData().getDisplayTotal(), "", address),
                    checkAddressStatusResponse.isNotInErp(), orderDetails.getOrderData().getOrderNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the line items as a horizontal pager. bindOrderDetails runs again on the same
     * RecyclerView after each refetch, so the old dot decoration is removed before a new one is
     * added; otherwise the indicators would stack.
     */
    private void bindLineItems(OrderDetails orderDetails) {
        try {
            if (orderDetails.getOrderData() == null || orderDetails.getOrderData().getLineItems() == null) {
                return;
            }

            final List<LineItem> lineItems = orderDetails.getOrderData().getLineItems();

            RecyclerView rvLineItems = (RecyclerView) findViewById(R.id.rv_line_items);
            rvLineItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvLineItems.setNestedScrollingEnabled(false);

            if (lineItemDecoration != null) {
                rvLineItems.removeItemDecoration(lineItemDecoration);
                lineItemDecoration = null;
            }
            // Dots appear only for two or more items. A single item gets no indicator, and
            // lineItemDecoration stays null.
            if (lineItems.size() > 1) {
                int color = Utility.getAttrBasedColor(this, R.attr.domain_solrizo_gold_navrang);
                CircleIndicatorDecoration decoration = new CircleIndicatorDecoration.Builder()
                        .setActiveDotColor(color).build();
                lineItemDecoration = decoration;
                rvLineItems.addItemDecoration(decoration);
            }
            // attachToRecyclerView throws when a different fling listener is already set, so a
            // snap helper is attached only on the first bind. That helper keeps working across
            // later adapter swaps.
            if (rvLineItems.getOnFlingListener() == null) {
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(rvLineItems);
            }

            OrderDetailsLineItemAdapter lineItemAdapter = new OrderDetailsLineItemAdapter(this, lineItems);
            rvLineItems.setAdapter(lineItemAdapter);

            lineItemAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        // The click position indexes the same list handed to the adapter, so the
                        // tapped item and the opened product stay matched.
                        LineItem lineItem = lineItems.get(position);
                        ProductDetailsActivity.launch(OrderDetailsActivity.this, lineItem.getProductId());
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
     * Null order data throws here, and the catch leaves both header texts as they were.
     */
    private void bindOrderHeader(OrderDetails mOrderDetails) {
        try {
            TextView tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
            TextView tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
            tvOrderDate.setText(mOrderDetails.getOrderData().getOrderDate());
            tvOrderNumber.setText(mOrderDetails.getOrderData().getOrderNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation takes the same path as back, so both exits report the refresh flag.
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling entirely, because finishWithResult calls finish
        // itself.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SHOULD_REFRESH, shouldRefresh);
        // The result is always RESULT_OK. EXTRA_SHOULD_REFRESH is true only after a successful
        // cancel on this screen instance. Opened without a caller awaiting it, the order list
        // it reports to is opened instead.
        setResult(RESULT_OK, intent);
        if (getCallingActivity() == null) OrderHistoryActivity.launch(this);
        finish();
    }
}
