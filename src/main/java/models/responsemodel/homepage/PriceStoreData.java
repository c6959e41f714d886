/*
 * A titled group of price store tiles with an active flag. The tiles are held as an ArrayList of
 * PriceStoreItem.
 */
package models.responsemodel.homepage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriceStoreData {

    /**
     * False when "active" is missing.
     */
    @SerializedName("active")
    private boolean isActive;

    @SerializedName("title")
    private String sectionTitle;

    @SerializedName("data")
    private ArrayList<PriceStoreItem> priceStoreDataItems;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public boolean isActive() {
        return isActive;
    }

    public ArrayList<PriceStoreItem> getPriceStoreDataItems() {
        return priceStoreDataItems;
    }
}
