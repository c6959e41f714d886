/*
 * Pairs a coupon code with a message through plain getters and setters; neither field carries a
 * serialization annotation.
 */
package models.responsemodel;

public class CartCoupon {
    String couponcode,message;

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String  getCouponcode() {
        return couponcode;
    }

    public String getMessage() {
        return message;
    }
}
