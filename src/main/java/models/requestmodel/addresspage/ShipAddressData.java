/*
 * Wraps one ShipAddress so that Gson emits it under ship_address_attributes, the inner layer of
 * the order object in AddressUpdateRequest.
 */
package models.requestmodel.addresspage;

import com.google.gson.annotations.SerializedName;

public class ShipAddressData {
    public void setShippingAddress(ShipAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    @SerializedName("ship_address_attributes")
    private ShipAddress shippingAddress;
}
