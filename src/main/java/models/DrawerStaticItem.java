package models;

/**
 * One fixed row of the navigation drawer: a title and a drawable resource id for its icon.
 */
public class DrawerStaticItem {
    private String title;
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
