/*
 * Holds a guest wishlist query: domain, currency, the wished product ids as one string, and a page
 * number. It has setters only.
 */
package models.requestmodel.wishlist;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class WishListGuestRequest extends BaseRequestModel {
    @SerializedName("domain")
    private String domain;
    @SerializedName("currency")
    private String currency;
    @SerializedName("wishedproductids")
    private String wishedProductIds;
    @SerializedName("page")
    private int pageNumber;


    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setWishedProductIds(String wishedProductIds) {
        this.wishedProductIds = wishedProductIds;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
