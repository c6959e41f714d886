/*
 * Gson body with one order number, sent under the key order_id rather than order_number.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class OrderHistoryDetail {
    @SerializedName("order_id")
    private String orderNumber;

    public OrderHistoryDetail() {
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
