/*
 * Plain holder for a category title and an image URL. It is filled through setters rather than
 * from JSON annotations.
 */
package models.responsemodel.homepage;

public class HomeCategory {
    private String categoryTitle;
    private String imageUrl;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
