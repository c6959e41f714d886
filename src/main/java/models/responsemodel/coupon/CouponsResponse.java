/*
 * Older coupon list response: the JSON array under "coupon" is mapped to CouponsData entries.
 */
package models.responsemodel.coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponsResponse {

    @SerializedName("coupon")
    private List<CouponsData> couponsDataList;

    public List<CouponsData> getCouponsDataList() {
        return couponsDataList;
    }
}
