/*
 * Holds the backend feature config that Gson parses: a flag for the question-and-answer feature,
 * two image URLs and a nested WhatsApp settings block.
 */
package models.responsemodel.config;

import com.google.gson.annotations.SerializedName;

public class BackEndConfigResponse {

    @SerializedName("should_enable_qna")
    private boolean shouldEnableQnA;

    @SerializedName("image_url_refer_earn")
    private String referEarnImage;

    @SerializedName("image_url_style_tips")
    private String styleTipsImage;

    /**
     * Null when the response has no WHATSAPP_CONFIG object, so callers must check it before
     * reading its flag.
     */
    @SerializedName("WHATSAPP_CONFIG")
    private WhatsAppConfig whatsAppConfig;

    public WhatsAppConfig getWhatsAppConfig() {
        return whatsAppConfig;
    }

    public boolean shouldEnableQnA() {
        return shouldEnableQnA;
    }

    public String getReferEarnImage() {
        return referEarnImage;
    }

    public String getStyleTipsImage() {
        return styleTipsImage;
    }
}
