/*
 * Request body built through setters and serialized by Gson to send a user's feedback on an order.
 * It holds the app version, the user name, the order number and the review list.
 */
package models.responsemodel.feedback;

import com.google.gson.annotations.SerializedName;
import com.solrizo.solrizo.activity.feedback.Reviews;

import java.util.List;

public class AfterFeedbackRequest {

    /**
     * Stays zero if setVersionCode is never called, and Gson still writes primitive fields, so
     * zero is sent.
     */
    @SerializedName("version_code")
    private int versionCode;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("reviews")
    private List<Reviews> reviews;

    @SerializedName("order_number")
    private String orderNumber;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setReviews(List<Reviews> reviews) {
        this.reviews = reviews;
    }
}
