/*
 * Holds one shipping option: message, charge, type and default flag, all as strings.
 */
package models.responsemodel.address;

import com.google.gson.annotations.SerializedName;

public class ShippingData {

    @SerializedName("message")
    private String message;
    /**
     * shippingCharge is a String, so callers must parse it before doing any arithmetic.
     */
    @SerializedName("shipping_charge")
    private String shippingCharge;
    @SerializedName("type")
    private String type;
    /**
     * isDefault is also a String, not a boolean, so callers compare its text themselves.
     */
    @SerializedName("is_default")
    private String isDefault;


    public String getMessage() {
        return message;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public String getType() {
        return type;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
