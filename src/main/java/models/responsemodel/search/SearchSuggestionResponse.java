/*
 * Splits a suggestion response into trending products under trending_now and popular categories
 * under popular_category, each a list that stays null when its key is missing.
 */
package models.responsemodel.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggestionResponse {

    @SerializedName(value = "trending_now")
    private List<TrendingProducts> trendingProducts;

    @SerializedName(value = "popular_category")
    private List<TrendingCategories> trendingCategories;

    public List<TrendingProducts> getTrendingProducts() {
        return trendingProducts;
    }

    public List<TrendingCategories> getTrendingCategories() {
        return trendingCategories;
    }
}
