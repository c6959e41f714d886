/*
 * Holds the session token and variant id for adding a wishlist item, sent under keys token and
 * variant_id; it has setters only.
 */
package models.requestmodel.wishlist;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class WishListAddItemRequest extends BaseRequestModel {
    @SerializedName("token")
    private String token;
    @SerializedName("variant_id")
    private String variantId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }
}
