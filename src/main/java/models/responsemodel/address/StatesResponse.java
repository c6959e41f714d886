/*
 * Wraps the states array as a list of StatesData, which is null when the key is absent.
 */
package models.responsemodel.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatesResponse {
    @SerializedName("states")
    private List<StatesData> statesList;

    public List<StatesData> getStatesList() {
        return statesList;
    }
}
