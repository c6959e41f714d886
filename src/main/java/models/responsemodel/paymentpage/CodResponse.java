/*
 * Maps the same reply keys as CodPaymentOrder (orders, msg, messagesuccess, sync_state,
 * lineitemchangemessage and cashbackamount) through @SerializedName onto camel-case private
 * fields, with getters only.
 */
package models.responsemodel.paymentpage;

import com.google.gson.annotations.SerializedName;

import models.responsemodel.cartpage.Order;

public class CodResponse {

    @SerializedName("orders")
    private Order orders;

    @SerializedName("msg")
    private String message;

    /**
     * Primitive here, so a missing messagesuccess reads as false instead of null.
     */
    @SerializedName("messagesuccess")
    private boolean isSuccess;

    @SerializedName("sync_state")
    private int syncState;

    @SerializedName("lineitemchangemessage")
    private String lineItemChangeMessage;

    @SerializedName("cashbackamount")
    private String cashBackAmount;


    public Order getOrders() {
        return orders;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getSyncState() {
        return syncState;
    }

    public String getLineItemChangeMessage() {
        return lineItemChangeMessage;
    }

    public String getCashBackAmount() {
        return cashBackAmount;
    }
}
