/*
 * Sends gift-wrap text under giftwrap_text with the guest token and the inherited version and
 * language. The text is stored exactly as given, with no length check or trimming.
 */
package models.requestmodel.cartpage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class OrderGiftWrap extends BaseRequestModel {

    @SerializedName("giftwrap_text")
    private String giftWrapText;

    @SerializedName("guest_token")
    private String guestToken;

    public void setGiftWrapText(String giftWrapText) {
        this.giftWrapText = giftWrapText;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
