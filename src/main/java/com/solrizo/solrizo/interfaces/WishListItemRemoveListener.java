/*
 * Callbacks for removing a wish-list item: a SuccessResponse plus a close-after-remove flag on
 * success, or the VolleyError on failure.
 */
package com.solrizo.solrizo.interfaces;

import com.android.volley.VolleyError;

import models.responsemodel.cartpage.SuccessResponse;

public interface WishListItemRemoveListener {

    void onRemoveSuccess(SuccessResponse response, boolean closeAfterRemove);

    void onRemoveError(VolleyError error);
}
