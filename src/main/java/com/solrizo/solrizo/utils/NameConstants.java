/*
 * Holds shared string literals: user-facing status and error texts, plus the key names under which
 * values such as an order id, notification image, type and url, or a coupon code are passed.
 */
package com.solrizo.solrizo.utils;

public class NameConstants
{
	public static final String ERROR_MESSAGE_NOTEXPECTING_VALUE = "Some Thing Wrong";
	public static final String ORDER_ID_PASSAGE = "order_id";
	public static final String PROCESSING = "Processing...";
	public static final String CONNECTING_SERVER = "CONNECTING TO SERVER";
	public static final String NOTIFICATION_IMAGE_URL = "image";
	public static final String NOTIFICATION_TYPE = "activity";
	public static final String NOTIFICATION_TYPE_SINGLE_PRODUCT = "product";
	public static final String NOTIFICATION_TYPE_LISTING = "listing";
	public static final String NOTIFICATION_URL = "url";
	/**
	 * Same literal as NOTIFICATION_URL, so a value stored under either key is read back under the
	 * other.
	 */
	public static final String WEBVIEW_URL_TRANSFER = "url";
	public static final String NOTIFICATION_TRACKING_ID = "notification_id";
	public static final String COUPON_INTENT_CHANGE = "coupon_code";
	public static final String PRODUCT_ACTIVTY_LINK_URL = "link_url";
	public static final String PRODUCT_ACTIVTY_SEARCH_URL = "search";
	public static final String PRODUCT_ACTIVTY_SORT_OPTION = "sorting";
	public static final String GENDER_OR_MAINCATEGORY_TRACK_TOPRODUCT_PAGE = "main_category";
}
