/*
 * Mutable holder pairing a token string with a product id. It has no Gson annotations, so any JSON
 * mapping would use the field names creatorToken and productId.
 */
package models.responsemodel.productdetails.polls;

public class CreatorData {

    private String creatorToken;
    private long productId;

    public String getCreatorToken() {
        return creatorToken;
    }

    public void setCreatorToken(String creatorToken) {
        this.creatorToken = creatorToken;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
