/*
 * Collects cart-level context for one call: cart timestamp and view count, session and guest
 * tokens, referer, FCM token, currency and utm source. Each goes out under its snake_case key
 * beside the inherited version_code and lang. Every field has its own setter, and this class
 * requires none of them to be set.
 */
package models.requestmodel.cartpage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class OrderRequest extends BaseRequestModel {

    @SerializedName("timestamp")
    private String cartTimeStamp;

    /**
     * A primitive, so the JSON holds 0 when this is left unset.
     */
    @SerializedName("cartview")
    private int cartViewsCount;

    @SerializedName("token")
    private String spreeToken;

    @SerializedName("referer")
    private String referer;

    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("fcm_token")
    private String fcmToken;

    @SerializedName("currency")
    private String currency;

    @SerializedName("utm_source")
    private String utmSource;

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }
    public void setCartTimeStamp(String cartTimeStamp) {
        this.cartTimeStamp = cartTimeStamp;
    }

    public void setCartViewsCount(int cartViewsCount) {
        this.cartViewsCount = cartViewsCount;
    }

}
