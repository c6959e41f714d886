/*
 * Shows the shipment-tracking steps of one order. onCreate sets the layout, and fetchOrderDetails
 * posts the order number from the launching intent through the shared Volley queue. The success
 * listener passes the parsed OrderDetails to showTrackShipment, which hides the progress bar and
 * fills a vertical list from the order's states and last state. The error listener only hides the
 * progress bar. Callers must put the order number under EXTRA_ORDER_NUMBER, or no request is sent.
 */
package com.solrizo.solrizo.activity.order.ordertracking;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.adapters.orders.ordertracking.TrackShipmentAdapter;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.VolleySingleton;

import models.requestmodel.orderhistory.OrderModifyDetail;
import models.responsemodel.orderhistory.OrderDetails;
import models.responsemodel.orderhistory.ordertracking.TrackShipmentData;

public class TrackShipmentActivity extends BaseActivity {

    /**
     * Intent key for the order number; fetchOrderDetails reads it as a String extra.
     */
    public static final String EXTRA_ORDER_NUMBER = "extra_order_number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_shipment);
        fetchOrderDetails();
    }

    @Override
    protected String provideToolbarTitle() {
        return "Track shipment";
    }

    /**
     * Requests the order modification details for the order number passed in the intent.
     */
    private void fetchOrderDetails() {
        try {
            findViewById(R.id.nsv_track_shipment).setVisibility(View.VISIBLE);

            String orderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
            // Without an order number nothing is requested and neither listener runs, so this
            // class never hides the progress bar.
            if (orderNumber == null) return;

            OrderModifyDetail orderModifyDetail = new OrderModifyDetail();
            orderModifyDetail.setOrderNumber(orderNumber);

            // The request body is an OrderModifyDetail holding only the order number, and the
            // reply is parsed into OrderDetails.
            GenericRequest<OrderDetails> genericRequest = new GenericRequest<>(Request.Method.POST, "https://shop.example/api/v1/order_modification_details",
                    OrderDetails.class, orderModifyDetail,
                    new Response.Listener<OrderDetails>() {
                        @Override
                        public void onResponse(final OrderDetails orderDetails) {
                            showTrackShipment(orderDetails);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }
            });
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTrackShipment(final OrderDetails orderDetails) {
        try {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);

            // If any level of the reply is missing (details, order data or tracking data), the
            // list stays unfilled; the progress bar was already hidden above, so the screen does
            // not keep spinning.
            if (orderDetails == null || orderDetails.getOrderData() == null ||
                    orderDetails.getOrderData().getTrackShipment() == null) {
                return;
            }

            findViewById(R.id.nsv_track_shipment).setVisibility(View.VISIBLE);

            RecyclerView rvTrackShipment = (RecyclerView) findViewById(R.id.rv_track_shipment);
            rvTrackShipment.setLayoutManager(new LinearLayoutManager(this));
            // Nested scrolling is turned off so the list does not take part in nested scrolling
            // with its parent layout.
            rvTrackShipment.setNestedScrollingEnabled(false);

            TrackShipmentData trackShipmentData = orderDetails.getOrderData().getTrackShipment();
            // The adapter receives the list of order states and, separately, the last state.
            TrackShipmentAdapter adapter = new TrackShipmentAdapter(this, trackShipmentData.getOrderStates(),
                    trackShipmentData.getLastState());
            rvTrackShipment.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
