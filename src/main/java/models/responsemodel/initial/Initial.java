/*
 * Gson model of start-up data: update flags, helpline, currency, cart count, social and
 * notification data. Only the two update fields carry @SerializedName. The rest are matched by
 * their snake_case field names, so renaming such a field changes which JSON key fills it.
 * Wishlist, wished products and order number are typed Object, so Gson fills them with its generic
 * maps, lists, strings or numbers, and callers must cast.
 */
package models.responsemodel.initial;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Initial {
    /**
     * Filled from key update and read through isShouldUpdate; hardUpdate below is a separate flag
     * filled from key hard_update.
     */
    @SerializedName("update")
    private boolean shouldUpdate;
    @SerializedName("hard_update")
    private boolean hardUpdate;
    private Helpline helpline;
    private Object wished_products;
    private String currency;
    private Object order_number;
    private Object wishlist;
    /**
     * Stays 0 when cart_count is missing, since Gson leaves absent primitive fields at their
     * default.
     */
    private int cart_count;
    private boolean flag;
    private Social social;
    /**
     * Elements arrive as Gson's generic structures, because the list has no concrete element type.
     */
    private List<?> notifications;

    public boolean isShouldUpdate() {
        return shouldUpdate;
    }

    public boolean isHardUpdate() {
        return hardUpdate;
    }

    public Helpline getHelpline() {
        return helpline;
    }

    public void setHelpline(Helpline helpline) {
        this.helpline = helpline;
    }

    public Object getWished_products() {
        return wished_products;
    }

    public void setWished_products(Object wished_products) {
        this.wished_products = wished_products;
    }

    public String getCurrency() {
        return currency;
    }

    public Object getOrder_number() {
        return order_number;
    }

    public void setOrder_number(Object order_number) {
        this.order_number = order_number;
    }

    public Object getWishlist() {
        return wishlist;
    }

    public void setWishlist(Object wishlist) {
        this.wishlist = wishlist;
    }

    public int getCart_count() {
        return cart_count;
    }

    public void setCart_count(int cart_count) {
        this.cart_count = cart_count;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Social getSocial() {
        return social;
    }

    public void setSocial(Social social) {
        this.social = social;
    }

    public List<?> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<?> notifications) {
        this.notifications = notifications;
    }
}
