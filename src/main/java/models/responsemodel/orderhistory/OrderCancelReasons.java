/*
 * Holds a cancel reasons lookup: whether the order was found, its status, and a map of reasons
 * keyed by string.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class OrderCancelReasons {

    @SerializedName("order_found")
    private boolean isOrderFound;
    @SerializedName("order_status")
    private String orderStatus;
    /**
     * Because the declared type is concrete, Gson builds a HashMap here, so the order of the keys
     * is not kept.
     */
    @SerializedName("reasons")
    private HashMap<String, String> reasons;

    public boolean isOrderFound() {
        return isOrderFound;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public HashMap<String, String>  getReasons() {
        return reasons;
    }
}
