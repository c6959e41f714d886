/*
 * Gson body holding one order number, written under the key order_id; it has the same shape as
 * OrderHistoryDetail.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class OrderModifyDetail {
    @SerializedName("order_id")
    private String orderNumber;

    public OrderModifyDetail() {
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
