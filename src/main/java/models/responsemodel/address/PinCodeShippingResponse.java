/*
 * Maps shippingdetail to a list of maps of ShippingData keyed by strings; callers go through the
 * list, then the map entries.
 */
package models.responsemodel.address;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class PinCodeShippingResponse {

    @SerializedName("shippingdetail")
    private List<HashMap<String, ShippingData>> shippingDataList;

    public List<HashMap<String, ShippingData>> getShippingDataList() {
        return shippingDataList;
    }
}
