/*
 * Shows the user's saved shipping addresses and lets them pick one for delivery. onCreate calls
 * fetchAddresses, which POSTs the stored guest and spree tokens and passes the returned Order to
 * showAddresses. showAddresses fills a staggered grid or, when no address exists, forwards to the
 * new-address screen. Edit clicks go to openAddressForm, and deliver-here clicks go to
 * selectDeliveryAddress, which updates the order's address through AddressHelper and moves on to
 * payment. The isListingPending flag links onStop, which cancels tagged requests, to onRestart,
 * which resends the listing if it never got an answer.
 */
package com.solrizo.solrizo.activity.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.payment.PaymentActivity;
import com.solrizo.solrizo.adapters.address.AddressListingAdapter;
import com.solrizo.solrizo.helpers.AddressHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.AddressUpdateListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.ScreenUtility;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.util.List;

import models.address.NewAddressData;
import models.payment.PaymentParcelableData;
import models.requestmodel.addresspage.AddressListingRequest;
import models.responsemodel.cartpage.Order;
import models.responsemodel.cartpage.ShippingAddress;

public class AddressListingActivity extends BaseActivity {

    /**
     * Tag set on the listing request and used by the cancelAll in onStop, so only requests
     * carrying this tag are cancelled there.
     */
    private static final String requestTag = "AddressListingActivity";

    /**
     * True while the listing request is queued and unanswered, so onRestart can resend it.
     */
    private boolean isListingPending;

    /**
     * Starts the screen from any Context with no extras; the address list is always loaded fresh
     * in onCreate.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AddressListingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_listing_new);
        fetchAddresses();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A request cancelled here calls neither listener, so isListingPending stays true after a
        // mid-flight cancel and onRestart can tell that the listing was lost.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resends only when the earlier request was cancelled before answering; if it already
        // answered, the list on screen is kept.
        if (isListingPending) {
            fetchAddresses();
        }
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.select_address);
    }

    private void fetchAddresses() {
        try {
            // Hidden until a non-empty list is shown; showAddresses is the only place that makes
            // it visible again, so after an error or a null order it stays hidden.
            findViewById(R.id.btn_add_new_address).setVisibility(View.GONE);
            setProgressVisible(true);

            AddressListingRequest request = new AddressListingRequest();
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            request.setSpreeToken(SharedPreferenceData.getSpreeToken());

            // Order doubles as the listing response: its address list feeds the grid, and its
            // total and email feed the later forms.
            GenericRequest orderRequest = new GenericRequest<Order>(
                    Request.Method.POST,
                    "https://www.shop.example/api/v1/address_listing",
                    Order.class, request,

                    new Response.Listener<Order>() {
                        @Override
                        public void onResponse(Order response) {
                            // Cleared in both listeners so that a later onRestart does not refetch
                            // a request that has already finished.
                            isListingPending = false;
                            showAddresses(response);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            isListingPending = false;
                            error.printStackTrace();
                            setProgressVisible(false);
                            displayToastMessage(getString(R.string.something_went_wrong));
                        }
                    });

            orderRequest.setTag(requestTag);
            orderRequest.setShouldCache(false);
            // 60000 ms timeout, 0 retries, backoff multiplier 1: the server gets one minute and
            // the POST is never sent a second time.
            orderRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1));
            // Set just before queueing, so an exception while building the request leaves the flag
            // unchanged.
            isListingPending = true;
            VolleySingleton.getInstance().addToRequestQueue(orderRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddresses(final Order order) {
        try {
            setProgressVisible(false);

            // A null order hides the spinner and shows a toast but leaves the grid empty and the
            // add button hidden.
            if (order == null) {
                displayToastMessage(getString(R.string.something_went_wrong));
                return;
            }

            final List<ShippingAddress> addresses = order.getAddressList();

            // With no saved address the user goes straight to the new-address form and this screen
            // finishes, so Back does not return to an empty list.
            if (addresses == null || addresses.isEmpty()) {
                NewAddressActivity.launch(this);
                finish();
                return;
            }

            // The number of grid columns comes from ScreenUtility and is not fixed here.
            int columnCount = ScreenUtility.getAddressListingSpanCount(this);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);

            RecyclerView rv_Address = (RecyclerView) findViewById(R.id.rv_address);
            rv_Address.setLayoutManager(layoutManager);
            final AddressListingAdapter adapter = new AddressListingAdapter(addresses);
            rv_Address.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    try {
                        // position indexes the same list given to the adapter, so the clicked card
                        // maps directly to its ShippingAddress.
                        ShippingAddress address = addresses.get(position);
                        int clickedViewId = v.getId();

                        // Clicks from any other view inside the card match no case and do nothing.
                        switch (clickedViewId) {
                            case R.id.btn_edit:
                                openAddressForm(order, address, null);
                                break;

                            case R.id.btn_deliver_here:
                                // Tier Basis
                                boolean isTierBasisValidAddress = AddressHelper.isTierBasisValidAddress(address);

                                // An address that fails the tier check is reopened in the form
                                // with the tier2 warning. The return skips the update request and
                                // its tracking, and openAddressForm logs the click as an edit
                                // instead.
                                if (!isTierBasisValidAddress) {
                                    String tierInvalidAddressMessage = getString(R.string.tier2_invalid_address_message);
                                    openAddressForm(order, address, tierInvalidAddressMessage);
                                    return;
                                }

                                // The update request is queued before tracking, and tracking does
                                // not wait for the server's answer.
                                selectDeliveryAddress(order, address);
                                trackDeliverHereClick();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Button addAddressButton = (Button) findViewById(R.id.btn_add_new_address);
            addAddressButton.setVisibility(View.VISIBLE);
            addAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        NewAddressActivity.launch(AddressListingActivity.this);
                        trackAddNewAddressClick();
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
     * Builds NewAddressData from the order's display total and email plus the chosen address. A
     * null alertMessage (edit button) or an empty one picks the launch without a warning; a
     * non-empty one is passed to the form.
     */
    private void openAddressForm(Order order,
                                 ShippingAddress shippingAddress,
                                 String alertMessage) {
        try {
            NewAddressData data =
                    new NewAddressData(order.getDisplayTotal(), order.getEmail(), shippingAddress);

            if (TextUtils.isEmpty(alertMessage)) {
                NewAddressActivity.launch(AddressListingActivity.this, data);
            } else {
                NewAddressActivity.launch(AddressListingActivity.this, data, alertMessage);
            }

            // Logged for both the edit button and the tier-invalid redirect, because both paths
            // come through here.
            trackEditClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tracking helper sends one event through MongoEventsHelper and one to Google Analytics;
     * any exception is caught and printed inside the helper.
     */
    private void trackAddNewAddressClick() {
        try {
            MongoEventsHelper.sendEvents("ADDRESS LISTING PAGE", "ADD NEW ADDRESS CLICKED", "");
            GATrackingActivity.sendEventOnGA("AddressListingPage", "Add new address clicked", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackEditClick() {
        try {
            MongoEventsHelper.sendEvents("ADDRESS LISTING PAGE", "EDIT CLICKED", "");
            GATrackingActivity.sendEventOnGA("AddressListingPage", "Edit action clicked", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackDeliverHereClick() {
        try {
            MongoEventsHelper.sendEvents("ADDRESS LISTING PAGE", "DELIVER HERE CLICKED", "");
            GATrackingActivity.sendEventOnGA("AddressListingPage", "Deliver here clicked", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the address id, order email and shipping type through AddressHelper. The listener then
     * either opens payment or just hides the spinner.
     */
    private void selectDeliveryAddress(Order order, ShippingAddress address) {
        try {
            setProgressVisible(true);

            String addressId = address.getId();
            String email = order.getEmail();
            // Falls back to "Standard" when the order has no shipping type, so the update request
            // always carries a value.
            String shippingType =
                    (order.getShippingType() == null) ? "Standard" : order.getShippingType();

            // Make deliver here request.
            AddressHelper.makeUpdateAddressApiRequest(
                    AddressListingActivity.class,
                    addressId,
                    email,
                    shippingType,
                    new AddressUpdateListener() {
                        @Override
                        public void onAddressUpdated(Order order) {
                            try {
                                setProgressVisible(false);

                                // A null updated order keeps the user on this screen with a toast,
                                // so another address can be picked.
                                if (order == null) {
                                    displayToastMessage(getString(R.string.something_went_wrong));
                                    return;
                                }

                                // The order returned by the update, not the one from the listing,
                                // is what PaymentActivity receives.
                                PaymentParcelableData data = new PaymentParcelableData(order);

                                PaymentActivity.launch(AddressListingActivity.this, data);
                                // Finishing takes the listing out of the back stack once payment
                                // has opened.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAddressUpdateFailed(VolleyError volleyError) {
                            // Unlike a listing error, a failure here shows no toast; only the
                            // spinner is hidden, and the user may pick again.
                            volleyError.printStackTrace();
                            setProgressVisible(false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the progress holder. The listing fetch and the deliver-here update both turn
     * it on, and their listeners turn it off.
     */
    private void setProgressVisible(boolean show) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(show ? View.VISIBLE :
                    View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
