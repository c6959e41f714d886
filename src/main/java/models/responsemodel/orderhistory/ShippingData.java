/*
 * Holds the delivery type and time read from "type" and "time"; Order reads this object from
 * cod_and_shipping_data.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class ShippingData {

    @SerializedName("type")
    private String deliveryType;
    @SerializedName("time")
    private String deliveryTime;

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }
}
