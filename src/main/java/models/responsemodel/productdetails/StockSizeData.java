/*
 * Pairs a size label with its quantity and variant id; missing numbers parse as 0, so a qty of 0
 * may also mean the key was absent.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

public class StockSizeData {
    @SerializedName("qty")
    private int qty;

    @SerializedName("size")
    private String size;

    @SerializedName("variant_id")
    private long variantId;

    public int getQty() {
        return qty;
    }

    public String getSize() {
        return size;
    }

    public long getVariantId() {
        return variantId;
    }
}
