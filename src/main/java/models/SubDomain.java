package models;

/**
 * One sub-domain tile of the navigation drawer: a title and a drawable resource id for its logo.
 */
public class SubDomain {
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
