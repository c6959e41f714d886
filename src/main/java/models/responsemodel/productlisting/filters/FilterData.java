package models.responsemodel.productlisting.filters;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This POJO class represents a type of filter under category
 * Filter types can be like Brand, Color, Size and many more
 */
public class FilterData {
    /**
     * Items come from the "data" key and stay null if it is absent; the getter hands out this same
     * list.
     */
    @SerializedName("data")
    private ArrayList<FilterItem> filterItems;
    @SerializedName("title")
    private String filterTitle;

    public String getFilterTitle() {
        return filterTitle;
    }

    public ArrayList<FilterItem> getFilterItems() {
        return filterItems;
    }
}
