/*
 * Describes removal of a variant from a wishlist: token, wishlist id, variant id and currency, set
 * through setters under snake_case keys.
 */
package models.requestmodel.wishlist;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class WishListRemoveItem extends BaseRequestModel {
    @SerializedName("token")
    private String token;
    @SerializedName("wishlist_id")
    private String wishListId;
    @SerializedName("variant_id")
    private long variantId;
    @SerializedName("currency")
    private String currency;

    public void setToken(String token) {
        this.token = token;
    }

    public void setWishListId(String wishListId) {
        this.wishListId = wishListId;
    }

    public void setVariantId(long variantId) {
        this.variantId = variantId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
