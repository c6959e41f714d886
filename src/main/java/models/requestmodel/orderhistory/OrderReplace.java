/*
 * Replacement request body holding a token and channel, the order number, three address ids
 * (selected, new and old), a list of LineItemReplace entries and free-text remarks. Each setter
 * only stores its argument, and Gson then writes each field under its annotated key, or under the
 * field name for token and channel. No setter depends on another, so they can be called in any
 * order before serialization.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderReplace {

    /**
     * No annotation here, so the JSON key is the field name token.
     */
    private String token;

    private String channel;

    @SerializedName("order_number")
    private String orderNumber;

    @SerializedName("selected_address_id")
    private String selectedAddressId;

    @SerializedName("new_address_id")
    private String newAddressId;

    @SerializedName("old_address_id")
    private String oldAddressId;

    /**
     * Holds the caller's list reference, so entries added after the setter runs are still
     * serialized.
     */
    @SerializedName("line_items")
    private List<LineItemReplace> listLineItemReplace;

    @SerializedName("additional_remarks")
    private String additionalRemarks;

    public OrderReplace() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setSelectedAddressId(String selectedAddressId) {
        this.selectedAddressId = selectedAddressId;
    }

    public void setNewAddressId(String newAddressId) {
        this.newAddressId = newAddressId;
    }

    public void setOldAddressId(String oldAddressId) {
        this.oldAddressId = oldAddressId;
    }

    public void setListLineItemReplace(List<LineItemReplace> listLineItemReplace) {
        this.listLineItemReplace = listLineItemReplace;
    }

    public void setAdditionalRemarks(String additionalRemarks) {
        this.additionalRemarks = additionalRemarks;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
