/*
 * Callbacks for adding a wish-list item: the WishListAddItemResponse plus a close-after-add flag
 * on success, or the VolleyError on failure.
 */
package com.solrizo.solrizo.interfaces;

import com.android.volley.VolleyError;

import models.responsemodel.wishlist.additem.WishListAddItemResponse;

public interface WishListItemAddListener {

    void onAddSuccess(WishListAddItemResponse itemResponse, boolean closeAfterAdd);

    void onAddError(VolleyError error);
}
