/*
 * Extra data returned after a coupon is applied; for now it carries only the special instructions
 * text.
 */
package models.responsemodel.coupon;

import com.google.gson.annotations.SerializedName;

public class ApplyCouponData {

    @SerializedName("special_instructions")
    private String specialInstruction;

    public String getSpecialInstruction() {
        return specialInstruction;
    }
}
