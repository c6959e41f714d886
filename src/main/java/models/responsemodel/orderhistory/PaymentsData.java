/*
 * Pairs a payment's display amount string with its nested PaymentMethod, both filled by Gson;
 * OrderDetails holds a list of these.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class PaymentsData {

    @SerializedName("display_amount")
    private String displayAmount;
    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;

    public String getDisplayAmount() {
        return displayAmount;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
}
