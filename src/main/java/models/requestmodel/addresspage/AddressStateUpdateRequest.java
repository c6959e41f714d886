/*
 * Gathers a session token, a guest token, a currency and a utm source for Gson to serialize under
 * token, guest_token, currency and utm_source. It stands alone rather than extending
 * BaseRequestModel, so its JSON carries no version_code or lang.
 */
package models.requestmodel.addresspage;

import com.google.gson.annotations.SerializedName;

public class AddressStateUpdateRequest {
    @SerializedName("token")
    private String spreeToken;

    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("currency")
    private String currency;

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    @SerializedName("utm_source")
    private String utmSource;

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
