/*
 * Order-modification body combining a token, a channel, the target order number, a replacement
 * address id and a list of LineItemModify entries serialized as line_items.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderModify {

    /**
     * With no SerializedName, token and channel are written under their own field names.
     */
    private String token;

    private String channel;

    @SerializedName("line_items")
    private List<LineItemModify> modifiedLineItems;

    @SerializedName("modified_address_id")
    private String modifiedAddressId;

    @SerializedName("order_number")
    private String orderNumber;

    public OrderModify() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Only the list reference is stored, so any later changes the caller makes to that list appear
     * in what is serialized.
     */
    public void setModifiedLineItems(List<LineItemModify> modifiedLineItems) {
        this.modifiedLineItems = modifiedLineItems;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setModifiedAddressId(String modifiedAddressId) {
        this.modifiedAddressId = modifiedAddressId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
