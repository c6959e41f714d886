/*
 * Callbacks for adding several products to the cart at once: the FbtAddToCartResponse on success,
 * or the VolleyError on failure.
 */
package com.solrizo.solrizo.interfaces;

import com.android.volley.VolleyError;

import models.responsemodel.productdetails.fbt.FbtAddToCartResponse;

public interface MultipleAddToCartListener {
    void onAddToCartSuccess(FbtAddToCartResponse fbtAddToCartResponse);
    void onAddToCartFailure(VolleyError error);
}
