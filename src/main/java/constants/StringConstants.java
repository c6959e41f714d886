package constants;

/**
 * Values shared across screens for the length of the process.
 */
public class StringConstants {

    /**
     * The last listing query seen, reported as the product category by later product and cart
     * events. Empty until a listing has been opened.
     */
    private static String categoryName = "";

    public static String getCategoryName() {
        return categoryName;
    }

    public static void setCategoryName(String categoryName) {
        StringConstants.categoryName = categoryName;
    }
}
