/*
 * Shows one order loaded from the server and lets the user change line quantities and sizes,
 * remove lines and pick another address, then sends those changes. The order number from the
 * launching intent drives a details request, and its answer fills the header, the line list, the
 * address, the shipment track and the price section. Edits go to two lists kept at the same
 * indices: the shown lines, changed in place, and one request entry per line. Two flags record
 * whether lines or the address changed. A copied snapshot of the loaded lines and the loaded
 * address let undo put everything back. Confirm posts the entries, the current address id and a
 * stored token only when a flag is set, and on success returns to the order history.
 */
package com.solrizo.solrizo.activity.order.ordermodification;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.order.common.ChangeAddressActivity;
import com.solrizo.solrizo.activity.order.orderhistory.OrderHistoryActivity;
import com.solrizo.solrizo.adapters.orders.QuantitySelectionAdapter;
import com.solrizo.solrizo.adapters.orders.SizeSelectionAdapter;
import com.solrizo.solrizo.adapters.orders.ordermodification.OrderModificationAdapter;
import com.solrizo.solrizo.adapters.orders.ordermodification.PriceDetailsAdapter;
import com.solrizo.solrizo.adapters.orders.ordertracking.TrackShipmentAdapter;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import models.requestmodel.orderhistory.LineItemModify;
import models.requestmodel.orderhistory.OrderModify;
import models.requestmodel.orderhistory.OrderModifyDetail;
import models.responsemodel.listingpage.Stocksize;
import models.responsemodel.orderhistory.LineItem;
import models.responsemodel.orderhistory.OrderCancelResponse;
import models.responsemodel.orderhistory.OrderDetails;
import models.responsemodel.orderhistory.changeaddress.AddressDetails;
import models.responsemodel.orderhistory.changeaddress.OrderReturnAddress;

public class OrderModificationActivity extends BaseActivity {

    /**
     * Key of the order number in the launching intent; it is read once to load the details and
     * again when the modification is submitted.
     */
    public static final String EXTRA_ORDER_NUMBER = "extra_order_number";

    /**
     * Snapshot of the lines as loaded. It holds copies, so neither removing from lineItems nor
     * editing a line's quantity or size reaches it before undo.
     */
    private List<LineItem> originalLineItems = new ArrayList<>();
    /**
     * The line list from the loaded response itself, handed to the adapter; the dialogs edit its
     * items in place, and removal and undo change its contents but never replace the reference.
     */
    private List<LineItem> lineItems;
    /**
     * One request entry per line, at the same index as its line in lineItems: built from the
     * loaded lines, updated by the dialogs, removed together with its line and rebuilt on undo.
     */
    private List<LineItemModify> lineItemModifications;
    private OrderModificationAdapter lineItemAdapter;
    /**
     * Address id sent with the modification; it holds the loaded address id first and is replaced
     * when another address comes back from the address screen or when undo restores the loaded
     * one.
     */
    private String addressId;
    /**
     * Set by a quantity change, an in-stock size change or a removal; together with addressChanged
     * it decides whether confirm sends anything.
     */
    private boolean hasModifications;
    private boolean addressChanged;
    /**
     * The address shown when the order loaded; a returned address does not overwrite it, so undo
     * can show it again.
     */
    private AddressDetails selectedAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_modification);
        // Only the request starts here; the screen is filled when the response arrives, in
        // bindOrderDetails.
        fetchOrderDetails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address screen counts; a cancelled one leaves the
        // shown address and addressId as they were.
        if (requestCode == ChangeAddressActivity.REQUEST_CODE
                && resultCode == RESULT_OK) {
            OrderReturnAddress address = data.getParcelableExtra("extra_order_return_address");
            // Passing false keeps selectedAddress on the loaded address for undo, while addressId
            // still takes the new one.
            showAddress(address.getAddressDetails(), false);
            addressChanged = true;
        }
    }

    @Override
    protected String provideToolbarTitle() {
        return "Order modification";
    }

    private void fetchOrderDetails() {
        try {
            // The content stays hidden until a non-null response is bound, so with a missing order
            // number or a failed request it remains hidden.
            findViewById(R.id.nsv_order_modifications).setVisibility(View.GONE);
            String orderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
            if (orderNumber == null) return;
            OrderModifyDetail orderModifyDetailBody = new OrderModifyDetail();
            orderModifyDetailBody.setOrderNumber(orderNumber);
            // The body carries only the order number; the response is parsed into OrderDetails and
            // passed on to bindOrderDetails.
            GenericRequest request = new GenericRequest<>(1, "https://shop.example/api/v1/order_modification_details",
                    OrderDetails.class, orderModifyDetailBody,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object o) {
                            onOrderDetailsReceived((OrderDetails) o);
                        }

                        private void onOrderDetailsReceived(OrderDetails orderDetails) {
                            bindOrderDetails(orderDetails);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // On failure only the progress bar is hidden; the content view stays hidden.
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }
            });
            VolleySingleton.getInstance().addToRequestQueue(request); // add request to Volley queue
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindOrderDetails(OrderDetails orderDetails) {
        try {
            // The progress bar is hidden before the null check, so an empty response ends with
            // neither spinner nor content shown.
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            if (orderDetails == null) return;
            findViewById(R.id.nsv_order_modifications).setVisibility(View.VISIBLE);
            // Each section method catches its own exceptions, so a failure in one still lets the
            // later sections draw; only an exception raised in this method itself, such as reading
            // the address through getOrderData(), skips the remaining steps.
            showOrderHeader(orderDetails);
            showLineItems(orderDetails);
            // Passing true records this as the loaded address that undo returns to, and also sets
            // addressId to it.
            showAddress(orderDetails.getOrderData().getAddress(), true);
            setupUndoAction();
            showTrackShipment(orderDetails);
            showPriceDetails(orderDetails);
            setupActionButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupActionButtons() {
        try {
            TextView cancelAction = (TextView) findViewById(R.id.tv_cancel_action);
            TextView confirmAction = (TextView) findViewById(R.id.tv_confirm_action);
            cancelAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves the screen without sending anything; all edits are dropped with the
                    // activity.
                    finish();
                }
            });
            confirmAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmModifications();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmModifications() {
        try {
            // Nothing is sent unless a line was changed or removed or another address was chosen;
            // undo clears both flags again.
            if (!hasModifications && !addressChanged) {
                showSnackbar("No modification made!");
            } else {
                submitModification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the current state only and clears nothing locally, so a failed call
     * leaves every edit in place for another try.
     */
    private void submitModification() {
        try {
            OrderModify orderModifyBody = new OrderModify();
            orderModifyBody.setToken(SharedPreferenceData.getSpreeToken());
            orderModifyBody.setChannel("android");
            // When the address was not changed this is the loaded address id, so an unchanged
            // address is sent as its own id.
            orderModifyBody.setModifiedAddressId(addressId);
            // Entries of removed lines were dropped from this list, so a removed line is absent
            // from the request; each remaining entry carries its current quantity and variant id.
            orderModifyBody.setModifiedLineItems(lineItemModifications);
            orderModifyBody.setOrderNumber(getIntent().getStringExtra(EXTRA_ORDER_NUMBER));
            // The answer shows in the snackbar; a modified order goes back to the order list,
            // reloaded.
            GenericRequest<OrderCancelResponse> request = new GenericRequest<>(1, "https://shop.example/api/v1/order_modification",
                    OrderCancelResponse.class, orderModifyBody, new Response.Listener<OrderCancelResponse>() {
                @Override
                public void onResponse(OrderCancelResponse response) {
                    showSnackbar(response.getMessage());
                    // The message shows whatever the status is; only the exact status "success"
                    // leaves the screen, any other status keeps the user here to edit or retry.
                    if (!"success".equals(response.getStatus())) return;
                    // The clear-top flag drops activities stacked above an existing order history
                    // screen, so back from there does not lead to this screen; finish() also
                    // closes it when no such screen exists.
                    startActivity(new Intent(OrderModificationActivity.this, OrderHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showSnackbar("Could not submit the modification. Please try again.");
                }
            });
            VolleySingleton.getInstance().addToRequestQueue(request); // add request to Volley queue
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSnackbar(String msg) {
        try {
            // Anchored on the activity's content root, so it works with whatever layout is loaded.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
            snackbar.show(); // show the snackbar
            View sbView = snackbar.getView();
            // snackbar_text is the design library's own message view inside the snackbar; its
            // colour comes from a theme attribute through Utility.
            TextView tv = (TextView) sbView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPriceDetails(OrderDetails orderDetails) {
        try {
            // Without adjustment data the method returns before the totals below, so they stay
            // unfilled as well.
            if (orderDetails.getAdjustmentData() == null) return; // return if the price details is null
            RecyclerView priceDetailsView = (RecyclerView) findViewById(R.id.rv_price_details);
            priceDetailsView.setLayoutManager(new LinearLayoutManager(this));
            // With nested scrolling off the list scrolls as part of its parent rather than on its
            // own; the other lists on this screen are set up the same way.
            priceDetailsView.setNestedScrollingEnabled(false);
            PriceDetailsAdapter adapter = new PriceDetailsAdapter(orderDetails.getAdjustmentData()); // init the adapter
            priceDetailsView.setAdapter(adapter); // pass to recycler view
            ((TextView) findViewById(R.id.tv_item_total)).setText(orderDetails.getOrderData().getDisplayItemTotal());
            ((TextView) findViewById(R.id.tv_net_price)).setText(orderDetails.getOrderData().getDisplayTotal());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTrackShipment(OrderDetails orderDetails) {
        try {
            RecyclerView trackShipmentView = (RecyclerView) findViewById(R.id.rv_track_shipment);
            trackShipmentView.setLayoutManager(new LinearLayoutManager(this));
            trackShipmentView.setNestedScrollingEnabled(false);
            // The adapter gets the full list of order states and the last state reached, both from
            // the same track-shipment object.
            TrackShipmentAdapter orderTrackingAdapter = new TrackShipmentAdapter(this,
                    orderDetails.getOrderData().getTrackShipment().getOrderStates(),
                    orderDetails.getOrderData().getTrackShipment().getLastState());
            trackShipmentView.setAdapter(orderTrackingAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddress(AddressDetails addressDetails, boolean setAddress) {
        try {
            // Only callers passing true move the undo target: the initial load and undo itself.
            if (setAddress) selectedAddress = addressDetails;
            // addressId follows whatever address is shown, so it is the id that submitModification
            // sends.
            addressId = addressDetails.getAddressId();
            TextView nameView = (TextView) findViewById(R.id.tv_name);
            TextView address = (TextView) findViewById(R.id.tv_address);
            TextView number = (TextView) findViewById(R.id.tv_contacts);
            TextView reversePickupInfo = (TextView) findViewById(R.id.tv_reverse_pickup_message);
            RelativeLayout changeAddress = (RelativeLayout) findViewById(R.id.rl_add_or_change_pickup_address_holder);

            nameView.setText(addressDetails.getFirstName() + " " + addressDetails.getLastName());
            address.setText(formatAddress(addressDetails));
            number.setText(addressDetails.getPhone());
            // The listener is set again on every call, replacing the previous one; the chosen
            // address comes back through onActivityResult.
            changeAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderModificationActivity.this, ChangeAddressActivity.class);
                    startActivityForResult(intent, ChangeAddressActivity.REQUEST_CODE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatAddress(AddressDetails addressDetails) {
        String formattedString = "";
        try {
            String address1;
            // The landmark joins the text only when it is present and non-empty, between address1
            // and locality. For example, fields A1, locality L, city C, state S, country N and zip
            // Z give "A1, L, C, S, N - Z", and with landmark K give "A1, K, L, C, S, N - Z"; other
            // null fields appear as the text null.
            if (addressDetails.getLandmark() == null || addressDetails.getLandmark().equals("")) {
                address1 = addressDetails.getAddress1() + ", " + addressDetails.getLocality() + ", " +
                        addressDetails.getCity() + ", " + addressDetails.getStateName() + ", " +
                        addressDetails.getCountryName() + " - " + addressDetails.getZipCode();
            } else {
                address1 = addressDetails.getAddress1() + ", " + addressDetails.getLandmark() + ", " +
                        addressDetails.getLocality() + ", " + addressDetails.getCity() + ", " +
                        addressDetails.getStateName() + ", " + addressDetails.getCountryName() + " - " +
                        addressDetails.getZipCode();
            }
            formattedString = address1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception returns an empty string, which the address view then shows.
        return formattedString;
    }

    /**
     * Only registers the click; the undo label itself is shown or hidden by setUndoVisible.
     */
    private void setupUndoAction() {
        try {
            TextView undoAction = (TextView) findViewById(R.id.tv_undo_action);
            undoAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // lineItems is refilled in place rather than replaced because it is the
                        // list object given to the adapter; a fresh copy is taken so later edits
                        // again leave the snapshot alone.
                        lineItems.clear();
                        lineItems.addAll(copyOf(originalLineItems));
                        lineItemModifications.clear();
                        // The entries are rebuilt from the restored lines, so each index again
                        // holds the loaded quantity and variant id, and entries of removed lines
                        // come back.
                        lineItemModifications = buildLineItemModifications();
                        lineItemAdapter.notifyDataSetChanged();
                        // Restores the loaded address and its id, so a later confirm sends the
                        // original address.
                        showAddress(selectedAddress, true);
                        hasModifications = false;
                        addressChanged = false;
                        setUndoVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLineItems(OrderDetails orderDetails) {
        try{
            RecyclerView lineItemsView = (RecyclerView) findViewById(R.id.rv_line_items);
            lineItemsView.setLayoutManager(new LinearLayoutManager(this));
            lineItemsView.setNestedScrollingEnabled(false);
            // The adapter works on this same list, so the dialogs change the response's own line
            // objects.
            lineItems = orderDetails.getOrderData().getLineItems();
            // Copies the lines into a separate list so later removals and edits do not change the
            // snapshot.
            originalLineItems.addAll(copyOf(orderDetails.getOrderData().getLineItems()));
            // Built after lineItems is assigned, since it reads that field; each entry starts
            // equal to its loaded line.
            lineItemModifications = buildLineItemModifications();
            lineItemAdapter = new OrderModificationAdapter(this, lineItems);
            lineItemsView.setAdapter(lineItemAdapter);
            lineItemAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    try {
                        // The adapter reports which child view was tapped; other ids are ignored.
                        switch (v.getId()) {
                            case R.id.tv_size:
                                showSizeDialog(position);
                                break;
                            case R.id.tv_qty:
                                showQuantityDialog(position);
                                break;
                            case R.id.tv_remove_action:
                                removeLineItem(position);
                                break;
                        }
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
     * position is the line's index in both lineItems and lineItemModifications.
     */
    private void showQuantityDialog(final int position) {
        try {
            // Reuses the size dialog layout and its list, with a changed title.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_select_size);
            dialog.show(); // show the dialog
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
            tvTitle.setText("SELECT QUANTITY");
            RecyclerView sizesView = (RecyclerView) dialog.findViewById(R.id.rv_sizes);
            sizesView.setLayoutManager(new LinearLayoutManager(this));
            final List<Integer> quantities = buildQuantityOptions(position);
            QuantitySelectionAdapter sizeSelectionAdapter =
                    new QuantitySelectionAdapter(quantities, lineItems.get(position).getAvailableQuantity() - 1);
            sizesView.setAdapter(sizeSelectionAdapter);
            sizeSelectionAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int _position) {
                    try {
                        // Picking the current quantity changes nothing and leaves the dialog open.
                        if (_position == lineItems.get(position).getAvailableQuantity() - 1) return;
                        LineItemModify lineItemModify = lineItemModifications.get(position);
                        // The chosen quantity is written both to the request entry and to the
                        // shown line, so reopening the dialog marks the new value and builds its
                        // options from it.
                        lineItemModify.setModifiedQuantity(quantities.get(_position));
                        lineItemModifications.set(position, lineItemModify); // update the modifications
                        LineItem lineItem = lineItems.get(position);
                        lineItem.setAvailableQuantity(quantities.get(_position));
                        lineItemAdapter.notifyItemChanged(position, lineItem); // update the view
                        hasModifications = true;
                        setUndoVisible(true);
                        dialog.dismiss(); // dismiss the dialog
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<Integer> buildQuantityOptions(int position) {
        List<Integer> quantities = new ArrayList<>();
        try {
            LineItem lineItem = lineItems.get(position);
            // Offers up to five more than the current quantity, capped by the count on hand. For
            // example, quantity 2 with 10 on hand gives max 7 and options 1 to 7; with 4 on hand
            // it gives 1 to 4; a max of 0 or less gives an empty list.
            int max = lineItem.getAvailableQuantity() + 5;
            int stockCount = lineItem.getCountOnHand();
            max = stockCount < max ? stockCount : max;
            // i is raised inside add, so the values run from 1 to max rather than from 0 to max -
            // 1.
            for (int i = 0; i < max ;) {
                quantities.add(++i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quantities;
    }

    private void showSizeDialog(final int position) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_select_size);
            dialog.show(); // show the dialog
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
            tvTitle.setText("SELECT SIZE");
            RecyclerView sizesView = (RecyclerView) dialog.findViewById(R.id.rv_sizes);
            sizesView.setLayoutManager(new LinearLayoutManager(this));
            // Names keep the stock-size order, so a tapped position indexes getStockSizes()
            // directly.
            List<String> sizes = getSizeNames(position);
            SizeSelectionAdapter sizeSelectionAdapter = new SizeSelectionAdapter(sizes, findSelectedSizeIndex(position));
            sizesView.setAdapter(sizeSelectionAdapter);
            sizeSelectionAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int _position) {
                    try {
                        Stocksize stockSize = lineItems.get(position).getStockSizes().get(_position);
                        // An out-of-stock size only changes the shown row, to that size name and a
                        // variant quantity of 0; the request entry, the flag and the undo label
                        // stay as they were, so this pick alone is not submitted.
                        if (isSizeOutOfStock(position, _position)) {
                            LineItem lineItem = lineItems.get(position); // get line item
                            lineItem.setSelectedVariantQty(0); // set quantity 0
                            lineItem.setProductSize(stockSize.getSize());
                            lineItemAdapter.notifyItemChanged(position, lineItem); // update the view
                            dialog.dismiss(); // dismiss the dialog
                            return;
                        }
                        LineItemModify lineItemModify = lineItemModifications.get(position);
                        // The chosen size's variant id replaces the entry's variant; the entry's
                        // quantity is left as it was.
                        lineItemModify.setModifiedVariantId(stockSize.getVariant_idString());
                        lineItemModifications.set(position, lineItemModify); // update the modifications
                        LineItem lineItem = lineItems.get(position);
                        lineItem.setProductSize(stockSize.getSize());
                        // The line takes the chosen size name and that variant's stock count.
                        lineItem.setSelectedVariantQty(stockSize.getQty());
                        lineItemAdapter.notifyItemChanged(position, lineItem); // update the view
                        hasModifications = true; // set this variable as true
                        setUndoVisible(true);
                        dialog.dismiss(); // dismiss the dialog
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isSizeOutOfStock(int position, int _position) {
        boolean isOutOfStock = false;
        try {
            Stocksize stockSize = lineItems.get(position).getStockSizes().get(_position);
            // Only a count of exactly zero is out of stock; on any exception the result is false,
            // so the size is treated as available.
            isOutOfStock = stockSize.getQty() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOutOfStock;
    }

    private int findSelectedSizeIndex(int position) {
        int selectionIndex = 0;
        try {
            LineItem lineItem = lineItems.get(position);
            // A missing size, no matching name or a failed lookup all select index 0, the first
            // size.
            if (lineItem.getProductSize() == null) return 0;
            for (int i = 0; i < lineItem.getStockSizes().size(); i++) {
                Stocksize stocksize = lineItem.getStockSizes().get(i);
                // Matched by size name, not by variant id, against the line's current product
                // size.
                if (stocksize.getSize().equals(lineItem.getProductSize())) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectionIndex;
    }

    private List<String> getSizeNames(int position) {
        List<String> sizes = new ArrayList<>();
        try {
            List<Stocksize> stockSizes = lineItems.get(position).getStockSizes();
            for (Stocksize stocksize : stockSizes) {
                sizes.add(stocksize.getSize());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizes;
    }

    /**
     * Shown after any line edit or removal and hidden by undo.
     */
    private void setUndoVisible(boolean visible) {
        try {
            ((TextView) findViewById(R.id.tv_undo_action)).setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<LineItemModify> buildLineItemModifications() {
        // The local list shadows the field; callers assign the returned list to it.
        List<LineItemModify> lineItemModifications = new ArrayList<>();
        try {
            for (LineItem lineItem : lineItems) {
                LineItemModify lineItemModify = new LineItemModify();
                // Entries start from the line's current quantity and variant id, so an untouched
                // line is sent with its own values; this runs at load and on undo after lineItems
                // is restored.
                lineItemModify.setModifiedQuantity(lineItem.getAvailableQuantity());
                lineItemModify.setModifiedVariantId(String.valueOf(lineItem.getVariantId()));
                lineItemModifications.add(lineItemModify);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lineItemModifications;
    }

    /**
     * Copies made through Gson, so the size and quantity dialogs, which edit the shown lines in
     * place, leave the snapshot as loaded.
     */
    private List<LineItem> copyOf(List<LineItem> items) {
        // A new Gson per call; the round trip through JSON gives new LineItem objects and leaves
        // out fields Gson skips, such as transient ones.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(items), new TypeToken<List<LineItem>>() {}.getType());
    }

    private void removeLineItem(int position) {
        try {
            // A removal counts as a modification even when it leaves no lines at all.
            hasModifications = true; // set this variable as true
            // Both lists drop the same index so each entry stays beside its line;
            // notifyItemRemoved then shifts the positions of the later rows.
            lineItemModifications.remove(position);
            lineItems.remove(position);
            lineItemAdapter.notifyItemRemoved(position);
            setUndoVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOrderHeader(OrderDetails orderDetails) {
        try {
            findViewById(R.id.ll_order_info_header).setBackgroundColor(getResources().getColor(android.R.color.white));
            TextView orderDate = (TextView) findViewById(R.id.tv_order_date);
            TextView orderNumber = (TextView) findViewById(R.id.tv_order_number);
            // Date and number are shown exactly as the response sends them, without formatting.
            orderDate.setText(orderDetails.getOrderData().getOrderDate());
            orderNumber.setText(orderDetails.getOrderData().getOrderNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
