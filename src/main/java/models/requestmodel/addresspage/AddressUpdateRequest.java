/*
 * Builds a JSON body that joins an address id or a nested shipping address with cart state, email,
 * shipping method and identity tokens. Callers fill it through setters. The address id goes out as
 * address and the nested ShipAddressData as order, and the inherited fields add version_code and
 * lang.
 */
package models.requestmodel.addresspage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class AddressUpdateRequest extends BaseRequestModel {

    @SerializedName("timestamp")
    private String cartTimeStamp;
    /**
     * A primitive int, so it is sent as 0 whenever setCartViewsCount is never called.
     */
    @SerializedName("cartview")
    private int cartViewsCount;

    @SerializedName("token")
    private String spreeToken;

    @SerializedName("utm_source")
    private String utmSource;

    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("address")
    private String addressId;

    /**
     * Nested under order, so the JSON takes the shape order.ship_address_attributes, and
     * ShipAddressData supplies the inner key.
     */
    @SerializedName("order")
    private ShipAddressData shippingAddressData;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    @SerializedName("email")
    private String email;

    @SerializedName("shippingmethodname")
    private String shippingMethod;

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setShippingAddress(ShipAddressData shippingAddressData) {
        this.shippingAddressData = shippingAddressData;
    }

    public void setCartTimeStamp(String cartTimeStamp) {
        this.cartTimeStamp = cartTimeStamp;
    }
    public void setCartViewsCount(int cartViewsCount) {
        this.cartViewsCount = cartViewsCount;
    }
}
