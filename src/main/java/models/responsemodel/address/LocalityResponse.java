/*
 * Holds a locality lookup reply: city, state code and name, a tier, a message, the locality list,
 * and two flags from address_length_block and house_number_block.
 */
package models.responsemodel.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalityResponse {

    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String stateCode;
    @SerializedName("state_name")
    private String stateName;
    /**
     * shouldCheckAddressLength and shouldCheckHouseNumber return these flags as received; the
     * class applies no checks itself.
     */
    @SerializedName("address_length_block")
    private boolean shouldCheckAddressLength;
    @SerializedName("house_number_block")
    private boolean shouldCheckHouseNumber;
    /**
     * tier is a primitive int, so a reply without a tier key reads as 0.
     */
    @SerializedName("tier")
    private int tier;
    @SerializedName("msg")
    private String message;
    @SerializedName("locality")
    private List<LocalityData> localityList;

    public List<LocalityData> getLocalityList() {
        return localityList;
    }

    public String getCity() {
        return city;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public String getMessage() {
        return message;
    }

    public int getTier() {
        return tier;
    }

    public boolean shouldCheckAddressLength() {
        return shouldCheckAddressLength;
    }

    public boolean shouldCheckHouseNumber() {
        return shouldCheckHouseNumber;
    }
}
