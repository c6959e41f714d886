/*
 * Return request body that adds bank details to the replacement shape: token, channel, order
 * number, three address ids, LineItemReturn entries and remarks, plus account holder name, bank
 * name, account number and ifsc code. The setters only store values and can be called in any
 * order. Gson writes each field under its annotated key or, for token and channel, under the field
 * name.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderReturn {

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

    @SerializedName("line_items")
    private List<LineItemReturn> listLineItemReturn;

    /**
     * The field is named remarks, but the key is additional_remarks, matching the OrderReplace
     * wire format.
     */
    @SerializedName("additional_remarks")
    private String remarks;

    /**
     * The four bank fields are plain strings, and this class does no format checking on any of
     * them.
     */
    @SerializedName("account_holder_name")
    private String accountHolderName;

    @SerializedName("bank_name")
    private String bankName;

    @SerializedName("account_number")
    private String accountNumber;

    @SerializedName("ifsc_code")
    private String ifscCode;

    public OrderReturn() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Stores the given list reference, so the list's contents at serialization time are what gets
     * sent.
     */
    public void setListLineItemReturn(List<LineItemReturn> listLineItemReturn) {
        this.listLineItemReturn = listLineItemReturn;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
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

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
