/*
 * One returned line item, listed under line_items by OrderReturn; unlike the other line-item
 * bodies, it also has getters for variant id and quantity, so callers can read back what they set.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class LineItemReturn {

    @SerializedName("variant_id")
    private String variantId;

    /**
     * Serialized under the key quantity; it defaults to 0 when unset.
     */
    @SerializedName("quantity")
    private int quantityToReturn;

    @SerializedName("reason")
    private String reasonForReturn;

    public LineItemReturn() {
    }


    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public int getQuantityToReturn() {
        return quantityToReturn;
    }

    public void setQuantityToReturn(int quantityToReturn) {
        this.quantityToReturn = quantityToReturn;
    }

    public void setReasonForReturn(String reasonForReturn) {
        this.reasonForReturn = reasonForReturn;
    }
}
