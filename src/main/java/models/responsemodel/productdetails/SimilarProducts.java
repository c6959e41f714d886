/*
 * Groups RashiProduct items under one title; products starts as null and stays null unless the
 * reply carries a products array.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimilarProducts {

    @SerializedName("title")
    private String title;
    @SerializedName("products")
    private List<RashiProduct> products = null;

    public String getTitle() {
        return title;
    }

    public List<RashiProduct> getProducts() {
        return products;
    }
}
