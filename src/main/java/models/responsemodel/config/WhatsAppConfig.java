/*
 * Nested WhatsApp settings from the config response: an on/off flag and a phone number string,
 * both filled by Gson.
 */
package models.responsemodel.config;

import com.google.gson.annotations.SerializedName;

public class WhatsAppConfig {

    @SerializedName("should_enable")
    private boolean shouldEnable;

    @SerializedName("cx_number")
    private String phoneNumber;

    public boolean shouldEnable() {
        return shouldEnable;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
