/*
 * Gson root of the menu response: the menu_items array as the top-level MenuItems list.
 */
package models.responsemodel.menupage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuResponse {

    @SerializedName("menu_items")
    private List<MenuItems> menuItems;

    public List<MenuItems> getMenuItems() {
        return menuItems;
    }
}
