/*
 * Carries a product question with the asker's email and phone and the product SKU. All five fields
 * are strings that stay null until their setters run.
 */
package models.requestmodel.productdetails;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class PostQuestionRequest extends BaseRequestModel {
    @SerializedName("question")
    private String question;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("sku")
    private String sku;

    /**
     * The value stored through setSubDomain goes out under the key "app", so the JSON key differs
     * from the setter name.
     */
    @SerializedName("app")
    private String subDomain;

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }
}
