/*
 * Gson model reading a feedback page's order_product_details list and user_name; both stay null
 * when the JSON omits them, so a reply without them yields null from the getters.
 */
package models.feedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerFeedbackResponse {

    @SerializedName("order_product_details")
    private List<OrderProductDetails> orderProductDetailsList;
    @SerializedName("user_name")
    private String user_name;

    public List<OrderProductDetails> getOrderProductDetailsList() {
        return orderProductDetailsList;
    }
    public String getUser_name() {
        return user_name;
    }
}
