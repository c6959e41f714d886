/*
 * Wraps a single Order read from "history", the same key that OrdersHistory reads as a list.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class OrderHistoryDetails {

    @SerializedName("history")
    private Order orderData;

    public Order getOrderData() {
        return orderData;
    }
}
