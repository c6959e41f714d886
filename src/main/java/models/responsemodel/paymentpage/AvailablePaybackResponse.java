/*
 * Carries a payback availability message, a link message and the user's mail address, read from
 * message, link_message and user_mail.
 */
package models.responsemodel.paymentpage;

import com.google.gson.annotations.SerializedName;

public class AvailablePaybackResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("link_message")
    private String linkMessage;

    @SerializedName("user_mail")
    private String userMail;

    public String getMessage() {
        return message;
    }

    public String getLinkMessage() {
        return linkMessage;
    }

    public String getUserMail() {
        return userMail;
    }
}
