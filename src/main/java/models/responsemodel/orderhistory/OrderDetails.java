/*
 * Bundles one Order, read from "history", with the adjustments, payments and shipping charge read
 * from sibling keys.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.responsemodel.cartpage.AdjustmentData;

public class OrderDetails {

    @SerializedName("history")
    private Order orderData;
    @SerializedName("adjustments")
    private List<AdjustmentData> adjustmentData;
    @SerializedName("payments")
    private List<PaymentsData> paymentsData;
    /**
     * The "shipments" value goes into a plain String; Gson's string adapter also accepts a JSON
     * number or boolean here.
     */
    @SerializedName("shipments")
    private String shippingCharge;

    public Order getOrderData() {
        return orderData;
    }

    public List<AdjustmentData> getAdjustmentData() {
        return adjustmentData;
    }

    public List<PaymentsData> getPaymentsData() {
        return paymentsData;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }
}
