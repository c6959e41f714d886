/*
 * Names the courier carrying a shipment and its courier_awb_no value, both kept as strings.
 */
package models.responsemodel.orderhistory.ordertracking;

import com.google.gson.annotations.SerializedName;

public class CourierData {

    @SerializedName("courier_name")
    private String courierName;

    @SerializedName("courier_awb_no")
    private String awbNumber;

    public String getCourierName() {
        return courierName;
    }

    public String getAwbNumber() {
        return awbNumber;
    }
}
