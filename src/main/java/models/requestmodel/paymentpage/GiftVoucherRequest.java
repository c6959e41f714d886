/*
 * Gift-voucher request body with a guest token, a token and a voucher code, keyed guest_token,
 * token and voucher_code.
 */
package models.requestmodel.paymentpage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class GiftVoucherRequest extends BaseRequestModel {
    @SerializedName("guest_token")
    private String guestToken;

    /**
     * The Java name is spreeToken; the JSON key is token.
     */
    @SerializedName("token")
    private String spreeToken;

    /**
     * Sets the field declared just below, which goes on the wire as voucher_code.
     */
    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    @SerializedName("voucher_code")
    private String voucherCode;

    public GiftVoucherRequest() {
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }
}
