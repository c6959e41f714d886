/*
 * One entry of the line_items list in OrderReplace, naming the variant to swap, how many units,
 * the replacement variant and a reason.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class LineItemReplace {

    @SerializedName("variant_id")
    private String variantId;

    /**
     * Serialized under the key quantity; being an int, it is sent as 0 if the setter is never
     * called.
     */
    @SerializedName("quantity")
    private int quantityToReplace;

    /**
     * The key replacement_variant carries an id, even though the key has no _id suffix.
     */
    @SerializedName("replacement_variant")
    private String replacementVariantId;

    @SerializedName("reason")
    private String reasonForReplacement;

    public LineItemReplace() {
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setReplacementVariantId(String replacementVariantId) {
        this.replacementVariantId = replacementVariantId;
    }

    public void setReasonForReplacement(String reasonForReplacement) {
        this.reasonForReplacement = reasonForReplacement;
    }

    public void setQuantityToReplace(int quantityToReplace) {
        this.quantityToReplace = quantityToReplace;
    }
}
