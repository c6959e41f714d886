/*
 * Describes a change to one cart line, located by line_item_id and variant_id. It carries a new
 * quantity, a currency and an invite_referral flag, plus the cart timestamp, view count and
 * tokens. Callers set only the fields they need, and the inherited fields add version_code and
 * lang.
 */
package models.requestmodel.cartpage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class OrderSizeQtyChange extends BaseRequestModel {

    @SerializedName("timestamp")
    private String cartTimeStamp;
    @SerializedName("cartview")
    private int cartViewsCount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("token")
    private String spreeToken;

    /**
     * Sent as given, with no lower or upper bound checked here. An unset quantity serializes as 0.
     */
    @SerializedName("quantity")
    private int quantity;

    @SerializedName("variant_id")
    private String variantId;

    @SerializedName("line_item_id")
    private String lineItemId;

    /**
     * A primitive boolean, so false is sent whenever setInviteReferral is not called.
     */
    @SerializedName("invite_referral")
    private boolean inviteReferral;

    @SerializedName("guest_token")
    private String guestToken;

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setLineItemId(String lineItemId) {
        this.lineItemId = lineItemId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setInviteReferral(boolean inviteReferral) {
        this.inviteReferral = inviteReferral;
    }
    public void setCartTimeStamp(String cartTimeStamp) {
        this.cartTimeStamp = cartTimeStamp;
    }

    public void setCartViewsCount(int cartViewsCount) {
        this.cartViewsCount = cartViewsCount;
    }

}
