/*
 * One locality choice and its id, bound by the field names id and locality.
 */
package models.responsemodel.orderhistory.changeaddress;

public class LocalityData {

    private String id;
    private String locality;

    public String getId() {
        return id;
    }

    public String getLocality() {
        return locality;
    }
}
