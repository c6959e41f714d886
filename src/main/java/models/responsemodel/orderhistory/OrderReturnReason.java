/*
 * Holds the list of return reason strings read from "reasons"; the list is null when the key is
 * absent.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderReturnReason {

    @SerializedName("reasons")
    private List<String> returnReasons;

    public List<String> getReturnReasons() {
        return returnReasons;
    }
}
