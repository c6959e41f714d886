package models.requestmodel.wishlist;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

/**
 * One page of a logged-in user's wishlist. Uses the same domain, currency and page keys as
 * WishListGuestRequest; the user is named by token and user_id instead of product ids.
 */
public class WishListLoggedInRequest extends BaseRequestModel {
    @SerializedName("domain")
    private String domain;
    @SerializedName("currency")
    private String currency;
    @SerializedName("page")
    private int pageNumber;
    @SerializedName("token")
    private String token;
    @SerializedName("user_id")
    private String userId;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
