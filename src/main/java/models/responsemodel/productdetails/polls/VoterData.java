/*
 * Same shape as CreatorData: a mutable token and product id pair set through setters. productId
 * stays 0 until setProductId is called.
 */
package models.responsemodel.productdetails.polls;

public class VoterData {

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
