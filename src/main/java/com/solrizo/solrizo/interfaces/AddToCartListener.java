/*
 * Callbacks for an add-to-cart attempt: success with the parsed response and a pop-after-close
 * flag, a Volley failure, or no size chosen.
 */
package com.solrizo.solrizo.interfaces;

import com.android.volley.VolleyError;

import models.responsemodel.productdetails.AddToCartResponse;

public interface AddToCartListener {
    void onAddToCartSuccess(AddToCartResponse body, boolean popAfterClose);

    void onAddToCartFailure(VolleyError error);

    void onNoSizeSelected();
}
