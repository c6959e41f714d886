/*
 * Snapshot of a placed order that Android can pass between components as a Parcelable. It is built
 * from an Order, with or without a payment method, or copied from another instance while supplying
 * a payment method. During that build the shipping address becomes one formatted string, and buyer
 * contact details go into a nested UserData. Parceling writes and reads the eight fields in one
 * fixed order, and the two halves must stay in step.
 */
package models.thankyoupage;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrizo.solrizo.utils.Utility;

import models.responsemodel.cartpage.Order;

public class ThankYouPageData implements Parcelable {

    private String orderNumber;
    private int itemCount;
    private String orderAmount;
    private String cashBackAmount;
    private String deliveryMessage;
    private String paymentMethod;
    private String shippingAddress;
    private UserData userData;

    /**
     * Reads every displayed value from the order once, so later changes to that Order are not
     * reflected here.
     */
    public ThankYouPageData(String paymentMethod, Order order) {
        setOrderNumber(order.getOrderNumber());
        setItemCount(order.getCartCount());
        setOrderAmount(order.getDisplayTotal());
        setCashBackAmount(order.getCashBackAmount());
        setDeliveryMessage(order.getExpectedDeliveryDateMessage());
        setPaymentMethod(paymentMethod);
        setShippingAddress(Utility.buildFormattedAddress(order.getShipAddress()));
        setUserData(buildUserData(order));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read and corrupts the rebuilt object.
     */
    protected ThankYouPageData(Parcel in) {
        orderNumber = in.readString();
        itemCount = in.readInt();
        orderAmount = in.readString();
        cashBackAmount = in.readString();
        deliveryMessage = in.readString();
        paymentMethod = in.readString();
        shippingAddress = in.readString();
        // Passing UserData's class loader lets the parcel rebuild the nested object.
        userData = in.readParcelable(UserData.class.getClassLoader());
    }

    /**
     * Same as the payment-method constructor, except paymentMethod stays null. The copy
     * constructor below can then produce an instance that has one.
     */
    public ThankYouPageData(Order order) {
        setOrderNumber(order.getOrderNumber());
        setItemCount(order.getCartCount());
        setOrderAmount(order.getDisplayTotal());
        setCashBackAmount(order.getCashBackAmount());
        setDeliveryMessage(order.getExpectedDeliveryDateMessage());
        // Only the formatted string is kept, so the parcel carries text rather than the address
        // object.
        setShippingAddress(Utility.buildFormattedAddress(order.getShipAddress()));
        setUserData(buildUserData(order));
    }

    /**
     * Field-by-field copy that overrides only the payment method. The UserData reference is shared
     * with the source instance rather than duplicated.
     */
    public ThankYouPageData(String paymentMethod, ThankYouPageData thankYouPageData) {
        setOrderNumber(thankYouPageData.getOrderNumber());
        setItemCount(thankYouPageData.getItemCount());
        setOrderAmount(thankYouPageData.getOrderAmount());
        setCashBackAmount(thankYouPageData.getCashBackAmount());
        setDeliveryMessage(thankYouPageData.getDeliveryMessage());
        setPaymentMethod(paymentMethod);
        setShippingAddress(thankYouPageData.getShippingAddress());
        setUserData(thankYouPageData.getUserData());
    }

    /**
     * Parcelable requires this static CREATOR so the platform can rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<ThankYouPageData> CREATOR = new Creator<ThankYouPageData>() {
        @Override
        public ThankYouPageData createFromParcel(Parcel in) {
            return new ThankYouPageData(in);
        }

        @Override
        public ThankYouPageData[] newArray(int size) {
            return new ThankYouPageData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 signals that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNumber);
        dest.writeInt(itemCount);
        dest.writeString(orderAmount);
        dest.writeString(cashBackAmount);
        dest.writeString(deliveryMessage);
        dest.writeString(paymentMethod);
        dest.writeString(shippingAddress);
        // The write flags are passed on, so the nested UserData is written under the same flags.
        dest.writeParcelable(userData, flags);
    }

    /**
     * Every exception is caught, so a missing ship address never stops construction. Because the
     * email is set first, an order with no ship address still yields a UserData with its email
     * set, while name and phone stay unset.
     */
    private UserData buildUserData(Order order) {
        UserData userData = new UserData();
        try {
            userData.setEmail(order.getEmail());
            userData.setName(order.getShipAddress().getFullName());
            userData.setPhone(order.getShipAddress().getPhone());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userData;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * This is public, while the other field setters are private. After construction, only the
     * order number and user data can be changed from outside.
     */
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getItemCount() {
        return itemCount;
    }

    private void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    private void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCashBackAmount() {
        return cashBackAmount;
    }

    private void setCashBackAmount(String cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public String getDeliveryMessage() {
        return deliveryMessage;
    }

    private void setDeliveryMessage(String deliveryMessage) {
        this.deliveryMessage = deliveryMessage;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    private void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    private void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * Replaces the reference directly. An instance made by the copy constructor also shares this
     * object.
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
