/*
 * Holds the reply to a Cod payment: the cart-page Order plus a message, success flag, sync state,
 * line-item change message and cashback amount. Its unannotated field names act as the JSON keys,
 * and it offers setters for every field except cashbackamount.
 */
package models.responsemodel.paymentpage;

import models.responsemodel.cartpage.Order;

public class CodPaymentOrder {
    Order orders;
    String msg;
    /**
     * Boxed Boolean: an absent messagesuccess stays null, so unboxing it without a check throws a
     * NullPointerException.
     */
    Boolean messagesuccess;
    int sync_state;

    String lineitemchangemessage;

    String cashbackamount;

    public String getCashbackamount() {
        return cashbackamount;
    }

    public Order getOrders() {
        return orders;
    }

    public void setOrders(Order orders) {
        this.orders = orders;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getMessagesuccess() {
        return messagesuccess;
    }

    public void setMessagesuccess(Boolean messagesuccess) {
        this.messagesuccess = messagesuccess;
    }

    public int getSync_state() {
        return sync_state;
    }

    public void setSync_state(int sync_state) {
        this.sync_state = sync_state;
    }

    public String getLineitemchangemessage() {
        return lineitemchangemessage;
    }

    public void setLineitemchangemessage(String lineitemchangemessage) {
        this.lineitemchangemessage = lineitemchangemessage;
    }
}
