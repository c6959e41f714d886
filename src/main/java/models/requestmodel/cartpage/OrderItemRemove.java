/*
 * Identifies one cart line by line item id and variant id, and sends them with the cart timestamp,
 * the view count and both tokens. The addtowishlist value is a String, so whatever text the caller
 * supplies is sent unchanged.
 */
package models.requestmodel.cartpage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class OrderItemRemove extends BaseRequestModel {

    @SerializedName("timestamp")
    private String cartTimeStamp;
    /**
     * Being an int, this is serialized as 0 until setCartViewsCount is called, while the String
     * fields stay null when unset.
     */
    @SerializedName("cartview")
    private int cartViewsCount;

    @SerializedName("token")
    private String spreeToken;

    @SerializedName("variant_id")
    private String variantId;

    @SerializedName("line_item_id")
    private String lineItemId;

    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("addtowishlist")
    private String addToWishList;

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setLineItemId(String lineItemId) {
        this.lineItemId = lineItemId;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setAddToWishList(String addToWishList) {
        this.addToWishList = addToWishList;
    }
    public void setCartTimeStamp(String cartTimeStamp) {
        this.cartTimeStamp = cartTimeStamp;
    }

    public void setCartViewsCount(int cartViewsCount) {
        this.cartViewsCount = cartViewsCount;
    }
}
