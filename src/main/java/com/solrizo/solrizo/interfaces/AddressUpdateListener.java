/*
 * Callbacks for an address update: success carrying the updated Order, or failure carrying the
 * Volley error.
 */
package com.solrizo.solrizo.interfaces;

import com.android.volley.VolleyError;

import models.responsemodel.cartpage.Order;

public interface AddressUpdateListener {

    void onAddressUpdated(Order order);

    void onAddressUpdateFailed(VolleyError error);
}
