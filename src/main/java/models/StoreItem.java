package models;

import org.json.JSONObject;

/**
 * One store address from the store locator response. query is the text a map searches for to
 * find the store.
 */
public class StoreItem {
    private String title;
    private String address;
    private String query;

    /**
     * Missing keys read as empty strings.
     */
    public StoreItem(JSONObject storeAddress) {
        title = storeAddress.optString("title");
        address = storeAddress.optString("address");
        query = storeAddress.optString("query");
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getQuery() {
        return query;
    }
}
