/*
 * Gson reply model; success stays false when the JSON lacks that key.
 */
package models.feedback;

import com.google.gson.annotations.SerializedName;

public class AfterFeedbackResponse {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
