/*
 * Outcome of a feedback submission: a success flag from "success" and an explanation read from
 * "reason".
 */
package models.responsemodel.feedback;

import com.google.gson.annotations.SerializedName;

public class FeedbackResponse {

    @SerializedName("success")
    private boolean isSuccess;

    @SerializedName("reason")
    private String message;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
