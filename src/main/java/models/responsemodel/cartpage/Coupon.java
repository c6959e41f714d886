/*
 * Describes one coupon with savings text, validity, minimum purchase amount, code and an
 * order-validity flag. It is built directly through the public constructor or rebuilt from a
 * Parcel through CREATOR, which Coupons uses to parcel whole lists. The Parcel constructor reads
 * savers, validity, minimumpurchaseamount and couponcode in the order writeToParcel writes them.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {

        private String savers;
        private String validity;
        private String minimumpurchaseamount;
        private String couponcode;
        /**
         * Boxed so it can be null as well as true or false; a caller that unboxes it to boolean
         * has to handle null first.
         */
        private Boolean isvalidfororder;

    /**
     * Stores all five arguments as given with no checks, so null values are kept.
     */
    public Coupon(String savers, String validity, String minimumpurchaseamount, String couponcode, Boolean isvalidfororder) {
        this.savers = savers;
        this.validity = validity;
        this.minimumpurchaseamount = minimumpurchaseamount;
        this.couponcode = couponcode;
        this.isvalidfororder = isvalidfororder;
    }

    /**
     * Used only through CREATOR; each read takes the next string in the parcel, so its position
     * must match the write.
     */
    protected Coupon(Parcel in) {
        savers = in.readString();
        validity = in.readString();
        minimumpurchaseamount = in.readString();
        couponcode = in.readString();
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public String getSavers() {
        return savers;
    }

    public void setSavers(String savers) {
        this.savers = savers;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getMinimumpurchaseamount() {
        return minimumpurchaseamount;
    }

    public void setMinimumpurchaseamount(String minimumpurchaseamount) {
        this.minimumpurchaseamount = minimumpurchaseamount;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public Boolean getIsvalidfororder() {
        return isvalidfororder;
    }

    public void setIsvalidfororder(Boolean isvalidfororder) {
        this.isvalidfororder = isvalidfororder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order savers, validity, minimumpurchaseamount, couponcode must stay in step with the
        // Parcel constructor's reads.
        dest.writeString(savers);
        dest.writeString(validity);
        dest.writeString(minimumpurchaseamount);
        dest.writeString(couponcode);
    }

}
