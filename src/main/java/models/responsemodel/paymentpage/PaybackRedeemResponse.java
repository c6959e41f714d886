/*
 * Carries the outcome of a payback redemption: success flag, message, sync state and a message
 * about changed line items.
 */
package models.responsemodel.paymentpage;

import com.google.gson.annotations.SerializedName;

public class PaybackRedeemResponse {

    @SerializedName("success")
    private boolean isSuccess;

    @SerializedName("message")
    private String message;

    /**
     * An int that defaults to 0 when sync_state is missing, so a 0 cannot be told apart from an
     * absent value.
     */
    @SerializedName("sync_state")
    private int syncState;

    @SerializedName("lineitemchangemessage")
    private String lineItemChangeMessage;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getSyncState() {
        return syncState;
    }

    public String getLineItemChangeMessage() {
        return lineItemChangeMessage;
    }


}
