/*
 * Carries a variant id, a quantity, a channel, a currency and both tokens for Gson to serialize.
 * It does not extend BaseRequestModel, so no version_code or lang is sent.
 */
package models.requestmodel.cartpage;

import com.google.gson.annotations.SerializedName;

public class WishListMoveToCartRequest {
    @SerializedName("token")
    private String spreeToken;

    /**
     * Held as a String while the other quantity fields here are int, so the JSON value is quoted
     * text rather than a number.
     */
    @SerializedName("quantity")
    private String quantity;

    /**
     * A long, unlike the String variant ids in the other request classes, so it serializes as a
     * bare number and defaults to 0 when unset.
     */
    @SerializedName("variant_id")
    private long variantId;

    @SerializedName("channel")
    private String channel;

    @SerializedName("currency")
    private String currency;

    @SerializedName("guest_token")
    private String guestToken;

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setVariantId(long variantId) {
        this.variantId = variantId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
