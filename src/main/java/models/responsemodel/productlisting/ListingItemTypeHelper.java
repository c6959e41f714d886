/*
 * Maps a listing item's type string to an int view type. Only "product" and "carousel" are
 * recognised, in any letter case; everything else gives the fallback.
 */
package models.responsemodel.productlisting;

import android.text.TextUtils;

public class ListingItemTypeHelper {

    private static final String TYPE_PRODUCTS = "product";

    private static final String TYPE_CAROUSEL = "carousel";

    public static final int VIEW_TYPE_FALLBACK = 0;

    public static final int VIEW_TYPE_PRODUCTS = 1;

    /**
     * The values skip 2. LOADING, PRODUCTS_LINEAR and PRODUCTS_GRID are never returned by
     * getViewType.
     */
    public static final int VIEW_TYPE_CAROUSEL = 3;

    public static final int VIEW_TYPE_LOADING = 4;

    public static final int VIEW_TYPE_PRODUCTS_LINEAR = 5;

    public static final int VIEW_TYPE_PRODUCTS_GRID = 6;

    public static int getViewType(String type)
    {
        // Null and "" both return VIEW_TYPE_FALLBACK, which also keeps toLowerCase from being
        // called on null.
        if(TextUtils.isEmpty(type)){
            return  VIEW_TYPE_FALLBACK;
        }

        // Lower-casing makes the match case-insensitive: "Carousel" becomes "carousel" and returns
        // 3.
        switch (type.toLowerCase())
        {
            case TYPE_PRODUCTS: return VIEW_TYPE_PRODUCTS;

            case TYPE_CAROUSEL: return VIEW_TYPE_CAROUSEL;

            default:
            {
                return VIEW_TYPE_FALLBACK;
            }
        }
    }
}
