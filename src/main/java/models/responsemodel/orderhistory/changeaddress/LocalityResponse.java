/*
 * Carries the localities available for a lookup, together with the city and state they belong to.
 */
package models.responsemodel.orderhistory.changeaddress;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalityResponse {

    @SerializedName("locality")
    private List<LocalityData> localitiesList;

    private String city;

  /**
   * The JSON key state lands in stateId as a String, separate from the readable state_name below.
   */
  @SerializedName("state")
  private String stateId;

  @SerializedName("state_name")
  private String stateName;



  public List<LocalityData> getLocalitiesList() {
        return localitiesList;
    }

    public String getCity() {
        return city;
    }
  public String getStateId() {
    return stateId;
  }
  public String getStateName() {
    return stateName;
  }
}
