/*
 * Gson body holding a single order number, filled by its setter and serialized under the key
 * order_number.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class AlternateOrderReplace {
    @SerializedName("order_number")
    private String orderNumber;

    public AlternateOrderReplace() {
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
