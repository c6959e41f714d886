/*
 * Adds a creator token and a boolean "vote" to the product id and two tokens inherited from
 * CreatePollRequest, since Gson also serializes superclass fields.
 */
package models.requestmodel.productdetails;

import com.google.gson.annotations.SerializedName;

public class PollVoteRequest extends CreatePollRequest {

    @SerializedName("creator_token")
    private String creatorToken;

    @SerializedName("vote")
    private boolean isUpVote;

    public void setCreatorToken(String creatorToken) {
        this.creatorToken = creatorToken;
    }

    public void setUpVote(boolean upVote) {
        isUpVote = upVote;
    }
}
