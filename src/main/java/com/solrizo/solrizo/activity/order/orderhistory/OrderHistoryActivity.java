/*
 * Shows the signed-in or guest user's orders as a paged list and lets them act on each order.
 * onCreate wires the RecyclerView and asks for page 1 through loadOrders, and onOrdersLoaded
 * appends each page. The adapter's load-more callback asks for the next page until pageCount is
 * reached. Taps on an order's action label go through handleOrderAction to cancel, return, track,
 * replace or modify it, and taps elsewhere on the row open the order details. Every network
 * request shares TAG, so onStop can cancel them together, and onResume sends again a page request
 * that was dropped that way.
 */
package com.solrizo.solrizo.activity.order.orderhistory;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.order.common.ConfirmationActivity;
import com.solrizo.solrizo.activity.order.orderdetails.OrderDetailsActivity;
import com.solrizo.solrizo.activity.order.ordermodification.OrderModificationActivity;
import com.solrizo.solrizo.activity.order.orderreplacement.OrderReplaceActivity;
import com.solrizo.solrizo.activity.order.orderreturn.OrderReturnActivity;
import com.solrizo.solrizo.activity.order.ordertracking.TrackShipmentActivity;
import com.solrizo.solrizo.adapters.orders.orderhistory.OrderHistoryAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import models.requestmodel.orderhistory.AlternateOrderReplace;
import models.requestmodel.orderhistory.OrderCancel;
import models.requestmodel.orderhistory.OrderHistory;
import models.responsemodel.orderhistory.AlternateOrderReplaceResponse;
import models.responsemodel.orderhistory.Order;
import models.responsemodel.orderhistory.OrderCancelReasons;
import models.responsemodel.orderhistory.OrderCancelReasonsMapping;
import models.responsemodel.orderhistory.OrderCancelResponse;
import models.responsemodel.orderhistory.OrdersHistory;

/**
 * Keeps the loaded orders in a list that the adapter shares. A null entry in that list stands for
 * the loading row at the bottom while a later page is on its way.
 */
public class OrderHistoryActivity extends BaseActivity
{
    private static final String TAG = "OrderHistoryActivity";
    /**
     * Built in setupOrderList over the same orders list, so every change to orders must be
     * followed by a matching notify call on this adapter.
     */
    private OrderHistoryAdapter orderAdapter;
    private List<Order> orders;
    /**
     * Kept as a float so that the total count divided by it keeps its fraction for Math.ceil in
     * onOrdersLoaded; it has to match the page size the server uses.
     */
    private float pageSize = 5;
    /**
     * Total number of pages. It is set only from the page-1 response and stays 0 until then, so
     * onLoadMore does nothing before the first page has arrived.
     */
    private int pageCount;
    /**
     * The highest page requested so far. onLoadMore raises it before sending the request, and the
     * history error listener lowers it again when a later page fails.
     */
    private int currentPage=1;
    /**
     * True from the moment loadOrders sends a page request until its response or error arrives.
     */
    private boolean ordersPending;
    /**
     * Set in onStop when a page request was still pending and the stop cancelled it; onResume then
     * reloads currentPage.
     */
    private boolean ordersCancelled;

    /**
     * Starts this screen from any Context; no extras are needed.
     */
    public static void launch(Context contex)
    {
        Intent intent=new Intent(contex,OrderHistoryActivity.class);
        contex.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        // The adapter must exist before loadOrders, which calls setLoading on it straight away.
        setupOrderList();
        loadOrders(currentPage);
    }

    @Override
    protected String provideToolbarTitle()
    {
        return getString(R.string.my_orders);
    }

    private void setupOrderList()
    {
        try {
            orders = new ArrayList<>();
            final RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rv_order_history);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            orderAdapter = new OrderHistoryAdapter(this, orders, recyclerView);
            recyclerView.setAdapter(orderAdapter);
            // Keeps no recycled views of view type 1, so rows of that type are always inflated
            // fresh instead of being reused.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
            orderAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try
                    {
                        // The clicked view's id decides the action. The two post-order action
                        // labels dispatch on their text, and any other id inside the row opens the
                        // order details screen.
                        Order order = orders.get(position);
                        switch (view.getId()) {
                            case R.id.tv_post_order_action_1:
                            case R.id.tv_post_order_action_2:
                                handleOrderAction(view, order);
                                break;
                            default:
                                openOrderDetails(order);
                                break;
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
            orderAdapter.setLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    try {
                        // Stops when every page is already requested. For example, with pageCount
                        // 3 and currentPage 3, nothing is loaded. Before page 1 has answered,
                        // pageCount is 0, so this also returns.
                        if (pageCount <= currentPage) {
                            return;
                        }
                        // null item shows the loading row at the end of the list
                        orders.add(null);
                        orderAdapter.notifyItemInserted(orders.size() - 1);
                        // Scrolls to the new loading row so the user can see that a page is being
                        // fetched.
                        recyclerView.scrollToPosition(orders.size() - 1);
                        currentPage += 1;
                        loadOrders(currentPage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Cancels every request tagged TAG, which includes the cancel-reason, cancellation and
        // replacement requests as well as the page load. Volley delivers no callback for a
        // cancelled request, so ordersPending stays true when a page load was in flight.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        // Records whether a page load was dropped by the cancel above.
        ordersCancelled = ordersPending;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A page request dropped in onStop is sent again when the screen comes back.
        if (ordersCancelled) {
            loadOrders(currentPage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // openOrderDetails uses REQUEST_CODE_REFRESH. Results from other requests, or
        // non-OK results, are ignored.
        if (requestCode != OrderDetailsActivity.REQUEST_CODE_REFRESH || resultCode != RESULT_OK) return;

        if (data == null) return;

        // A result without this extra counts as a refresh request, because the default is true.
        final boolean shouldRefresh = data.getBooleanExtra("extra_should_refresh", true);
        if (shouldRefresh) {
            // Clears the list and starts again from page 1. pageCount is recomputed when the new
            // first page arrives.
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            currentPage = 1;
            loadOrders(currentPage);
        }
    }

    /**
     * Sends one page request, sets ordersPending, and clears ordersCancelled. Success goes to
     * onOrdersLoaded, and failure is handled inline by undoing the load-more state. Both paths
     * clear the adapter's loading flag.
     */
    private void loadOrders(final int pageNo)
    {
        try
        {
            //set the flag to loading
            orderAdapter.setLoading(true);
            ordersPending = true;
            ordersCancelled = false;
            // Only page 1 swaps the list for the full-screen progress bar. Later pages rely on the
            // null loading row added by onLoadMore.
            if(pageNo==1) {
                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.rv_order_history).setVisibility(View.GONE);
            }

            OrderHistory orderHistory = new OrderHistory();
            orderHistory.setPageNumber(pageNo);

            // A signed-in user is identified by the stored user token and a guest by the guest
            // token, and only one of the two is set.
            if (SharedPreferenceData.isUserLogin())
            {
                orderHistory.setToken(SharedPreferenceData.getSpreeToken());
            }
            else {
                orderHistory.setGuestToken(SharedPreferenceData.getGuestToken());
            }
            // The callbacks use the page number of this request, not currentPage, which may change
            // before the answer arrives.
            final int page = pageNo;
            final GenericRequest<OrdersHistory> historyRequest = new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/order_history", OrdersHistory.class, orderHistory, new Response.Listener<OrdersHistory>() {
                @Override
                public void onResponse(OrdersHistory history)
                {
                    onLoaded(history);
                }
                public void onLoaded(OrdersHistory history)
                {
                    onOrdersLoaded(page, history);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    error.printStackTrace();
                    ordersPending = false;
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    // For a later page, removes the null loading row and lowers currentPage. For
                    // example, if page 3 fails, currentPage goes back to 2 so the next scroll asks
                    // for page 3 again.
                    if (page > 1 && !orders.isEmpty() && orders.get(orders.size() - 1) == null) {
                        orders.remove(orders.size() - 1);
                        // After the removal, orders.size() equals the index the null row had.
                        orderAdapter.notifyItemRemoved(orders.size());
                        currentPage = page - 1;
                    }
                    orderAdapter.setLoading(false);
                    Toast.makeText(OrderHistoryActivity.this, "Request error", Toast.LENGTH_SHORT).show();
                }
            });
            // Waits up to 60 seconds, with no retries and a backoff multiplier of 0.
            historyRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0f));
            // Turns off response caching so each load reflects the server's current order state.
            historyRequest.setShouldCache(false);
            historyRequest.setTag(TAG);
            VolleySingleton.getInstance().addToRequestQueue(historyRequest);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs when a page response arrives. It hides the page-1 spinner and drops the trailing
     * loading row. It then shows the empty state for an empty page 1, works out pageCount from
     * page 1, and appends the orders.
     */
    private void onOrdersLoaded(final int pageNo, OrdersHistory orderHistory)
    {
        try {
            ordersPending = false;
            if(pageNo==1) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.rv_order_history).setVisibility(View.VISIBLE);
            }

            //remove the last item
            if (!orders.isEmpty()) {
                // Drops whatever entry is last. For a later page this is the null loading row
                // added by onLoadMore. On a fresh page 1 the list is empty and nothing is removed.
                int lastIndex = orders.size() - 1;
                orders.remove(lastIndex);
                orderAdapter.notifyItemRemoved(lastIndex);
            }
            orderAdapter.setLoading(false);

            // A null response ends here, after the loading flag has been cleared, so further
            // load-more calls are not blocked.
            if(orderHistory==null) return;
            if(pageNo==1 && (orderHistory.getOrder() == null || orderHistory.getOrder().size() == 0)) {
                showEmptyState();
                return;
            }
            // An empty later page adds nothing and leaves pageCount as it is.
            if(orderHistory.getOrder() == null || orderHistory.getOrder().size() == 0) {
                return;
            }
            //this is the first page
            if (pageNo == 1) {
                // Example: 12 orders in total gives 12 / 5 = 2.4, which rounds up to 3 pages.
                // Exactly 10 orders gives 2 pages.
                pageCount = (int) Math.ceil(orderHistory.getTotalOrdersCount() / pageSize);
            }

            //Add the new response and notify list views
            int currentSize = orders.size();
            orders.addAll(orderHistory.getOrder());
            // Tells the adapter about only the new rows. For example, with 5 rows and 5 new
            // orders, the insertion starts at index 5 with a count of 5.
            orderAdapter.notifyItemRangeInserted(currentSize, orders.size() - currentSize);
            orderAdapter.setLoading(false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    private void handleOrderAction(View view, Order order)
    {
        try {
            // Dispatches on the label's visible text, upper-cased. The adapter's labels must spell
            // these values exactly. Any unknown label does nothing.
            switch (((TextView)view).getText().toString().toUpperCase()) {
                case "CANCEL":
                    cancelOrder(order);
                    break;
                case "RETURN":
                    startReturn(order);
                    break;
                case "TRACK SHIPMENT":
                    trackShipment(order);
                    break;
                case "REPLACE":
                    showReplaceDialog(order);
                    break;
                case "MODIFY":
                    // Opens the modification screen with just the order number. No result is
                    // requested, so the list is not refreshed on return.
                    startActivity(new Intent(this, OrderModificationActivity.class).putExtra(OrderModificationActivity.EXTRA_ORDER_NUMBER, order.getOrderNumber()));
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the return screen for the order and records the click in analytics. The list is not
     * refreshed afterwards.
     */
    private void startReturn(final Order order)
    {
        try {
            Intent intent = new Intent(OrderHistoryActivity.this, OrderReturnActivity.class);
            intent.putExtra("extra_order_number", order.getOrderNumber());
            startActivity(intent);
            GATrackingActivity.sendEventOnGA("ORDER HISTORY", "ORDER RETURN", order.getOrderNumber(), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void cancelOrder(final Order order)
    {
        try {
            // The dialog is shown first, and the two analytics events only record that the cancel
            // label was tapped.
            showCancelDialog(order);
            GATrackingActivity.sendEventOnGA("ORDER HISTORY", "ORDER CANCEL CLICKED", "Order Number: " + order.getOrderNumber(), "");
            MongoEventsHelper.sendEvents("ORDER HISTORY PAGE", "ORDER HISTORY CANCEL BUTTON CLICKED", order.getOrderNumber());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a non-cancelable dialog that fetches the cancel reasons for the order, fills the
     * spinner with them, and allows confirming only after a real reason is picked. Confirming
     * hands the chosen reason key to submitCancellation.
     */
    private void showCancelDialog(final Order order) {
        try {
            // A one-element array so that the anonymous spinner listener can store the chosen key
            // where the confirm listener can read it.
            final String[] reasonKey = {""};
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderHistoryActivity.this);
            alertDialogBuilder.setView(getLayoutInflater().inflate(R.layout.dialog_cancel_order, null));
            final Dialog dialog = alertDialogBuilder.create();
            // Not cancelable, so the only ways out are the cancel button or the OK button shown
            // after submitting.
            dialog.setCancelable(false);
            dialog.show();

            // The dialog's views are looked up after show(), once its content view has been
            // installed.
            final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);

            final Spinner reasonSpinner = (Spinner) dialog.findViewById(R.id.sp_cancel_reasons);
            final Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
            final Button confirmBtn = (Button) dialog.findViewById(R.id.btn_confirm);

            // The spinner stays hidden and confirm stays disabled until the reasons have loaded.
            reasonSpinner.setVisibility(View.GONE);
            confirmBtn.setEnabled(false);

            String url = "https://www.shop.example/api/v1/cancel_order?order_number=" + order.getOrderNumber();
            GenericRequest<OrderCancelReasons> cancelReasons = new GenericRequest<>(url, OrderCancelReasons.class, new Response.Listener<OrderCancelReasons>() {
                @Override
                public void onResponse(OrderCancelReasons orderCancelReasons) {
                    onReasonsLoaded(orderCancelReasons);
                }

                public void onReasonsLoaded(OrderCancelReasons orderCancelReasons) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        reasonSpinner.setVisibility(View.VISIBLE);

                        // reasons and its labels are built in the same order, with the placeholder
                        // at index 0, so a spinner position maps straight to an index in reasons.
                        final List<OrderCancelReasonsMapping> reasons = toReasonMappings(orderCancelReasons);
                        List<String> t = getReasonLabels(reasons);
                        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(OrderHistoryActivity.this, R.layout.row_item_select_reason, t);
                        reasonSpinner.setAdapter(dataAdapter);
                        dataAdapter.setDropDownViewResource(R.layout.row_item_select_return_reason);
                        reasonSpinner.setSelection(0);
                        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is the "Select Reason" placeholder, so confirm stays
                                // off. Moving back to it does not clear an earlier reasonKey, but
                                // confirm is disabled in that case.
                                if (position == 0) {
                                    confirmBtn.setEnabled(false);
                                    return;
                                }

                                // Example: if the server sends two reasons, the spinner has 3
                                // rows, and position 2 is the second server reason.
                                OrderCancelReasonsMapping selectedReason = reasons.get(position);
                                reasonKey[0] = selectedReason.getReasonKey();

                                confirmBtn.setEnabled(true);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // On failure, only the progress bar is hidden. The spinner stays hidden and
                    // confirm stays disabled, so the user can only close the dialog.
                    progressBar.setVisibility(View.GONE);
                }
            });

            // Uses the same 60 second, no-retry policy as the other requests. The shared TAG lets
            // onStop cancel this request too.
            cancelReasons.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0f));
            cancelReasons.setTag(TAG);
            cancelReasons.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(cancelReasons);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads reasonKey at click time, so the key sent is the one for the reason
                    // selected last.
                    submitCancellation(dialog, reasonSpinner, progressBar, cancelBtn, confirmBtn, order.getOrderNumber(), reasonKey[0]);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns each mapping's display value in the same order, so spinner positions line up with
     * the mapping list. If an exception occurs, it is printed and the labels gathered so far are
     * returned.
     */
    private List<String> getReasonLabels(List<OrderCancelReasonsMapping> reasonMappings) {
        List<String> reasonLabels = new ArrayList<>();
        try {
            for (OrderCancelReasonsMapping mapping : reasonMappings) {
                reasonLabels.add(mapping.getReasonValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reasonLabels;
    }

    /**
     * Sends the cancellation and turns the dialog into a result view. While the request runs, the
     * spinner and cancel button are hidden and confirm is disabled, so it cannot be sent twice.
     */
    private void submitCancellation(final Dialog dialog, Spinner spinner, final ProgressBar progressBar, final Button cancelBtn, final Button confirmBtn, final String orderNumber, final String cancelReason)
    {
        try
        {
            spinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
            confirmBtn.setEnabled(false);

            OrderCancel orderCancel = new OrderCancel();
            // Both the user token and the guest token are set, whether or not the user is signed
            // in.
            orderCancel.setToken(SharedPreferenceData.getSpreeToken());
            orderCancel.setGuestToken(SharedPreferenceData.getGuestToken());
            orderCancel.setOrderNumber(orderNumber);
            orderCancel.setCancelReason(cancelReason);
            final TextView responseView = (TextView) dialog.findViewById(R.id.tv_cancel_response);
            // once the request is answered, the confirm button becomes "OK" and only closes the dialog
            final View.OnClickListener dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };

            GenericRequest<OrderCancelResponse> orderCancelRequest = new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/cancel_order_request", OrderCancelResponse.class, orderCancel, new Response.Listener<OrderCancelResponse>() {
                @Override
                public void onResponse(OrderCancelResponse response) {
                    onCancelResponse(response);
                }

                // Shows the server's message, or a default message for success or failure, and
                // turns confirm into an OK button that dismisses the dialog.
                public void onCancelResponse(OrderCancelResponse response) {
                    try
                    {
                        progressBar.setVisibility(View.GONE);
                        responseView.setVisibility(View.VISIBLE);
                        confirmBtn.setEnabled(true);
                        confirmBtn.setText("OK");
                        confirmBtn.setOnClickListener(dismissListener);

                        if (response.getStatus().equals("success")) {
                            String message = response.getMessage() == null ? "Order canceled successfully!" : response.getMessage();
                            responseView.setText(message);
                        } else {
                            String message = response.getMessage() == null ? "Unable to cancel! Please try again" : response.getMessage();
                            responseView.setText(message);
                        }

                        dialog.findViewById(R.id.tv_cancel_header).setVisibility(View.INVISIBLE);

                        // Reloads the list from page 1 whenever the server answers, whatever the
                        // status, so the order's new state is shown. A network error does not
                        // reload.
                        orders.clear();
                        orderAdapter.notifyDataSetChanged();
                        currentPage = 1;
                        loadOrders(currentPage);
                        // The confirmed event is sent only once the server has answered. The event
                        // at the end of submitCancellation is sent as soon as the request is
                        // queued.
                        sendCancelConfirmedEvent(orderNumber, cancelReason);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        error.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        responseView.setVisibility(View.VISIBLE);
                        // A network failure shows a generic message and leaves the list as it is.
                        // OK only closes the dialog.
                        responseView.setText("Something went wrong! Please try again");
                        confirmBtn.setEnabled(true);
                        confirmBtn.setText("OK");
                        confirmBtn.setOnClickListener(dismissListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            orderCancelRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0f));
            orderCancelRequest.setShouldCache(false);
            orderCancelRequest.setTag(TAG);
            VolleySingleton.getInstance().addToRequestQueue(orderCancelRequest);

            // Logged as soon as the request is queued, before any answer is known.
            GATrackingActivity.sendEventOnGA("ORDER CANCEL", "ORDER CANCELED", "Order Number, Cancel Reason", orderNumber + ", " + cancelReason);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    private void sendCancelConfirmedEvent(String orderNumber, String cancelReason) {
        try {
            MongoEventsHelper.sendEvents("ORDER HISTORY PAGE", "ORDER HISTORY CANCEL CONFIRMED", orderNumber + ", " + cancelReason);
            GATrackingActivity.sendEventOnGA("OrderHistory", "Order cancel confirmed", orderNumber + ", " + cancelReason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the server's key-to-label map into a list in the map's iteration order, with a
     * placeholder of empty key inserted at index 0. If reading the reasons throws, the list built
     * so far is returned, which may lack the placeholder.
     */
    private List<OrderCancelReasonsMapping> toReasonMappings(OrderCancelReasons reasons) {
        List<OrderCancelReasonsMapping> reasonMappings = new ArrayList<>();
        try {
            for (Map.Entry<String, String> reason : reasons.getReasons().entrySet()) {
                OrderCancelReasonsMapping reasonsMapping = new OrderCancelReasonsMapping();
                reasonsMapping.setReasonKey(reason.getKey());
                reasonsMapping.setReasonValue(reason.getValue());
                reasonMappings.add(reasonsMapping);
            }

            //first entry is a placeholder prompt
            OrderCancelReasonsMapping selectReason = new OrderCancelReasonsMapping();
            selectReason.setReasonKey("");
            selectReason.setReasonValue("Select Reason for Cancel");
            // Inserted at the front last, so every server reason moves up by one position.
            reasonMappings.add(0, selectReason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reasonMappings;
    }

    /**
     * Lets the user choose between an alternate-product replacement and a same-product
     * replacement. This dialog can be dismissed by tapping outside it until the alternate request
     * starts.
     */
    private void showReplaceDialog(final Order order)
    {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderHistoryActivity.this);
            alertDialogBuilder.setView(getLayoutInflater().inflate(R.layout.dialog_alternate_replace, null));
            final Dialog dialog = alertDialogBuilder.create();
            dialog.setCancelable(true);
            dialog.show();
            final TextView alternateReplace = (TextView) dialog.findViewById(R.id.tv_alternate_replace);
            final TextView sameReplace = (TextView) dialog.findViewById(R.id.tv_same_replace);
            alternateReplace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        replaceWithAlternate(order.getOrderNumber(), dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            sameReplace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        // The same-product path leaves this screen open and opens the replacement
                        // flow with the order number.
                        Intent intent = new Intent(OrderHistoryActivity.this, OrderReplaceActivity.class);
                        intent.putExtra("extra_order_number", order.getOrderNumber());
                        startActivity(intent);
                        GATrackingActivity.sendEventOnGA("ORDER HISTORY", "SAME ORDER REPLACE CLICKED", "Order Number: " + order.getOrderNumber(), "");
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
     * Reuses the open replace dialog as a progress view and sends the alternate-replacement
     * request. On success, the confirmation screen replaces this one. A failure status shows the
     * server message in a toast, and a network error just closes the dialog.
     */
    private void replaceWithAlternate(final String orderNumber, final Dialog dialog) {
        try {
            final TextView alternateReplaceTxt = (TextView) dialog.findViewById(R.id.tv_alternate_replace);
            final TextView sameReplaceTxt = (TextView) dialog.findViewById(R.id.tv_same_replace);
            final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
            final View border = dialog.findViewById(R.id.view_border);

            alternateReplaceTxt.setVisibility(View.GONE);
            sameReplaceTxt.setVisibility(View.GONE);
            border.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Made non-cancelable while the request is in flight, so the dialog stays up until an
            // answer or error dismisses it.
            dialog.setCancelable(false);

            AlternateOrderReplace replaceRequest = new AlternateOrderReplace();
            replaceRequest.setOrderNumber(orderNumber);

            GenericRequest<AlternateOrderReplaceResponse> replaceRequestNet = new GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/alternate_product_replacement", AlternateOrderReplaceResponse.class, replaceRequest, new Response.Listener<AlternateOrderReplaceResponse>() {
                @Override
                public void onResponse(AlternateOrderReplaceResponse response) {
                    onAlternateReplaced(response);
                }

                public void onAlternateReplaced(AlternateOrderReplaceResponse response) {
                    try {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            Intent intent = new Intent(OrderHistoryActivity.this, ConfirmationActivity.class);
                            intent.putExtra("extra_is_alternate_replace", true);
                            startActivity(intent);
                            // Finishes this screen, so going back from the confirmation screen
                            // does not return to the old list.
                            finish();
                        } else {
                            // The string concatenation turns the message into text even when it is
                            // null.
                            Toast.makeText(OrderHistoryActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    dialog.dismiss();
                }
            });

            replaceRequestNet.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0f));
            replaceRequestNet.setShouldCache(false);
            replaceRequestNet.setTag(TAG);
            VolleySingleton.getInstance().addToRequestQueue(replaceRequestNet);

            GATrackingActivity.sendEventOnGA("ORDER HISTORY", "ALTERNATE ORDER REPLACE CLICKED", "Order Number: " + orderNumber, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens shipment tracking for the order. Nothing is returned to this screen.
     */
    private void trackShipment(Order order)
    {
        try {
            Intent intent = new Intent(this, TrackShipmentActivity.class);
            intent.putExtra("extra_order_number", order.getOrderNumber());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openOrderDetails(final Order order)
    {
        try {
            Intent intent = new Intent(OrderHistoryActivity.this, OrderDetailsActivity.class);
            intent.putExtra("extra_order_number", order.getOrderNumber());
            // Uses REQUEST_CODE_REFRESH, so onActivityResult can reload the list when the details
            // screen reports a change.
            startActivityForResult(intent, OrderDetailsActivity.REQUEST_CODE_REFRESH);
            GATrackingActivity.sendEventOnGA("ORDER HISTORY", "ORDER DETAILS CLICKED", order.getOrderNumber(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown only when page 1 comes back with no orders. Its action button leads to the home page.
     */
    private void showEmptyState() {
        try {
            findViewById(R.id.ll_empty_state).setVisibility(View.VISIBLE);
            TextView message = (TextView) findViewById(R.id.tv_empty_list_message);
            message.setText("No orders!");
            TextView action = (TextView) findViewById(R.id.tv_action);
            action.setText("Place your first order");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToHome();
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void navigateToHome() {
        try {
            Intent intent = new Intent(this, HomePageActivity.class);
            // Sets the stored locale to "en" before going home.
            SharedPreferenceData.setLocale("en");
            // CLEAR_TOP removes any activities above an existing home page in the task, and
            // finish() also closes this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
