/*
 * Paged order-history query holding a token, a guest token and a page number, serialized by Gson
 * under token, guest_token and page.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class OrderHistory {
    @SerializedName("token")
    private String token;

    /**
     * An int, so page 0 is sent when the setter is never called.
     */
    @SerializedName("page")
    private int pageNumber;

    @SerializedName("guest_token")
    private String guestToken;

    public OrderHistory() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
