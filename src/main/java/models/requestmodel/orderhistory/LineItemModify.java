/*
 * One line item in an order modification, holding a variant id, a new quantity and a new size;
 * OrderModify sends a list of these under line_items.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class LineItemModify {

    /**
     * Sent under variant_id, not under a key matching the field name.
     */
    @SerializedName("variant_id")
    private String modifiedVariantId;

    /**
     * A primitive, so 0 is sent when the quantity is never set.
     */
    @SerializedName("modified_quantity")
    private int modifiedQuantity;

    @SerializedName("modified_size")
    private String modifiedSize;

    public LineItemModify() {
    }

    public void setModifiedVariantId(String modifiedVariantId) {
        this.modifiedVariantId = modifiedVariantId;
    }

    public void setModifiedQuantity(int modifiedQuantity) {
        this.modifiedQuantity = modifiedQuantity;
    }

    public void setModifiedSize(String modifiedSize) {
        this.modifiedSize = modifiedSize;
    }
}
