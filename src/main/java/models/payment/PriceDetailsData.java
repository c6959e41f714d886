/*
 * Copies an Order's price breakdown for display: item total, shipping charge, adjustment list and
 * grand total, all kept as the Order's display strings rather than numbers. It is built once from
 * an Order and parceled as a string, a string, a typed list and a string; the public setters can
 * change any part later.
 */
package models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import models.responsemodel.cartpage.AdjustmentData;
import models.responsemodel.cartpage.Order;

public class PriceDetailsData implements Parcelable {
    private String totalPrice;
    private String shippingCharge;
    private List<AdjustmentData> adjustmentsList;
    private String grandTotal;

    /**
     * Each setter takes a display value, so totalPrice holds the item total, not the grand total;
     * grandTotal comes from getDisplayTotal.
     */
    public PriceDetailsData(Order order) {
        setTotalPrice(order.getDisplayItemTotal());
        setShippingCharge(order.getDisplayShipTotal());
        setAdjustmentsList(order.getAdjustments());
        setGrandTotal(order.getDisplayTotal());
    }

    protected PriceDetailsData(Parcel in) {
        totalPrice = in.readString();
        shippingCharge = in.readString();
        // createTypedArrayList pairs with writeTypedList, which writes no class names, so every
        // element is rebuilt by AdjustmentData.CREATOR; a null list is read back as null.
        adjustmentsList = in.createTypedArrayList(AdjustmentData.CREATOR);
        grandTotal = in.readString();
    }

    public static final Creator<PriceDetailsData> CREATOR = new Creator<PriceDetailsData>() {
        @Override
        public PriceDetailsData createFromParcel(Parcel in) {
            return new PriceDetailsData(in);
        }

        @Override
        public PriceDetailsData[] newArray(int size) {
            return new PriceDetailsData[size];
        }
    };

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(String shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public List<AdjustmentData> getAdjustmentsList() {
        return adjustmentsList;
    }

    public void setAdjustmentsList(List<AdjustmentData> adjustmentsList) {
        this.adjustmentsList = adjustmentsList;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalPrice);
        dest.writeString(shippingCharge);
        dest.writeTypedList(adjustmentsList);
        dest.writeString(grandTotal);
    }
}
