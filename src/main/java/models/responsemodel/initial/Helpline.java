package models.responsemodel.initial;

import com.google.gson.annotations.SerializedName;

/**
 * The customer-care number and the hours it is answered, both shown as given.
 */
public class Helpline {
    @SerializedName("number")
    private String number;
    @SerializedName("timing")
    private String timing;

    public String getNumber() {
        return number;
    }

    public String getTiming() {
        return timing;
    }
}
