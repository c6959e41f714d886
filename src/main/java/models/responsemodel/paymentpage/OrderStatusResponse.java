/*
 * Reports whether an order status call succeeded; it reads false when success is absent.
 */
package models.responsemodel.paymentpage;

import com.google.gson.annotations.SerializedName;

public class OrderStatusResponse {

    @SerializedName("success")
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
