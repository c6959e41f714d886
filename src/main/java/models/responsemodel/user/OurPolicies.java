/*
 * Holds six policy texts: terms of use, privacy, shipping, return, promotion and international.
 * Each JSON key contains a space, so the SerializedName on each field is what connects it to the
 * response; a field whose key is absent stays null.
 */
package models.responsemodel.user;

import com.google.gson.annotations.SerializedName;

public class OurPolicies {
    @SerializedName("terms of use")
    private String termsOfUse;

    @SerializedName("privacy policy")
    private String privacyPolicy;

    @SerializedName("shipping policy")
    private String shippingPolicy;

    @SerializedName("return policy")
    private String   returnPolicy;

    @SerializedName("promotion policy")
    private String promotionPolicy;

    @SerializedName("international policy")
    private String internationalPolicy;

    public String getInternationalPolicy() {
        return internationalPolicy;
    }

    public String getShippingPolicy() {
        return shippingPolicy;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getReturnPolicy() {
        return returnPolicy;
    }

    public String getTermsOfUse() {
        return termsOfUse;
    }

    public String getPromotionPolicy() {
        return promotionPolicy;
    }
}
