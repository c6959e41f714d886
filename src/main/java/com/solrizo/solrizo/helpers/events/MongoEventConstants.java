/*
 * Holds the fixed string values used to label analytics events: page names, and per-screen action
 * names grouped under comments by screen. Every member is a public static final String, so callers
 * send these values directly, and the private constructor stops the class from being instantiated.
 * Several constants share the same text, so once sent those events cannot be told apart by value
 * alone, only by whatever page or title travels with them.
 */
package com.solrizo.solrizo.helpers.events;

public class MongoEventConstants {
    /**
     * Title for the splash screen, kept apart from the page names below.
     */
    public static final String SPLASH_PAGE_TITLE = "SPLASH";

    /**
     * Page names; AnswersEvents uses HOME_PAGE as the event name for home page actions.
     */
    public static final String HOME_PAGE = "HOME PAGE";
    public static final String ENTRY_POINT_PAGE = "ENTRY POINT PAGE";
    public static final String LISTING_PAGE = "LISTING PAGE";

    public static final String PRODUCT_PAGE = "PRODUCT DETAIL PAGE";
    /**
     * RECENTLY_PRODUCT_CLICKED and PDP_RECENTLY_VIEWED_CLICKED carry this same text, so any of the
     * three yields an identical value.
     */
    public static final String RECENTLY_VIEWED_PRODUCT_CLICKED = "RECENTLY VIEWED PRODUCT CLICKED";
    public static final String RECENTLY_PRODUCT_CLICKED = "RECENTLY VIEWED PRODUCT CLICKED";
    /**
     * Same text as PDP_RECOMMENDED_PRODUCT_CLICKED, so the two are interchangeable as values.
     */
    public static final String RECOMMENDED_PRODUCT_CLICKED = "RECOMMENDED PRODUCT CLICKED";

    /**
     * Differs from ENTRY_POINT_PAGE only by lacking the PAGE suffix, so the two are separate
     * values.
     */
    public static final String ENTRY_POINT = "ENTRY POINT";

    public static final String ADDRESS_LISTING_PAGE = "ADDRESS LISTING PAGE";
    public static final String CART_PAGE = "CART PAGE";
    public static final String PAYMENT_PAGE = "PAYMENT PAGE";
    public static final String THANK_YOU_PAGE = "THANK YOU PAGE";
    public static final String ORDER_HISTORY_PAGE = "ORDER HISTORY PAGE";
    public static final String ORDER_DETAILS_PAGE = "ORDER DETAILS PAGE";
    public static final String SEARCH_PAGE = "SEARCH PAGE";
    public static final String DEALS_PAGE = "DEALS PAGE";
    public static final String BOGO_PAGE = "BOGO PAGE";
    public static final String BLANK_VALUE = "";
    // Home Page Module Events
    public static final String TRENDING_NOW_PRODUCT_CLICKED = "TRENDING NOW PRODUCT CLICKED";
    public static final String JUST_ARRIVED_PRODUCT_CLICKED = "JUST ARRIVED PRODUCT CLICKED";
    public static final String HANDPICKED_PRODUCT_CLICKED = "HANDPICKED PRODUCT CLICKED";
    public static final String PRICE_STORE_CLICKED = "PRICE STORE CLICKED";
    public static final String GIFTS_PRODUCT_CLICKED = "GIFTS PRODUCT CLICKED";
    public static final String LOOK_THE_PART_PRODUCT_CLICKED = "LOOK THE PART PRODUCT CLICKED";
    public static final String OFFERS_ITEM_CLICKED = "OFFERS ITEM CLICKED";
    public static final String BOGO_BANNER_CLICKED = "BOGO BANNER CLICKED";
    public static final String CENTER_FRAME_CLICKED = "CENTER FRAME CLICKED";
    public static final String APPY_HOURS_BANNER_CLICKED = "APPY HOURS BANNER CLICKED";
    public static final String APPY_HOURS_PRODUCT_CLICKED = "APPY HOURS PRODUCT CLICKED";
    public static final String REFER_BANNER_CLICKED = "REFER BANNER CLICKED";
    // Listing Page Filter Events
    public static final String LISTING_SORT_BY_SELECTED = "SORT BY SELECTED";
    public static final String LISTING_FILTERS_CLICKED = "FILTERS CLICKED";
    public static final String LISTING_APPLIED_FILTERS = "APPLIED FILTERS";
    public static final String LISTING_CLEAR_FILTER_CLICKED = "CLEAR FILTER CLICKED";
    public static final String LISTING_PRODUCT_CLICKED = "PRODUCT CLICKED";
    /**
     * The constant name and its text are worded differently, so search by the text when matching
     * sent events.
     */
    public static final String MORE_FROM_SOLRIZO_CARD_CLICKED = "MORE FROM STORE CARD CLICKED";
    public static final String LISTING_ADD_TO_CART_CLICKED = "ADD TO CART CLICKED";
    public static final String LISTING_ADDED_TO_WISH_LIST = "ADDED TO WISH-LIST";
    public static final String LISTING_REMOVED_FROM_WISH_LIST = "REMOVED FROM WISH-LIST";
    // Deals Page Events
    public static final String DEALS_BUY_NOW_CLICKED = "DEALS BUY NOW CLICKED";
    // BOGO Page Events
    public static final String BOGO_SELECTED_HEADER_ITEM_CLICKED = "BOGO SELECTED HEADER ITEM CLICKED";
    /**
     * BOGO selection is tracked as a pair of values, one for selecting an item and one for
     * deselecting it.
     */
    public static final String BOGO_ITEM_SELECTED = "BOGO ITEM SELECTED";
    public static final String BOGO_ITEM_DESELECTED = "BOGO ITEM DESELECTED";
    public static final String BOGO_BUY_NOW_CLICKED = "BOGO BUY NOW CLICKED";
    // Product Detail Page
    public static final String PDP_REVIEW_SUBMITTED = "PRODUCT REVIEW SUBMITTED";
    public static final String PDP_COUPON_DETAILS_VIEWED = "COUPON DETAILS VIEWED";
    public static final String PDP_POPUP_TRACK_ORDER_CLICKED = "TRACK ORDER CLICKED";
    public static final String PDP_POPUP_CONTINUE_CLICKED = "CONTINUE CLICKED";
    public static final String PDP_CALL_ME_CLICKED = "CALL ME CLICKED";
    public static final String PDP_CALL_ME_DIALOG_APPEARED = "CALL ME DIALOG APPEARED";
    public static final String PDP_ADDED_TO_WISH_LIST = "ADDED TO WISH-LIST";
    public static final String PDP_REMOVED_FROM_WISH_LIST = "REMOVED TO WISH-LIST";
    public static final String PDP_ADD_TO_CART_CLICKED = "ADD TO CART CLICKED";
    public static final String PDP_BUY_NOW_CLICKED = "BUY NOW CLICKED";
    public static final String PDP_RECENTLY_VIEWED_CLICKED = "RECENTLY VIEWED PRODUCT CLICKED";
    public static final String PDP_RECOMMENDED_PRODUCT_CLICKED = "RECOMMENDED PRODUCT CLICKED";
    public static final String PDP_ALREADY_PLACED_ORDER_POPUP_APPEARED = "ALREADY PLACED ORDER POPUP APPEARED";
    // Cart Page Module Events
    public static final String CART_COUPON_REMOVED = "COUPON REMOVED";
    public static final String CART_NEW_QUANTITY_SELECTED = "NEW QUANTITY SELECTED";
    public static final String CART_ITEM_REMOVED = "CART ITEM REMOVED";
    public static final String CART_ITEM_MOVED_TO_WISH_LIST = "CART ITEM MOVED TO WISH-LIST";
    public static final String CART_NEW_SIZE_SELECTED = "NEW SIZE SELECTED";
    public static final String CART_ITEM_IMAGE_CLICKED = "CART ITEM CLICKED";
    public static final String CART_WISH_LIST_ITEM_CLICKED = "WISH-LIST ITEM CLICKED";
    public static final String CART_WISH_LIST_ITEM_ADDED_TO_CART = "WISH-LIST ITEM ADDED TO CART";
    public static final String CART_PRICE_VIEW_DETAILS_CLICKED = "PRICE VIEW DETAILS CLICKED";
    public static final String CART_PLACE_ORDER_CLICKED = "PLACE ORDER CLICKED";
    /**
     * Gift wrap is tracked as an applied and removed pair, like BOGO selection above.
     */
    public static final String CART_GIFT_WRAP_APPLIED = "GIFT WRAP APPLIED";
    public static final String CART_GIFT_WRAP_REMOVED = "GIFT WRAP REMOVED";
    public static final String CART_VIEW_COUPONS_CLICKED = "VIEW COUPONS CLICKED";
    // Payment Page Events
    public static final String PAYMENT_PAYBACK_POINTS_CHECK_CLICKED = "PAYBACK POINTS CHECK CLICKED";
    public static final String PAYMENT_SHIPPING_METHOD_CHANGED = "PAYBACK SHIPPING METHOD CHANGED";
    public static final String PAYMENT_EDIT_ADDRESS_CLICKED = "EDIT ADDRESS CLICKED";
    // Order History Page Events
    public static final String ORDER_HISTORY_CANCEL_CLICKED = "ORDER HISTORY CANCEL BUTTON CLICKED";
    public static final String ORDER_HISTORY_CANCEL_CONFIRMED = "ORDER HISTORY CANCEL CONFIRMED";
    // Order Details Page Events
    public static final String ORDER_DETAILS_CANCEL_CLICKED = "ORDER DETAILS CANCEL BUTTON CLICKED";
    public static final String ORDER_DETAILS_CANCEL_CONFIRMED = "ORDER DETAILS CANCEL CONFIRMED";
    // Thank you Page Events
    public static final String REPEATED_ORDER_WITHIN_4_HOURS = "REPEATED ORDER WITHIN 4 HOURS";
    public static final String PLACED_ORDER_DATA = "PLACED ORDER DATA";
    //Search Page Events
    public static final String SEARCH_TRENDING_ITEM_CLICKED = "SEARCH TRENDING ITEM CLICKED";
    public static final String SEARCH_TRENDING_CATEGORY_CLICKED = "SEARCH TRENDING CATEGORY CLICKED";
    public static final String SEARCHED_TERM = "SEARCHED TERM";
    //Coupon Listing Page
    public static final String COUPON_LISTING_PAGE = "COUPON LISTING PAGE";
    //Address Listing Page Events
    public static final String ADDRESS_DELIVER_HERE_CLICKED = "DELIVER HERE CLICKED";
    public static final String ADDRESS_EDIT_CLICKED = "EDIT CLICKED";
    public static final String ADDRESS_ADD_NEW_CLICKED = "ADD NEW ADDRESS CLICKED";
    //Home Page Extra Events
    public static final String CATEGORY_CLICKED = "CATEGORY CLICKED";
    public static final String TRENDING_NOW_VIEW_ALL_CLICKED = "TRENDING NOW VIEW ALL CLICKED";
    public static final String JUST_ARRIVED_VIEW_ALL_CLICKED = "JUST ARRIVED VIEW ALL CLICKED";
    public static final String APPY_HOURS_VIEW_ALL_CLICKED = "APPY HOURS VIEW ALL CLICKED";
    public static final String OFFERS_VIEW_ALL_CLICKED = "OFFERS VIEW ALL CLICKED";
    public static final String GIFTS_VIEW_ALL_CLICKED = "GIFTS VIEW ALL CLICKED";
    public static final String LOOK_THE_PART_STYLE_CLICKED = "LOOK THE PART STYLE CLICKED";
    public static final String LOOK_THE_PART_VIEW_ALL_CLICKED = "LOOK THE PART VIEW ALL CLICKED";
    public static final String COUPON_APPLIED = "COUPON APPLIED";
    /**
     * The gender values carry the GENDER- prefix in the text itself.
     */
    public static final String GENDER_MALE = "GENDER-MALE";
    public static final String GENDER_FEMALE = "GENDER-FEMALE";
    /**
     * The text of ON_INSTALL names an install receiver while INSTALL_EVENT names the event, so the
     * two are distinct values.
     */
    public static final String ON_INSTALL = "INSTALL RECEIVER";
    public static final String INSTALL_EVENT = "INSTALL EVENT";
    public static final String DIRECT_OPEN = "DIRECT OPEN";
    /**
     * Private, so no instance can be created outside this class.
     */
    private MongoEventConstants() {
    }
}
