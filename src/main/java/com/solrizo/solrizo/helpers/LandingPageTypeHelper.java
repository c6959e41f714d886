/*
 * Seven public string constants naming landing page types: image slices, template, product detail,
 * listing, spin, web view and refer pages.
 */
package com.solrizo.solrizo.helpers;

public class LandingPageTypeHelper {

    public static final String LANDING_PAGE_IMAGE_SLICES = "slices";
    public static final String LANDING_PAGE_TEMPLATE = "template";
    public static final String LANDING_PAGE_PDP = "pdp";
    public static final String LANDING_PAGE_LISTING = "listing";
    public static final String LANDING_PAGE_SPIN = "spin";
    public static final String LANDING_PAGE_WEB_VIEW = "webview";
    public static final String LANDING_PAGE_REFER = "refer";
}
