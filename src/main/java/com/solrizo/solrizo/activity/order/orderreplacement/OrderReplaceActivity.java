/*
 * Runs a screen where a user asks to replace items from an earlier order. Loading is a chain of
 * two Volley requests: replacement reasons first, then order details from the reasons callback,
 * and only then is the content bound and the confirm button enabled. Each modifiable line item
 * gets a slot in `replacements`. A slot stays null until the item is ticked, and the adapter's
 * reason, quantity and size listeners then edit that slot. The pickup address is either the
 * order's own or one returned by ChangeAddressActivity, tracked by `oldAddressSelected`,
 * `newAddressSelected` and `selfShipped`. Confirm posts the non-null slots and opens
 * ConfirmationActivity on success, and every request shares `requestTag` so onDestroy can cancel
 * them.
 */
package com.solrizo.solrizo.activity.order.orderreplacement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.order.common.ChangeAddressActivity;
import com.solrizo.solrizo.activity.order.common.ConfirmationActivity;
import com.solrizo.solrizo.activity.order.orderreturn.OrderReturnActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.adapters.orders.orderreplacement.OrderReplaceAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import models.requestmodel.orderhistory.LineItemReplace;
import models.requestmodel.orderhistory.OrderHistoryDetail;
import models.requestmodel.orderhistory.OrderReplace;
import models.responsemodel.listingpage.Stocksize;
import models.responsemodel.orderhistory.LineItem;
import models.responsemodel.orderhistory.OrderHistoryDetails;
import models.responsemodel.orderhistory.OrderReplaceResponse;
import models.responsemodel.orderhistory.OrderReturnReason;
import models.responsemodel.orderhistory.changeaddress.AddressDetails;
import models.responsemodel.orderhistory.changeaddress.OrderReturnAddress;

/**
 * Keeps the user's choices in fields that UI listeners and request callbacks update and that
 * submitReplace reads when the user confirms.
 */
public class OrderReplaceActivity extends BaseActivity {
    // Intent extras.
    public static final String EXTRA_ORDER_NUMBER = "extra_order_number";

    // Volley.
    private static final Object requestTag = OrderReplaceActivity.class.getSimpleName();

    // Modifiable line items.
    private List<LineItem> modifiableLineItems;

    // Line item replacements, one slot per modifiable line item.
    private List<LineItemReplace> replacements = new ArrayList<>();

    // Address.
    private OrderReturnAddress newAddress;
    /**
     * Set to true only in onActivityResult. setupAddressChoice reads it to decide whether the
     * default-address row is locked as the only choice.
     */
    private boolean newAddressSelected;
    /**
     * Becomes false when showNewAddress selects a returned address. After setupAddressChoice runs,
     * it also follows every checked change of the default-address box. submitReplace uses it to
     * choose between the order's address and newAddress.
     */
    private boolean oldAddressSelected = true; // True if pickup address was not changed by the user and default address was used.

    // Self shipment.
    private boolean selfShipped;

    // Unused confirmation.
    private boolean unusedConfirmed = true;

    /**
     * Only the layout is set here. The reasons request starts the load chain, and content stays
     * hidden until order details arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_replace);

        // Starts the two-step load. The order-details request is sent only from this request's
        // success path, so nothing else fills the screen.
        fetchReplacementReasons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged requestTag. Their listeners do not run after the screen
        // is destroyed.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    /**
     * Only an OK result from ChangeAddressActivity is handled. A cancelled pick leaves the address
     * state and checkboxes unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ChangeAddressActivity.REQUEST_CODE
                && resultCode == RESULT_OK) {
            newAddress = data.getParcelableExtra("extra_order_return_address");
            // Records that the user picked an address before the UI is updated. setupAddressChoice
            // reads this flag when deciding whether to lock the default row.
            newAddressSelected = true;
            showNewAddress(newAddress);
        }
    }

    /**
     * Supplies the title that BaseActivity shows in the toolbar.
     */
    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.order_replace);
    }

    /**
     * Makes the default and new address rows behave like a radio pair: tapping a row checks its
     * box and unchecks the other. The default box's checked state is mirrored into
     * oldAddressSelected.
     */
    private void setupAddressChoice() {

        try {

            RelativeLayout layoutAddOrChangeAddressHolder  = (RelativeLayout) findViewById(R.id.rl_address_holder);
            RelativeLayout layoutNewAddressHolder = (RelativeLayout) findViewById(R.id.rl_new_address_holder);

            final CheckBox cbAddOrChangeAddress = (CheckBox) findViewById(R.id.cb_selected_address);
            final CheckBox cbNewAddress = (CheckBox) findViewById(R.id.cb_new_selected_address);

            // With no new address picked, the default row is forced checked and made unclickable,
            // so the user cannot end up with no address selected.
            if(!newAddressSelected){
                cbAddOrChangeAddress.setChecked(true);
                cbAddOrChangeAddress.setClickable(false);
                layoutAddOrChangeAddressHolder.setClickable(false);
                layoutAddOrChangeAddressHolder.setEnabled(false);
            }

            // Registered after the setChecked(true) above, so that call does not fire it;
            // oldAddressSelected is already true from its initializer. Every later setChecked on
            // this box, including those in showNewAddress and the row taps, updates the flag.
            cbAddOrChangeAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    oldAddressSelected = isChecked;
                }
            });

            // A row tap only ever selects. Tapping the row that is already selected does nothing,
            // so exactly one of the two boxes stays checked.
            layoutAddOrChangeAddressHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cbAddOrChangeAddress.isChecked()) {
                        cbAddOrChangeAddress.setChecked(true);
                        cbNewAddress.setChecked(false);
                    }
                }
            });

            // The new-address box has no checked-change listener of its own. Choosing this row
            // sets oldAddressSelected to false through the default box's listener when that box is
            // unchecked.
            layoutNewAddressHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cbNewAddress.isChecked()) {
                        cbNewAddress.setChecked(true);
                        cbAddOrChangeAddress.setChecked(false);
                    }
                }
            });

        } catch (Exception e) {
            // Failures are only printed. Any listeners attached before the failing step stay in
            // place.
            e.printStackTrace();
        }

    }

    /**
     * Show top-most section with order date and order number.
     *
     * @param orderHistoryDetails values extracted for use.
     */
    private void showOrderInfo(OrderHistoryDetails orderHistoryDetails) {
        try {
            TextView tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
            TextView tvOderNo = (TextView) findViewById(R.id.tv_order_number);

            // Both values come from getOrderData(). If that is null, the call throws inside the
            // try and both views keep their layout text.
            String orderDate = orderHistoryDetails.getOrderData().getOrderDate();
            String orderNumber = orderHistoryDetails.getOrderData().getOrderNumber();

            tvOrderDate.setText(orderDate);
            tvOderNo.setText(orderNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Call server to fetch replacement reasons.
     */
    private void fetchReplacementReasons() {
        try {
            // The content holder stays hidden until bindOrderDetails makes it visible. The
            // progress bar is hidden only there or in an error listener.
            findViewById(R.id.ll_content_holder).setVisibility(View.GONE);

            GenericRequest<OrderReturnReason> replacementRequest = new GenericRequest(
                    "https://www.shop.example/api/v1/order_replacement_reasons",
                    OrderReturnReason.class,
                    new Response.Listener<OrderReturnReason>() {
                        @Override
                        public void onResponse(OrderReturnReason response) {
                            handleReasons(response);
                        }

                        // If the body or its reason list is null, this returns without hiding the
                        // progress bar or requesting order details, so the screen stays in its
                        // loading state.
                        public void handleReasons(OrderReturnReason reasons) {
                            if (reasons == null || reasons.getReturnReasons() == null) {
                                return;
                            }

                            // This reason list is passed through fetchOrderDetails into
                            // setupLineItems and the adapter. Index 0 becomes the default reason
                            // for a newly ticked item.
                            fetchOrderDetails(reasons.getReturnReasons());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // On failure only the progress bar is hidden. The content holder stays
                            // hidden, and with zero retries nothing is requested again.
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        }
                    });

            //disabling retry as there can be multiple requests to the server

            replacementRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (30 * 3000),
                    0,
                    0f
            ));

            // With caching off, Volley neither serves nor stores a cached copy, so each visit
            // fetches the reasons again.
            replacementRequest.setShouldCache(false);
            // All requests on this screen share this tag so onDestroy can cancel them together.
            replacementRequest.setTag(requestTag);

            // Queued with a 90,000 ms timeout (30 * 3000) and 0 retries, so a single slow or
            // failed attempt goes straight to the error listener.
            VolleySingleton.getInstance().addToRequestQueue(replacementRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the address picked in the change address screen and select it.
     *
     * @param orderReturnAddress returned from change address screen.
     */
    private void showNewAddress(OrderReturnAddress orderReturnAddress) {
        try {
            // Enable old address so the user can switch back to it.
            RelativeLayout layoutAddOrChangeAddressHolder = (RelativeLayout) findViewById(R.id.rl_address_holder);
            CheckBox cbAddOrChangeAddress = (CheckBox) findViewById(R.id.cb_selected_address);
            // Whatever state this box had, the setChecked(false) near the end of this method
            // leaves oldAddressSelected false through the listener from setupAddressChoice.
            cbAddOrChangeAddress.setChecked(true);
            cbAddOrChangeAddress.setClickable(false);
            // The row is enabled here, while the box itself stays unclickable, so the user can
            // switch back to the default address only by tapping the row.
            layoutAddOrChangeAddressHolder.setEnabled(true);
            layoutAddOrChangeAddressHolder.setClickable(true);

            // Show new address section and fill values.

            RelativeLayout layoutNewAddressHolder = (RelativeLayout) findViewById(R.id.rl_new_address_holder);
            // The new-address row is shown only after an address comes back from
            // ChangeAddressActivity.
            layoutNewAddressHolder.setVisibility(View.VISIBLE);

            TextView tvName = (TextView) findViewById(R.id.tv_name_new);
            TextView tvAddress = (TextView) findViewById(R.id.tv_address_new);
            TextView tvContacts = (TextView) findViewById(R.id.tv_contacts_new);
            TextView tvReversePickupMessage = (TextView) findViewById(R.id.tv_reverse_pickup_message_new);

            tvName.setText(orderReturnAddress.getAddressDetails().getFirstName());
            tvAddress.setText(formatAddress(orderReturnAddress.getAddressDetails()));
            tvContacts.setText(orderReturnAddress.getAddressDetails().getPhone());

            CheckBox cbNewAddress = (CheckBox) findViewById(R.id.cb_new_selected_address);

            // Pickup message text.
            if (orderReturnAddress.getMessage().equalsIgnoreCase("self_shipped")) {
                // selfShipped reflects only the returned address's message, compared
                // case-insensitively with "self_shipped". The order's own address never sets it.
                selfShipped = true;
                String message = getResources().getString(R.string.order_history_reverse_pickup_not_available_message);
                tvReversePickupMessage.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_black_gold_navrang));
                // Only the first occurrence of "Sorry." is colored, using highlightText.
                highlightText(tvReversePickupMessage, message, "Sorry.", getResources().getColor(R.color.color_orange), false);
            } else {
                selfShipped = false;
                tvReversePickupMessage.setText(getResources().getString(R.string.order_history_reverse_pickup_message));
                tvReversePickupMessage.setTextColor(getResources().getColor(R.color.color_orange));
            }

            // Select new address.
            cbAddOrChangeAddress.setChecked(false);
            cbNewAddress.setChecked(true);
            // Also set directly, so the flag is false even if setupAddressChoice failed before
            // attaching its listener.
            oldAddressSelected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Utility to highlight the found string in text.
     *
     * @param tcv          TextView.
     * @param text         Original text in which to change title.
     * @param title        String to be found in original text string.
     * @param color        Color in which the text should be highlighted.
     * @param isUnderlined boolean if title should be underlined.
     */
    private void highlightText(TextView tcv, String text, String title, int color, boolean isUnderlined) {
        try {
            // SPANNABLE makes getText() return a Spannable, so spans can be added to the text
            // already in the view.
            tcv.setText(text, TextView.BufferType.SPANNABLE);
            Spannable s = (Spannable) tcv.getText();
            // Spans cover only the first match. For example, if title "Sorry." starts the text,
            // start is 0 and the span covers 0 to 6. If the title is absent, indexOf gives -1,
            // setSpan throws, and the catch leaves plain, uncolored text.
            int start = text.indexOf(title);
            s.setSpan(new ForegroundColorSpan(color), start, start + title.length(), 0);
            if (isUnderlined) {
                s.setSpan(new UnderlineSpan(), start, start + title.length(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set click listener on confirm and reset action.
     */
    private void setupActionButtons(final OrderHistoryDetails orderHistoryDetail) {
        try {
            TextView tvResetAction = (TextView) findViewById(R.id.tv_cancel_action);
            TextView tvConfirmAction = (TextView) findViewById(R.id.tv_confirm_action);

            // Runs only from bindOrderDetails, so confirm becomes usable only after order details
            // are bound.
            tvConfirmAction.setEnabled(true);

            tvResetAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset leaves the screen without sending anything; all selections are
                    // discarded.
                    finish();
                }
            });
            tvConfirmAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap rebuilds the request from current state. submitReplace validates
                    // the selection before any request is sent.
                    submitReplace(orderHistoryDetail);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetch order details from server.
     *
     * @param reasons used as drop down for replace items.
     */
    private void fetchOrderDetails(final List<String> reasons) {
        try {
            // The order number comes only from EXTRA_ORDER_NUMBER and is sent inside an
            // OrderHistoryDetail request body.
            String orderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);

            OrderHistoryDetail orderHistoryDetailRequest = new OrderHistoryDetail();
            orderHistoryDetailRequest.setOrderNumber(orderNumber);

            // Unlike the reasons request, this one is a POST that carries
            // orderHistoryDetailRequest as its body.
            GenericRequest<OrderHistoryDetails> orderRequest = new GenericRequest(Request.Method.POST,
                    "https://www.shop.example/api/v1/order_history_detail",
                    OrderHistoryDetails.class,
                    orderHistoryDetailRequest,
                    new Response.Listener<OrderHistoryDetails>() {
                        @Override
                        public void onResponse(OrderHistoryDetails response) {
                            handleDetails(response);
                        }

                        public void handleDetails(OrderHistoryDetails detail) {
                            // Binds the details together with the reasons captured from the first
                            // response.
                            bindOrderDetails(detail, reasons);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // As with the reasons request, a failure only hides the progress bar
                            // and leaves the content hidden.
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        }
                    });

            //disabling retry as there can be multiple requests to the server

            orderRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (30 * 3000),
                    0,
                    0f
            ));

            orderRequest.setShouldCache(false);
            orderRequest.setTag(requestTag);

            // Uses the same tag, 90,000 ms timeout and zero retries as the reasons request.
            VolleySingleton.getInstance().addToRequestQueue(orderRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Utility to bind data to the views.
     *
     * @param orderHistoryDetails Order detail class.
     * @param reasons             used as drop down for replace items.
     */
    private void bindOrderDetails(final OrderHistoryDetails orderHistoryDetails, List<String> reasons) {
        try {
            // Hidden before the null check, so a null response ends on an empty screen with the
            // content holder still hidden.
            findViewById(R.id.progress_bar).setVisibility(View.GONE);

            if (orderHistoryDetails == null) {
                return;
            }

            // Revealed before the sections are filled. Each setup method below catches its own
            // exceptions, so one failing section does not stop the others.
            findViewById(R.id.ll_content_holder).setVisibility(View.VISIBLE);

            // Up next, setup UI views.
            setupLineItems(orderHistoryDetails, reasons);

            // Show top most data.
            showOrderInfo(orderHistoryDetails);

            // The address section is set up before the action buttons, and both after
            // setupLineItems has sized `replacements` to the modifiable items that confirm will
            // read.
            setupPickupAddress(orderHistoryDetails);
            setupActionButtons(orderHistoryDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Utility to send order replace request to server.
     *
     * @param orderHistoryDetails OrderHIstory detail.
     */
    private void submitReplace(OrderHistoryDetails orderHistoryDetails) {
        try {
            // Only ticked line items have non-null slots, so the size of this list is the number
            // of ticked items.
            final List<LineItemReplace> lineItemReplacements = replacements();
            final int checkedCount = lineItemReplacements.size();

            // The two checks run in order. For example, with two items ticked but the unused box
            // unticked, the item_unused_confirmation snackbar shows. unusedConfirmed starts true,
            // so this check blocks only after the user unticks that box.
            if (checkedCount == 0) {
                showSnackbar(getString(R.string.no_item_selected));
                return;
            } else if (!unusedConfirmed) {
                showSnackbar(getString(R.string.item_unused_confirmation));
                return;
            }


            EditText additionalDetailsEditText = (EditText) findViewById(R.id.et_replacement_comment);

            AddressDetails finalAddress = null;

            // When the default row is selected, the order's own address is used. Otherwise the
            // address returned by ChangeAddressActivity is used.
            if (oldAddressSelected) {
                finalAddress = orderHistoryDetails.getOrderData().getAddress();
            } else {
                finalAddress = newAddress.getAddressDetails();
            }

            String orderNumber = orderHistoryDetails.getOrderData().getOrderNumber();

            // Order replace request is valid. construct it.
            OrderReplace orderReplace = new OrderReplace();
            orderReplace.setToken(SharedPreferenceData.getSpreeToken());
            // The old id is always the order's address. The new and selected ids are both the
            // chosen address, so when the default is kept all three ids are equal.
            orderReplace.setOldAddressId(orderHistoryDetails.getOrderData().getAddress().getAddressId());
            orderReplace.setNewAddressId(finalAddress.getAddressId());
            orderReplace.setSelectedAddressId(finalAddress.getAddressId());
            orderReplace.setOrderNumber(orderNumber);
            // Sent as an empty string when the user typed nothing.
            orderReplace.setAdditionalRemarks(additionalDetailsEditText.getText().toString());
            orderReplace.setListLineItemReplace(lineItemReplacements);
            orderReplace.setChannel("android");

            // Call for order replace.
            final ProgressDialog progressDialog = new ProgressDialog(OrderReplaceActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

            GenericRequest<OrderReplaceResponse> replaceRequest = new GenericRequest(Request.Method.POST,
                    "https://www.shop.example/api/order_return_replacement",
                    OrderReplaceResponse.class,
                    orderReplace,
                    new Response.Listener<OrderReplaceResponse>() {
                        @Override
                        public void onResponse(OrderReplaceResponse response) {
                            handleReplaceResponse(response);
                        }

                        public void handleReplaceResponse(OrderReplaceResponse orderReplaceResponse) {
                            try {
                                progressDialog.dismiss();

                                // success is a string, not a boolean. A null body or null success
                                // shows a generic toast and keeps the user on this screen to try
                                // again.
                                if (orderReplaceResponse == null || orderReplaceResponse.getSuccess() == null) {
                                    Toast.makeText(OrderReplaceActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (orderReplaceResponse.getSuccess().equals("true")) {
                                        Intent successIntent = new Intent(OrderReplaceActivity.this, ConfirmationActivity.class);
                                        // True only when a returned address was selected and its
                                        // message was "self_shipped". The order address's courier
                                        // availability is not passed on.
                                        boolean isSelfShipped = !oldAddressSelected && selfShipped;
                                        successIntent.putExtra("extra_is_self_shipped", isSelfShipped);
                                        startActivity(successIntent);
                                        // Finishing here means going back from the confirmation
                                        // screen does not return to this form.
                                        finish();
                                    } else {
                                        // Any success value other than "true" shows the server's
                                        // own message.
                                        Toast.makeText(OrderReplaceActivity.this, orderReplaceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // On a network failure only the dialog is dismissed and no message is
                            // shown. The form keeps its state, so confirm can be tapped again.
                            progressDialog.dismiss();
                        }
                    });

            //disabling retry as there can be multiple requests to the server

            replaceRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (30 * 3000),
                    0,
                    0f
            ));

            replaceRequest.setShouldCache(false);
            replaceRequest.setTag(requestTag);


            VolleySingleton.getInstance().addToRequestQueue(replaceRequest);

            // Sent right after queueing, before any response, so it records the attempt rather
            // than the outcome. The label joins the order number and the list's toString().
            GATrackingActivity.sendEventOnGA("ORDER REPLACE",
                    "REPLACE REQUESTED",
                    "Order Number, Replace requested items",
                    orderNumber + ", " + lineItemReplacements.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Show simple snack bar at the bottom of the screen.
     *
     * @param message to be shown.
     */
    private void showSnackbar(String message) {
        try {
            // Anchored to the activity's root content view so it works with any layout.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            snackbar.show();

            View snackbarView = snackbar.getView();
            // The text view is looked up after show() so its color can be changed to the
            // theme-based color.
            TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            snackbarTextView.setTextColor(Utility.getAttrBasedColor(OrderReplaceActivity.this, R.attr.domain_white_gold_white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Utility to get non-null replacement items. Non-null entries are the checked line items.
     *
     * @return List of replacements.
     */
    private List<LineItemReplace> replacements() {
        // Keeps line-item order and adds the same objects held in the slots. For example, slots
        // [A, null, B] give [A, B].
        List<LineItemReplace> replaces = new ArrayList<>();

        try {
            for (LineItemReplace item : replacements) {
                if (item != null) {
                    replaces.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return replaces;
    }

    /**
     * Fills the default pickup address, the courier message and the unused-item confirmation.
     * setupAddressChoice is called first so the row-selection behaviour is in place.
     */
    private void setupPickupAddress(OrderHistoryDetails orderHistoryDetails) {
        try {
            // Static items.
            setupAddressChoice();

            final TextView tvName = (TextView) findViewById(R.id.tv_name);
            final TextView tvAddress = (TextView) findViewById(R.id.tv_address);
            final TextView tvContacts = (TextView) findViewById(R.id.tv_contacts);
            final TextView tvReversePickupMessage = (TextView) findViewById(R.id.tv_reverse_pickup_message);

            // This row is different from the selectable default-address row. It opens
            // ChangeAddressActivity, whose result arrives in onActivityResult.
            final RelativeLayout layoutAddOrChangeAddressHolder  = (RelativeLayout) findViewById(R.id.rl_add_or_change_pickup_address_holder);
            final LinearLayout llUnusedConfirmation = (LinearLayout) findViewById(R.id.ll_unused_confirmation);
            final CheckBox cbUnusedConfirmation = (CheckBox) findViewById(R.id.cb_unused_confirmation);

            AddressDetails address = orderHistoryDetails.getOrderData().getAddress();

            tvName.setText(address.getFirstName());
            tvAddress.setText(formatAddress(address));
            tvContacts.setText(address.getPhone());

            layoutAddOrChangeAddressHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent changeAddressIntent = new Intent(OrderReplaceActivity.this, ChangeAddressActivity.class);
                    startActivityForResult(changeAddressIntent, ChangeAddressActivity.REQUEST_CODE);
                }
            });

            // Courier availability of the order's own address changes only the message shown. It
            // does not set selfShipped.
            if (address.isCourierAvailable()) {
                tvReversePickupMessage.setText(getResources().getString(R.string.order_history_reverse_pickup_message));
                tvReversePickupMessage.setTextColor(getResources().getColor(R.color.color_orange));
            } else {
                String message = getResources().getString(R.string.order_history_reverse_pickup_not_available_message);
                tvReversePickupMessage.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_black_gold_navrang));
                highlightText(tvReversePickupMessage, message, "Sorry.", getResources().getColor(R.color.color_orange), false);
            }

            // Tapping the row toggles the box. The box's listener below copies the new state into
            // unusedConfirmed, which submitReplace checks.
            llUnusedConfirmation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cbUnusedConfirmation.isChecked()) {
                        cbUnusedConfirmation.setChecked(false);
                    } else {
                        cbUnusedConfirmation.setChecked(true);
                    }
                }
            });

            cbUnusedConfirmation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    unusedConfirmed = isChecked;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the parts with ", " and puts " - " before the zip code, giving the form address1,
     * locality, city, state, country - zip. The landmark is inserted after address1 only when it
     * is non-null and non-empty.
     */
    private String formatAddress(AddressDetails order) {
        String address = "";

        try {
            if(order.getLandmark() == null || order.getLandmark().equals("")) {
                address = order.getAddress1() + ", " +
                        order.getLocality() + ", " +
                        order.getCity() + ", " +
                        order.getStateName() + ", " +
                        order.getCountryName() + " - " +
                        order.getZipCode();
            } else {
                address = order.getAddress1() + ", " +
                        order.getLandmark() + ", " +
                        order.getLocality() + ", " +
                        order.getCity() + ", " +
                        order.getStateName() + ", " +
                        order.getCountryName() + " - " +
                        order.getZipCode();
            }
        } catch (Exception e) {
            // On an exception, the empty starting value is returned, so the view shows no address
            // text.
            e.printStackTrace();
        }

        return address;
    }

    private void setupLineItems(final OrderHistoryDetails data, final List<String> reasons) {
        try {
            // Setup line items.
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_line_items);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // With nested scrolling off, the list scrolls along with its enclosing layout instead
            // of scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);

            // Adapter positions index this filtered list and the replacements slots, not the
            // order's full line item list.
            modifiableLineItems = filterModifiableItems(data.getOrderData().getLineItems());
            // Creates one null slot per modifiable item before any adapter listener can fire.
            resetReplacements(modifiableLineItems.size());

            // Setup recycler view adapter.
            OrderReplaceAdapter lineItemAdapter = new OrderReplaceAdapter(OrderReplaceActivity.this,
                    modifiableLineItems, reasons);

            recyclerView.setAdapter(lineItemAdapter);

            // Setup recycler view item state listener. called when the line item checked state changes.
            lineItemAdapter.setLineItemStateListener(new OrderReplaceAdapter.ILineItemStateListener() {
                @Override
                public void onLineItemStateChange(View view, int position, boolean isChecked) {
                    // Both the checkbox and the product row report tick changes. Changes from any
                    // other view id are ignored.
                    switch (view.getId()) {
                        case R.id.cb_line_item:
                        case R.id.rl_product_info_holder:
                            updateReplacement(isChecked, position, reasons);
                            break;
                    }
                }
            });

            lineItemAdapter.setReasonsSelectionListener(new OrderReplaceAdapter.IReasonsSelectionListener() {
                @Override
                public void onReasonsSelected(View view, int position, int lineItemPosition) {
                    // Spinner positions line up with indexes in reasons. While the line is
                    // unchecked its slot is null; the catch below absorbs that case.
                    try {
                        LineItemReplace lineItemReplace = replacements.get(lineItemPosition);
                        lineItemReplace.setReasonForReplacement(reasons.get(position));
                        replacements.set(lineItemPosition, lineItemReplace);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            lineItemAdapter.setQuantitySelectionListener(new OrderReplaceAdapter.IQuantitySelectionListener() {
                @Override
                public void onQuantitySelected(View view, int quantity, int lineItemPosition) {
                    // An unchecked line has no slot, so its quantity is not kept.
                    LineItemReplace lineItemReplace = replacements.get(lineItemPosition);
                    if (lineItemReplace == null) {
                        return;
                    }
                    // Overwrites any earlier quantity. Untouched, it stays at the 1 set in
                    // updateReplacement.
                    lineItemReplace.setQuantityToReplace(quantity);
                    replacements.set(lineItemPosition, lineItemReplace);
                }
            });

            lineItemAdapter.setSizeSelectionListener(new OrderReplaceAdapter.ISizeSelectionListener() {
                @Override
                public void onSizeSelected(View view, int stockSizePosition, String variantIdString, int lineItemPosition) {
                    // An unchecked line has no slot, so its size is not kept.
                    LineItemReplace lineItemReplace = replacements.get(lineItemPosition);
                    if (lineItemReplace == null) {
                        return;
                    }
                    // The variant id from the chosen size replaces the default set in
                    // updateReplacement.
                    lineItemReplace.setReplacementVariantId(variantIdString);
                    replacements.set(lineItemPosition, lineItemReplace);
                }
            });

            lineItemAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int pos) {
                    try {
                        // Any item click opens OrderReturnActivity for the same order, whatever
                        // position was clicked.
                        Intent orderReturnIntent = new Intent(OrderReplaceActivity.this, OrderReturnActivity.class);
                        orderReturnIntent.putExtra("extra_order_number", data.getOrderData().getOrderNumber());
                        startActivity(orderReturnIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final TextView tvReplacementPolicyAction = (TextView) findViewById(R.id.tv_replacement_policy_action);
            // Colors and underlines the first "replacement policy" in the message to mark it as
            // tappable.
            highlightText(tvReplacementPolicyAction, getResources().getString(R.string.order_history_replacement_policy_message), "replacement policy", getResources().getColor(R.color.color_orange), true);


            tvReplacementPolicyAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String title = OrderReplaceActivity.this.getString(R.string.replace_policy);
                        Intent webViewIntent = new Intent(OrderReplaceActivity.this, WebViewActivity.class);
                        webViewIntent.putExtra("title", title);
                        // Opens the policy page in WebViewActivity, with the replace_policy string
                        // as its title.
                        webViewIntent.putExtra("url", "https://www.shop.example/policy/returns");
                        startActivity(webViewIntent);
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
     * Keeps only items whose canModify() is true, in their original order. There is no try here,
     * so a null list throws into setupLineItems' catch, and the adapter is never set.
     */
    private List<LineItem> filterModifiableItems(List<LineItem> items) {
        List<LineItem> filtered = new ArrayList<>();
        for (LineItem item : items) {
            if (item.canModify()) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * @param count size of replacement list.
     */
    private void resetReplacements(int count) {
        // The list is cleared first, so a repeated call gives exactly count slots rather than
        // appending more. For example, count 3 gives [null, null, null].
        replacements.clear();
        for (int i = 0; i < count; i++) {
            replacements.add(null);
        }
    }

    /**
     * Ticking creates a fresh slot with defaults, and unticking sets the slot back to null. Any
     * reason, quantity or size picked earlier is discarded on untick.
     */
    private void updateReplacement(boolean isChecked, int position, List<String> reasons) {
        try {
            LineItem lineItem = modifiableLineItems.get(position);

            if (isChecked) {
                // Defaults: quantity 1, the first reason, and the item's own variant as both the
                // original and the replacement variant.
                LineItemReplace lineItemReplace = new LineItemReplace();
                lineItemReplace.setVariantId(String.valueOf(lineItem.getVariantId()));
                lineItemReplace.setReplacementVariantId(String.valueOf(lineItem.getVariantId()));
                lineItemReplace.setQuantityToReplace(1);
                // If reasons is empty, get(0) throws and the catch leaves the slot as it was, so
                // the item is not counted as ticked.
                lineItemReplace.setReasonForReplacement(reasons.get(0));

                // The replacement variant set above is kept only when the item has no size.
                // Otherwise the first stock size's variant is used.
                if (modifiableLineItems.get(position).getProductSize() == null) {
                    lineItemReplace.setReplacementVariantId(String.valueOf(modifiableLineItems.get(position).getVariantId()));
                } else {
                    // For a sized item, the first stock size's variant becomes the default
                    // replacement until a size is picked in the adapter.
                    lineItemReplace.setReplacementVariantId(((Stocksize) modifiableLineItems.get(position).getStockSizes().get(0)).getVariant_idString());
                }

                // The slot index equals the adapter position. That is why replacements must have
                // the same length as modifiableLineItems.
                replacements.set(position, lineItemReplace);
            } else {
                replacements.set(position, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
