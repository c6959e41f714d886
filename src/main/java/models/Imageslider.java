package models;

/**
 * One image of a vertical image list: the image URL, the link it opens and the link's domain.
 * No annotations, so the field names are the JSON keys.
 */
public class Imageslider {
    private String image;
    private String imagelink;
    private String domain;

    public String getImage() {
        return image;
    }

    public String getImagelink() {
        return imagelink;
    }

    public String getDomain() {
        return domain;
    }
}
