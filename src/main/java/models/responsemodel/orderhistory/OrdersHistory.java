/*
 * Holds a list of orders read from "history" together with the server's order_count.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrdersHistory {

    @SerializedName("history")
    private List<Order> orders;
    /**
     * The count comes from order_count, not from the size of the list, so the two can differ.
     */
    @SerializedName("order_count")
    private int totalOrdersCount;

    public List<Order> getOrder() {
        return orders;
    }

    public int getTotalOrdersCount() {
        return totalOrdersCount;
    }
}
