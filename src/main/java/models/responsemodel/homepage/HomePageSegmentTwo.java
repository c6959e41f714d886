/*
 * Second home page batch, parsed by Gson. It holds SectionData blocks for looks, offers, gifts,
 * price stores and new arrivals, a referral banner URL and the suggestion block.
 */
package models.responsemodel.homepage;

import com.google.gson.annotations.SerializedName;

public class HomePageSegmentTwo {

    @SerializedName("ltp")
    private SectionData looksData;

    @SerializedName("offers")
    private SectionData offersData;

    @SerializedName("gifts")
    private SectionData perfectGiftsData;

    /**
     * The "price_stores" key maps to SectionData here, not to PriceStoreData, so its items arrive
     * as ContentData in men and women lists.
     */
    @SerializedName("price_stores")
    private SectionData priceStoresData;

    @SerializedName("invite_referral")
    private String inviteReferralBannerUrl;

    @SerializedName("new_arrivals")
    private SectionData justArrivedData;

    /**
     * Suggestions have their own shape, with one title, one subtitle and one product list not
     * split by gender.
     */
    @SerializedName("suggestion")
    private SuggestedData suggestedData;

    public SectionData getPerfectGiftsData() {
        return perfectGiftsData;
    }

    public SectionData getLooksData() {
        return looksData;
    }

    public SectionData getOffersData() {
        return offersData;
    }

    public SectionData getPriceStoresData() {
        return priceStoresData;
    }

    public String getInviteReferralBannerUrl() {
        return inviteReferralBannerUrl;
    }

    public SectionData getJustArrivedData() {
        return justArrivedData;
    }

    public SuggestedData getSuggestedData() {
        return suggestedData;
    }
}
