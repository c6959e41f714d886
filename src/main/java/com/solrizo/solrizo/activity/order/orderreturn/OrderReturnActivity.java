/*
 * Shows a return form for one past order and sends the user's return request to the server.
 * Loading runs in a fixed chain: the return reasons are fetched first, only a usable reason list
 * starts the order-details request, and only loaded details bind the views, with that reason list
 * passed along through each step. Item choices live in lineItemReturns, which is aligned by index
 * with returnableLineItems; a null slot means the item is not selected. Address choice,
 * self-shipping and the unused confirmation are kept in boolean fields that the view listeners and
 * onActivityResult update and the submit path reads. A successful submit opens the confirmation
 * screen and closes this one.
 */
package com.solrizo.solrizo.activity.order.orderreturn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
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
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.adapters.orders.orderreturn.OrderReturnAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.requestmodel.orderhistory.LineItemReturn;
import models.requestmodel.orderhistory.OrderHistoryDetail;
import models.requestmodel.orderhistory.OrderReturn;
import models.responsemodel.orderhistory.LineItem;
import models.responsemodel.orderhistory.OrderHistoryDetails;
import models.responsemodel.orderhistory.OrderReplaceResponse;
import models.responsemodel.orderhistory.OrderReturnReason;
import models.responsemodel.orderhistory.changeaddress.AddressDetails;
import models.responsemodel.orderhistory.changeaddress.OrderReturnAddress;

/**
 * Every request this screen queues carries TAG, so one cancelAll in onDestroy stops whichever of
 * the reasons, details or return calls is still pending.
 */
public class OrderReturnActivity extends BaseActivity {

    public static final String EXTRA_ORDER_DETAIL = "extra_order_detail";
    /**
     * Intent key for the order number string; fetchOrderDetails reads it and sends it as the order
     * to look up.
     */
    public static final String EXTRA_ORDER_NUMBER = "extra_order_number";
    /**
     * Used as the Volley request tag for all three requests, so they can be cancelled together.
     */
    private static final String TAG = OrderReturnActivity.class.getSimpleName();
    /*
     * List of line items which can be returned
     */
    private List<LineItem> returnableLineItems;
    /*
     * List of line item to be returned
     */
    private List<LineItemReturn> lineItemReturns = new ArrayList<>();
    /*
     * Flag to check if the current order address is selected for pickup
     */
    private boolean isCurrentAddressSelected = true;
    /*
     * Flag to check if the user confirmed that the items are unused
     */
    private boolean isUnusedConfirmed = true;
    /*
     * Holds the address received from the change address activity if an address is changed
     */
    private OrderReturnAddress newReturnAddress;
    /*
     * Flag to check if an address has been changed or not
     */
    private boolean isAddressChanged;
    /*
     * Flag for self shipped orders
     */
    private boolean isSelfShipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return);
        // Starts the loading chain. Only a successful reasons response leads to the details
        // request, so line items are never bound without a reason list.
        fetchReturnReasons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with TAG, including the reasons, details and return calls.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker's result is handled here; any other request code, or a pick that
        // is not RESULT_OK, leaves the current selection untouched.
        if (requestCode == ChangeAddressActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The picker returns the chosen address under this key. isAddressChanged stops a
                // later setupAddressSelection from locking the original address holder again.
                newReturnAddress = data.getParcelableExtra("extra_order_return_address");
                isAddressChanged = true;
                showNewAddress(newReturnAddress);
            }
        }
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.order_return);
    }

    /**
     * Posts the intent's order number. On success the parsed details and the reason list from
     * fetchReturnReasons go to onOrderDetailsLoaded.
     */
    private void fetchOrderDetails(final List<String> list) {
        try {
            /*
             * Get order number from intent
             */
            String orderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
            /*
             * Create request bean and web request
             */
            OrderHistoryDetail orderHistoryDetail = new OrderHistoryDetail();
            orderHistoryDetail.setOrderNumber(orderNumber);
            GenericRequest<OrderHistoryDetails> orderHistoryDetailsRequest = new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/order_history_detail", OrderHistoryDetails.class, orderHistoryDetail, new Response.Listener<OrderHistoryDetails>() {
                @Override
                public void onResponse(OrderHistoryDetails orderHistoryDetails) {
                    handleDetails(orderHistoryDetails);
                }

                public void handleDetails(OrderHistoryDetails orderHistoryDetails) {
                    // The reason list is not kept in a field, so it is carried through this
                    // closure to the line-item adapter and its listeners.
                    onOrderDetailsLoaded(orderHistoryDetails, list);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    // On failure only the spinner is hidden. The content holder that
                    // fetchReturnReasons hid stays hidden, and no message is shown.
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }
            });
            // 60-second timeout, zero retries and no backoff, so this POST goes out at most once
            // per call.
            orderHistoryDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0f));
            // Responses are not read from or stored in the Volley cache, so each visit shows the
            // order state the server returns now.
            orderHistoryDetailsRequest.setShouldCache(false);
            orderHistoryDetailsRequest.setTag(TAG);
            VolleySingleton.getInstance().addToRequestQueue(orderHistoryDetailsRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner is hidden before the null check so it also goes away when the details are
     * missing. In that case the content stays hidden.
     */
    private void onOrderDetailsLoaded(OrderHistoryDetails details, List<String> list) {
        try {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            if (details == null) {
                return;
            }
            /*
             * Make the content holder visible
             */
            findViewById(R.id.ll_content_holder).setVisibility(View.VISIBLE);
            /*
             * Load all other views on the layout
             */
            setupRefundDetails(details); // COD details
            // Each setup method catches its own exceptions, so a failure in one still lets the
            // later ones run. setupLineItems sizes lineItemReturns, and setupReturnAction comes
            // last so the submit button is wired after the state it reads exists.
            setupLineItems(details, list); // Line Items
            setupOrderInfo(details); // Order date and order number
            setupAddress(details); // Address and reverse pickup details
            setupUnusedConfirmation(); // Unused confirmation
            setupReturnAction(details); // Return action
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The refund card with the bank fields is shown only for cash-on-delivery orders.
     * setupReturnAction validates those same fields under the same isCod check, so hidden fields
     * are never required.
     */
    private void setupRefundDetails(OrderHistoryDetails details) {
        try {
            CardView cardView = (CardView) findViewById(R.id.cv_return_refund);
            if (details.getOrderData().isCod()) {
                cardView.setVisibility(View.VISIBLE);
            } else {
                cardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the address picker returns. It shows the new address card, sets isSelfShipped
     * from the server message, and moves the selection to the new address.
     */
    private void showNewAddress(OrderReturnAddress orderReturnAddress) {
        try {
            RelativeLayout rlAddressHolder = (RelativeLayout) findViewById(R.id.rl_address_holder);
            CheckBox cbSelectedAddress = (CheckBox) findViewById(R.id.cb_selected_address);
            /*
             * Enable the current address holder so the user can switch back to it
             */
            cbSelectedAddress.setChecked(true);
            // setupAddressSelection locks the original holder when no address was changed.
            // Enabling it here lets the user tap back to the order's own address.
            rlAddressHolder.setEnabled(true);
            rlAddressHolder.setClickable(true);
            /*
             * Make the new address cardView as visible
             */
            findViewById(R.id.rl_new_address_holder).setVisibility(View.VISIBLE);
            /*
             * Populate the cardView with the new address details
             */
            TextView tvNameNewAddress = (TextView) findViewById(R.id.tv_name_new);
            TextView tvAddressNewAddress = (TextView) findViewById(R.id.tv_address_new);
            TextView tvContactsNewAddress = (TextView) findViewById(R.id.tv_contacts_new);
            TextView tvReversePickupMessageNewAddress = (TextView) findViewById(R.id.tv_reverse_pickup_message_new);
            /*
             * Fill all data
             */
            tvNameNewAddress.setText(orderReturnAddress.getAddressDetails().getFirstName());
            tvAddressNewAddress.setText(formatAddress(orderReturnAddress.getAddressDetails()));
            tvContactsNewAddress.setText(orderReturnAddress.getAddressDetails().getPhone());
            CheckBox cbSelectedNewAddress = (CheckBox) findViewById(R.id.cb_new_selected_address);
            // A message equal to "self_shipped", ignoring case, means the new address has no
            // reverse pickup. isSelfShipped reaches the confirmation screen only while the new
            // address stays selected.
            if (orderReturnAddress.getMessage().equalsIgnoreCase("self_shipped")) {
                isSelfShipped = true;
                String reservePickupMessage = getResources().getString(R.string.order_history_reverse_pickup_not_available_message);
                tvReversePickupMessageNewAddress.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_black_gold_navrang));
                // Only the first occurrence of "Sorry." in the message is coloured orange; the
                // rest keeps the colour set on the line above.
                setHighlightedText(tvReversePickupMessageNewAddress, reservePickupMessage, "Sorry.", getResources().getColor(R.color.color_orange), false);
            } else {
                isSelfShipped = false;
                String reversePickupAvailable = getResources().getString(R.string.order_history_reverse_pickup_message);
                tvReversePickupMessageNewAddress.setText(reversePickupAvailable);
                tvReversePickupMessageNewAddress.setTextColor(getResources().getColor(R.color.color_orange));
            }
            /*
             * Enable and disable the check boxes for current and new addresses
             */
            cbSelectedAddress.setChecked(false);
            // Checking and then unchecking the current box fires its listener from
            // setupAddressSelection, which ends with isCurrentAddressSelected false. The next line
            // sets the flag to false directly as well.
            cbSelectedNewAddress.setChecked(true);
            isCurrentAddressSelected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the message as spannable text, then colours, and underlines if asked, the first
     * occurrence of colorString. Example: "Read our return policy" with "return policy" gives
     * start 9 and end 22.
     */
    private void setHighlightedText(TextView tvTextView, String message, String colorString, int color, boolean underline) {
        try {
            tvTextView.setText(message, TextView.BufferType.SPANNABLE);
            Spannable sSpannable = (Spannable) tvTextView.getText();
            // If colorString is not in the message, indexOf gives -1 and setSpan throws. The catch
            // then leaves the plain text that was already set.
            int iStartIndexString = message.indexOf(colorString);
            int iEndIndexString = iStartIndexString + colorString.length();
            sSpannable.setSpan(new ForegroundColorSpan(color), iStartIndexString, iEndIndexString, 0);
            if (underline)
                sSpannable.setSpan(new UnderlineSpan(), iStartIndexString, iEndIndexString, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the content while loading and requests the reason list. A usable list chains into
     * fetchOrderDetails. Null data or a network error hides the spinner and shows a generic error
     * toast.
     */
    private void fetchReturnReasons() {
        try {
            /*
             * Hide the content holder as it will take some time to load the data
             */
            findViewById(R.id.ll_content_holder).setVisibility(View.GONE);
            /*
             * Create a request to fetch reasons for return
             */
            GenericRequest<OrderReturnReason> genericRequest = new GenericRequest<>("https://www.shop.example/api/v1/order_replacement_reasons", OrderReturnReason.class, new Response.Listener<OrderReturnReason>() {
                @Override
                public void onResponse(OrderReturnReason orderReturnReason) {
                    handleReasons(orderReturnReason);
                }

                public void handleReasons(OrderReturnReason orderReturnReason) {
                    /*
                     * Load the order details once the reasons are available
                     */
                    if (orderReturnReason == null || orderReturnReason.getReturnReasons() == null) {
                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        Toast.makeText(OrderReturnActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The list is passed on rather than stored. Index 0 of it becomes the default
                    // reason for each newly selected item in updateLineItemReturn.
                    fetchOrderDetails(orderReturnReason.getReturnReasons());
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    Toast.makeText(OrderReturnActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
            // Same single-attempt, 60-second, uncached policy as the details request.
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0f));
            genericRequest.setShouldCache(false);
            genericRequest.setTag(TAG);
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the submit button. The checks run in a fixed order: items, then the COD bank fields,
     * then the unused confirmation. The first failing check shows its toast and stops, so each tap
     * shows at most one message.
     */
    private void setupReturnAction(final OrderHistoryDetails details) {
        try {
            // COD details
            final EditText etCustomerName = (EditText) findViewById(R.id.et_customer_name);
            final EditText etBankName = (EditText) findViewById(R.id.et_bank_name);
            final EditText etIFSCCode = (EditText) findViewById(R.id.et_bank_ifsc);
            final EditText etAccountNumber = (EditText) findViewById(R.id.et_account_number);
            /*
             * Complete the return action and send the data to server for processing
             */
            TextView tvRequestReturnAction = (TextView) findViewById(R.id.tv_request_return_action);
            tvRequestReturnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*
                     * Get all the line item selected and send the request if there is at least one item selected
                     */
                    List<LineItemReturn> list = getSelectedLineItemReturns();
                    // An empty list means every slot in lineItemReturns is null, so no item is
                    // ticked.
                    if (list.size() == 0) {
                        showToast(getString(R.string.no_item_selected));
                        return;
                    }
                    /*
                     * For COD orders validate return refund form (Name, Bank name, IFSC, Account number)
                     */
                    if (details.getOrderData().isCod()) {
                        // Name, bank name and account number only need to be non-empty. The IFSC
                        // code must also match its pattern.
                        if (!isValidCustomerName(etCustomerName)) {
                            showToast(getString(R.string.invalid_name));
                            return;
                        }
                        if (!isValidBankName(etBankName)) {
                            showToast(getString(R.string.invalid_bank_name));
                            return;
                        }
                        if (!isValidIfscCode(etIFSCCode)) {
                            showToast(getString(R.string.invalid_ifsc_code));
                            return;
                        }
                        if (!isValidAccountNumber(etAccountNumber)) {
                            showToast(getString(R.string.invalid_account_number));
                            return;
                        }
                    }
                    /*
                     * Validate the unused confirmation
                     */
                    if (!isUnusedConfirmed) {
                        // The flag starts true and changes only through the unused checkbox
                        // listener, so this check fails only after the user has unticked that box.
                        showToast(getString(R.string.item_unused_confirmation));
                        return;
                    }
                    /*
                     * Create the request to send the return
                     */
                    sendReturnRequest(details, list);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the OrderReturn body from the form, the chosen pickup address and the selected items.
     * It then shows a blocking dialog, queues the POST and logs an analytics event.
     */
    private void sendReturnRequest(OrderHistoryDetails details, List<LineItemReturn> list) {
        try {
            /*
             * Refund form fields
             */
            EditText etCustomerName = (EditText) findViewById(R.id.et_customer_name);
            EditText etBankName = (EditText) findViewById(R.id.et_bank_name);
            EditText etIFSCCode = (EditText) findViewById(R.id.et_bank_ifsc);
            EditText etAccountNumber = (EditText) findViewById(R.id.et_account_number);
            /*
             * Create the request
             */
            final EditText etRemarks = (EditText) findViewById(R.id.et_replacement_comment);
            AddressDetails addressDetails;
            // The pickup address follows isCurrentAddressSelected. newReturnAddress is read only
            // after showNewAddress has set that flag to false.
            if (isCurrentAddressSelected) {
                addressDetails = details.getOrderData().getAddress();
            } else {
                addressDetails = newReturnAddress.getAddressDetails();
            }
            // Both the chosen address and the order's own address are needed, because the body
            // carries the old address id as well as the new one.
            if (addressDetails == null || details.getOrderData().getAddress() == null) {
                showToast(getString(R.string.something_went_wrong));
                return;
            }
            final OrderReturn orderReturn = new OrderReturn();
            orderReturn.setToken(SharedPreferenceData.getSpreeToken());
            orderReturn.setOrderNumber(details.getOrderData().getOrderNumber());
            orderReturn.setListLineItemReturn(list);
            orderReturn.setRemarks(etRemarks.getText().toString());
            // Name, bank name and IFSC are upper-cased before sending, so a lower-case IFSC that
            // passed validation reaches the server in upper case. Remarks and the account number
            // are sent as typed.
            orderReturn.setAccountHolderName(etCustomerName.getText().toString().toUpperCase());
            orderReturn.setBankName(etBankName.getText().toString().toUpperCase());
            orderReturn.setIfscCode(etIFSCCode.getText().toString().toUpperCase());
            orderReturn.setAccountNumber(etAccountNumber.getText().toString());
            orderReturn.setToken(SharedPreferenceData.getSpreeToken());
            // The old id is the order's address. The new and selected ids are both the chosen
            // address, so with the current address selected all three ids are equal.
            orderReturn.setOldAddressId(details.getOrderData().getAddress().getAddressId());
            orderReturn.setNewAddressId(addressDetails.getAddressId());
            orderReturn.setSelectedAddressId(addressDetails.getAddressId());
            orderReturn.setChannel("android");
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            // The dialog cannot be dismissed by the user, which blocks another submit while
            // waiting. Both the success and the error listener dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            GenericRequest<OrderReplaceResponse> request = new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/order_return", OrderReplaceResponse.class, orderReturn, new Response.Listener<OrderReplaceResponse>() {
                @Override
                public void onResponse(OrderReplaceResponse orderReplaceResponse) {
                    handleReplaceResponse(orderReplaceResponse);
                }

                public void handleReplaceResponse(OrderReplaceResponse orderReplaceResponse) {
                    try {
                        progressDialog.dismiss();
                        if (orderReplaceResponse == null || orderReplaceResponse.getSuccess() == null) {
                            Toast.makeText(OrderReturnActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Success is a string compare against "true". Any other value shows the
                        // server's message and keeps the form open.
                        if (orderReplaceResponse.getSuccess().equals("true")) {
                            Intent iConfirmation = new Intent(OrderReturnActivity.this, ConfirmationActivity.class);
                            iConfirmation.putExtra("extra_is_return_confirmation", true);
                            // Self-shipped is reported only when the new address is selected; with
                            // the order's own address it is false.
                            iConfirmation.putExtra("extra_is_self_shipped", isCurrentAddressSelected ? false : isSelfShipped);
                            startActivity(iConfirmation);
                            // Finishing removes this screen, so going back from the confirmation
                            // does not return to a form that was already submitted.
                            finish();
                        } else {
                            // Concatenating with "" turns a missing message into the text "null"
                            // instead of a null argument to makeText.
                            Toast.makeText(OrderReturnActivity.this, "" + orderReplaceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    // The error path only dismisses the dialog; no message is shown and the form
                    // stays as filled in.
                    progressDialog.dismiss();
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0f));
            request.setShouldCache(false);
            request.setTag(TAG);
            VolleySingleton.getInstance().addToRequestQueue(request);
            // The analytics event is sent right after queuing, before any server answer, with the
            // order number and the selected list's toString.
            GATrackingActivity.sendEventOnGA("ORDER RETURN", "RETURN REQUESTED", "Order Number, Returned requested items", details.getOrderData().getOrderNumber() + ", " + list.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compacts the index-aligned lineItemReturns into a new list of its non-null entries. For
     * example, slots [A, null, B] give [A, B], and no ticked items give an empty list.
     */
    private List<LineItemReturn> getSelectedLineItemReturns() {
        List<LineItemReturn> returnList = new ArrayList<>();
        try {
            for (LineItemReturn lineItemReturn : lineItemReturns) {
                if (lineItemReturn != null) {
                    returnList.add(lineItemReturn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * All the validation methods
     */
    private boolean isValidAccountNumber(EditText editText) {
        // Only checks that the field exists and is not empty, so any characters, including spaces
        // alone, pass.
        return editText != null && !editText.getText().toString().isEmpty();
    }

    private boolean isValidIfscCode(EditText editText) {
        try {
            // Empty or missing text fails before the pattern is compiled.
            if (editText == null || editText.getText().toString().isEmpty()) {
                return false;
            }
            // The text must be four letters followed by seven digits, for example
            // "ABCD0123456". Lower case passes here because the value is upper-cased when sent.
            // The pattern is anchored at both ends, so the whole text must match.
            String IFSC_PATTERN = "^[A-Za-z]{4}[0-9]{1}[0-9]{6}$";
            Pattern pattern = Pattern.compile(IFSC_PATTERN);
            Matcher matcher = pattern.matcher(editText.getText().toString());
            return matcher.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isValidBankName(EditText editText) {
        // Same non-empty rule as the account number.
        return editText != null && !editText.getText().toString().isEmpty();
    }

    private boolean isValidCustomerName(EditText editText) {
        // Same non-empty rule; the value is upper-cased only when it is sent.
        return editText != null && !editText.getText().toString().isEmpty();
    }

    private void showToast(String alertMessage) {
        try {
            Toast.makeText(this, alertMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a tap on the whole row toggle the checkbox and copies the checkbox state into
     * isUnusedConfirmed, which the submit handler reads.
     */
    private void setupUnusedConfirmation() {
        try {
            /*
             * Unused confirmation button and action
             */
            CardView cvUnusedConfirmation = (CardView) findViewById(R.id.cv_unused_confirmation);
            final LinearLayout llUnusedConfirmation = (LinearLayout) cvUnusedConfirmation.findViewById(R.id.ll_unused_confirmation);
            final CheckBox cbUnusedConfirmation = (CheckBox) cvUnusedConfirmation.findViewById(R.id.cb_unused_confirmation);
            llUnusedConfirmation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling through setChecked fires the change listener below, so taps on the
                    // row and on the box itself both update the flag.
                    if (cbUnusedConfirmation.isChecked()) {
                        cbUnusedConfirmation.setChecked(false);
                    } else {
                        cbUnusedConfirmation.setChecked(true);
                    }
                }
            });
            cbUnusedConfirmation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isUnusedConfirmed = b;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters the order's items down to those that can be modified, fills lineItemReturns with one
     * null slot per item, and connects adapter callbacks that write into that list by index.
     */
    private void setupLineItems(OrderHistoryDetails details, final List<String> list) {
        try {
            RecyclerView rvLineItems = (RecyclerView) findViewById(R.id.rv_line_items);
            rvLineItems.setLayoutManager(new LinearLayoutManager(this));
            rvLineItems.setNestedScrollingEnabled(false);
            // The indexes the adapter reports are positions in this filtered list, not in the full
            // order, so lineItemReturns must have the same length and order.
            returnableLineItems = getModifiableLineItems(details.getOrderData().getLineItems());
            resetLineItemReturns(returnableLineItems.size());
            OrderReturnAdapter orderReturnAdapter = new OrderReturnAdapter(this, returnableLineItems, list);
            rvLineItems.setAdapter(orderReturnAdapter);
            orderReturnAdapter.setLineItemStateListener(new OrderReturnAdapter.ILineItemStateListener() {
                @Override
                public void onLineItemStateChange(View view, int index, boolean isSelected) {
                    // Taps on the checkbox and on the product row both count as a selection
                    // change; other view ids are ignored.
                    switch (view.getId()) {
                        case R.id.cb_line_item:
                        case R.id.rl_product_info_holder: {
                            /*
                             * Update the line item in the return list
                             */
                            updateLineItemReturn(isSelected, index, list);
                            break;
                        }
                    }
                }
            });
            orderReturnAdapter.setQuantitySelectionListener(new OrderReturnAdapter.IQuantitySelectionListener() {
                @Override
                public void onQuantitySelected(View view, int quantity, int index) {
                    // An unselected item has no entry in its slot, so its quantity is skipped; any
                    // value overwrites the entry of a selected item.
                    LineItemReturn lineItemReturn = lineItemReturns.get(index);
                    if (lineItemReturn == null) {
                        return;
                    }
                    lineItemReturn.setQuantityToReturn(quantity);
                    lineItemReturns.set(index, lineItemReturn);
                }
            });
            orderReturnAdapter.setReasonsSelectionListener(new OrderReturnAdapter.IReasonsSelectionListener() {
                @Override
                public void onReasonsSelected(View view, int position, int index) {
                    // Position 0 is not applied. The item keeps its current reason, which for a
                    // newly selected item is already list.get(0).
                    if (position == 0) {
                        return;
                    }
                    LineItemReturn lineItemReturn = lineItemReturns.get(index);
                    // The spinner position maps straight into the reason list given to the
                    // adapter; for example, position 2 stores list.get(2).
                    lineItemReturn.setReasonForReturn(list.get(position));
                    lineItemReturns.set(index, lineItemReturn);
                }
            });
            TextView tvReplacementPolicy = (TextView) findViewById(R.id.tv_replacement_policy_action);
            // Underlines the phrase "return policy" in orange so it reads as the link that the
            // click listener below opens.
            setHighlightedText(tvReplacementPolicy, getResources().getString(R.string.order_history_return_policy_message), "return policy", getResources().getColor(R.color.color_orange), true);
            tvReplacementPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens the return policy page in the in-app web view, with the localized
                        // policy string as its title.
                        String returnPolicy = getString(R.string.return_policy);
                        Intent intent = new Intent(OrderReturnActivity.this, WebViewActivity.class);
                        intent.putExtra("title", returnPolicy);
                        intent.putExtra("url", "https://www.shop.example//policy/returns");
                        startActivity(intent);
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
     * Keeps only the items whose canModify is true, in their original order. A null input is
     * caught and gives an empty list, and a failure partway keeps the items gathered so far.
     */
    private List<LineItem> getModifiableLineItems(List<LineItem> actualList) {
        List<LineItem> list = new ArrayList<>();
        try {
            for (LineItem lineItem : actualList) {
                if (lineItem.canModify()) {
                    list.add(lineItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Selecting builds a fresh entry with quantity 1 and the first reason, replacing any earlier
     * quantity or reason; deselecting nulls the slot. Example: tick item 2, pick quantity 3,
     * untick and tick again, and slot 2 holds quantity 1.
     */
    private void updateLineItemReturn(boolean isSelected, int index, List<String> list) {
        try {
            LineItem lineItem = returnableLineItems.get(index);
            if (isSelected) {
                LineItemReturn lineItemReturn = new LineItemReturn();
                // The variant id is sent as a string, whatever type getVariantId returns.
                lineItemReturn.setVariantId(String.valueOf(lineItem.getVariantId()));
                lineItemReturn.setQuantityToReturn(1);
                lineItemReturn.setReasonForReturn(list.get(0));
                lineItemReturns.set(index, lineItemReturn);
            } else {
                lineItemReturns.set(index, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears, then adds size nulls, so set(index, ...) is valid for each adapter index and a
     * second call does not grow the list. For example, size 3 gives [null, null, null].
     */
    private void resetLineItemReturns(int size) {
        try {
            lineItemReturns.clear();
            for (int i = 0; i < size; i++) {
                lineItemReturns.add(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selection listeners are wired before the null check, so they exist even for an order
     * without an address. The rest fills the current address card and the pickup message.
     */
    private void setupAddress(final OrderHistoryDetails orderHistoryDetails) {
        try {
            setupAddressSelection();
            if (orderHistoryDetails.getOrderData().getAddress() == null) {
                return;
            }
            /*
             * Hide the unused confirmation
             */
            findViewById(R.id.ll_unused_confirmation).setVisibility(View.GONE);
            // When the order has an address, the unused confirmation row was hidden just above;
            // isUnusedConfirmed then keeps its starting value unless the box was already changed.
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            TextView tvAddress = (TextView) findViewById(R.id.tv_address);
            TextView tvContact = (TextView) findViewById(R.id.tv_contacts);
            TextView tvReversePickupMessage = (TextView) findViewById(R.id.tv_reverse_pickup_message);
            RelativeLayout rlChangeAddress = (RelativeLayout) findViewById(R.id.rl_add_or_change_pickup_address_holder);
            /*
             * Set the current address data
             */
            AddressDetails addressDetails = orderHistoryDetails.getOrderData().getAddress();
            tvName.setText(addressDetails.getFirstName());
            tvAddress.setText(formatAddress(addressDetails));
            tvContact.setText(addressDetails.getPhone());
            /*
             * Click for change address
             */
            rlChangeAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picked address comes back in onActivityResult under
                    // ChangeAddressActivity.REQUEST_CODE and is shown by showNewAddress.
                    Intent intent = new Intent(OrderReturnActivity.this, ChangeAddressActivity.class);
                    startActivityForResult(intent, ChangeAddressActivity.REQUEST_CODE);
                }
            });
            /*
             * Show messages based on reverse pickup status
             */
            if (addressDetails.isCourierAvailable()) {
                // The message depends on courier availability for the current address.
                // isSelfShipped is not changed here, because it only matters when the new address
                // is selected.
                String reversePickupAvailable = getResources().getString(R.string.order_history_reverse_pickup_message);
                tvReversePickupMessage.setText(reversePickupAvailable);
                tvReversePickupMessage.setTextColor(getResources().getColor(R.color.color_orange));
            } else {
                String reservePickupMessage = getResources().getString(R.string.order_history_reverse_pickup_not_available_message);
                tvReversePickupMessage.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_black_gold_navrang));
                setHighlightedText(tvReversePickupMessage, reservePickupMessage, "Sorry.", getResources().getColor(R.color.color_orange), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatAddress(AddressDetails addressDetails) {
        String address = "";
        try {
            if (addressDetails.getLandmark() == null || addressDetails.getLandmark().equals("")) {
                address = addressDetails.getAddress1() + ", " + addressDetails.getLocality() + ", " + addressDetails.getCity() + ", " + addressDetails.getStateName() + ", " + addressDetails.getCountryName() + " - " + addressDetails.getZipCode();
            } else {
                address = addressDetails.getAddress1() + ", " + addressDetails.getLandmark() + ", " + addressDetails.getLocality() + ", " + addressDetails.getCity() + ", " + addressDetails.getStateName() + ", " + addressDetails.getCountryName() + " - " + addressDetails.getZipCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Keeps the two address checkboxes mutually exclusive through taps on their holder rows, and
     * keeps isCurrentAddressSelected in step with the current-address box.
     */
    private void setupAddressSelection() {
        try {
            /*
             * Address views
             */
            RelativeLayout rlAddressHolder = (RelativeLayout) findViewById(R.id.rl_address_holder);
            final RelativeLayout rlNewAddressHolder = (RelativeLayout) findViewById(R.id.rl_new_address_holder);
            final CheckBox cbSelectedAddress = (CheckBox) findViewById(R.id.cb_selected_address);
            final CheckBox cbSelectedNewAddress = (CheckBox) findViewById(R.id.cb_new_selected_address);
            // Without a changed address the order's own address is the only choice, so it is
            // checked and locked. showNewAddress enables the holder again.
            if (!isAddressChanged) {
                cbSelectedAddress.setChecked(true);
                cbSelectedAddress.setClickable(false);
                rlAddressHolder.setClickable(false);
                rlAddressHolder.setEnabled(false);
            }
            cbSelectedAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // This is the only listener that writes the flag from the UI. The new-address
                    // box sets it only indirectly, by unchecking this one.
                    isCurrentAddressSelected = b;
                }
            });
            rlAddressHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder tap acts only when its box is unchecked, so repeated taps on the
                    // selected address change nothing.
                    if (!cbSelectedAddress.isChecked()) {
                        cbSelectedAddress.setChecked(true);
                        cbSelectedNewAddress.setChecked(false);
                    }
                }
            });
            rlNewAddressHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!cbSelectedNewAddress.isChecked()) {
                        cbSelectedNewAddress.setChecked(true);
                        cbSelectedAddress.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the order date and number as the server sends them, without reformatting.
     */
    private void setupOrderInfo(OrderHistoryDetails orderHistoryDetails) {
        try {
            TextView tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
            TextView tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
            tvOrderDate.setText(orderHistoryDetails.getOrderData().getOrderDate());
            tvOrderNumber.setText(orderHistoryDetails.getOrderData().getOrderNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
