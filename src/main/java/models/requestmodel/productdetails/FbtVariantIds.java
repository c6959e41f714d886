/*
 * Wraps the variant ids as one string under "variant_ids", nested inside FbtAddToCartRequest's
 * "order" object; the caller decides how multiple ids are joined.
 */
package models.requestmodel.productdetails;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class FbtVariantIds extends BaseRequestModel {
    @SerializedName("variant_ids")
    private String fbtSelectedVariantId;

    public void setFbtSelectedVariantId(String fbtSelectedVariantId) {
        this.fbtSelectedVariantId = fbtSelectedVariantId;
    }
}
