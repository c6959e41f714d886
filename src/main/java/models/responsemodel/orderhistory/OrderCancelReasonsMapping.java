/*
 * A plain mutable pair of reason key and value with no Gson annotations; both fields stay null
 * until their setters run.
 */
package models.responsemodel.orderhistory;

public class OrderCancelReasonsMapping {

    private String reasonKey;

    private String reasonValue;

    public void setReasonKey(String reasonKey) {
        this.reasonKey = reasonKey;
    }

    public void setReasonValue(String reasonValue) {
        this.reasonValue = reasonValue;
    }

    public String getReasonKey() {
        return reasonKey;
    }

    public String getReasonValue() {
        return reasonValue;
    }
}
