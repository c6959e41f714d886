package models.requestmodel;

import com.google.gson.annotations.SerializedName;

/**
 * Free-text feedback with the sender's contact details. src_page names the screen it came from
 * and src_value what it is about (the order number on the thank-you page).
 */
public class FeedbackRequest extends BaseRequestModel {
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("feedback")
    private String feedback;
    @SerializedName("src_value")
    private String srcValue;
    @SerializedName("src_page")
    private String srcPage;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setSrcValue(String srcValue) {
        this.srcValue = srcValue;
    }

    public void setSrcPage(String srcPage) {
        this.srcPage = srcPage;
    }
}
