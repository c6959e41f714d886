/*
 * Routes an incoming link to the matching screen of the app. onCreate reads the intent's data URI,
 * records its utm_source and an entry event, then tries a fixed order of checks: browser-only
 * links, app links carried in the intent extras, then prefix, substring and exact-URL matches for
 * listings, templates, product pages, order tracking, account pages, CMS pages and site URLs, with
 * anything left sent to an external browser. The first check that matches starts its screen and
 * returns, so earlier checks win when a URL fits several. A missing URI, an empty link part or an
 * exception escaping the routing ends on the home page, and onRestart sends a returning user home.
 */
package com.solrizo.solrizo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import bolts.AppLinks;

import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.feedback.CustomerFeedbackActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.homepage.PromotionActivity;
import com.solrizo.solrizo.activity.homepage.TemplateActivity;
import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;
import com.solrizo.solrizo.activity.offlinestore.StoreLocatorActivity;
import com.solrizo.solrizo.activity.order.orderdetails.OrderDetailsActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.user.ActivityForgotPassword;
import com.solrizo.solrizo.activity.user.LoginUserActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.utils.AppUtility;
import com.solrizo.solrizo.utils.SharedPreferenceData;

public class NotificationHandlingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // Reset on every entry, including a launch with no data URI, before any route is
            // chosen.
            SharedPreferenceData.togglePerSessionCartVisited(false);
            final Uri uri = getIntent().getData();

            // Without a data URI there is nothing to route, so the home page opens.
            if (uri == null) {
                openHomePage();
                return;
            }

            String urlStr = uri.toString();
            String utmSourceString = uri.getQueryParameter("utm_source");
            // A link without utm_source is stored as "(none)". The source is saved and reported
            // before routing, so it is recorded even when a later step fails.
            utmSourceString = utmSourceString == null ? "(none)" : utmSourceString;
            SharedPreferenceData.setUtmSource(utmSourceString);

            MongoEventsHelper.sendEvents("ENTRY POINT PAGE", "ENTRY POINT", utmSourceString);

            // Order matters from here: each handler that matches starts a screen and returns, so
            // browser-only and app-link handling take precedence over every URL pattern below.
            if (handleBrowserOnlyLink(urlStr)) return;

            if (handleAppLinkIntent()) return;

            if (!urlStr.isEmpty() && urlStr != null) {
                if (urlStr.contains("review_rating/")) {
                    // Takes the text after the first "review_rating/", e.g.
                    // ".../review_rating/ABC" gives "ABC".
                    CustomerFeedbackActivity.launch(this, urlStr.split("review_rating/")[1]);
                    return;
                }
            }

            if (urlStr.startsWith("shopapp://productlisting/")) {
                String linkString = urlStr.split("shopapp://productlisting/", -1)[1];
                if (TextUtils.isEmpty(linkString)) {
                    openHomePage();
                } else {
                    ProductListingActivity.launch(this, linkString, getAppParameter(linkString));
                }
                return;
            }

            if (urlStr.contains("/template")) {
                // The link keeps everything after the first "/template", leading slash included:
                // ".../template/sale?app=studio" gives "/sale?app=studio" and the app parameter
                // "studio".
                String linkString = urlStr.split("/template", -1)[1];
                if (TextUtils.isEmpty(linkString)) {
                    openHomePage();
                } else {
                    TemplateActivity.launch(this, linkString, false, getAppParameter(linkString));
                }
                return;
            }

            if (urlStr.startsWith("shopapp://pdp/")) {
                String linkString = urlStr.split("shopapp://pdp/")[1];
                if (TextUtils.isEmpty(linkString)) {
                    openHomePage();
                } else {
                    ProductDetailsActivity.launch(this, linkString);
                }
                return;
            }

            if (urlStr.startsWith("shopapp://template/")) {
                String linkString = urlStr.split("shopapp://template/")[1];
                if (TextUtils.isEmpty(linkString)) {
                    openHomePage();
                } else {
                    TemplateActivity.launch(this, linkString, false, getAppParameter(urlStr));
                }
                return;
            }

            if (urlStr.contains("/home_fab")) {
                PromotionActivity.launch(this);
                return;
            }

            if (urlStr.contains("/productlisting/")) {
                openProductListingFromUri(uri);
                return;
            }

            if (urlStr.contains("/ordertrack")) {
                // The order_number query parameter is used. For example,
                // "...ordertrack?order_number=R1" gives "R1".
                String orderNumber = uri.getQueryParameter("order_number");
                // An absent or empty order_number falls back to the home page.
                if (TextUtils.isEmpty(orderNumber)) {
                    openHomePage();
                } else {
                    OrderDetailsActivity.launch(this, orderNumber);
                }
                return;
            }

            if (urlStr.equals("http://www.shopapp.example/invite_referral")) {
                startActivity(new Intent(this, InviteReferralActivity.class));
                return;
            }

            if (urlStr.equals("http://www.shopapp.example/sign_in")) {
                startActivity(new Intent(this, LoginUserActivity.class));
                return;
            }

            // Exact match only, so the base URL with any path or query falls through to later
            // checks.
            if (urlStr.equals(BuildConfig.BASE_URL)) {
                openHomePage();
                return;
            }

            if (urlStr.equals("https://www.shopapp.example/store_locator")) {
                openStoreLocator();
                return;
            }

            if (urlStr.contains("shopapp.example/user") && urlStr.contains("reset_password_token")) {
                // The token is the reset_password_token query parameter, e.g.
                // "...?reset_password_token=abc" gives "abc".
                String resetToken = uri.getQueryParameter("reset_password_token");
                // The token is passed as is, so it is null when the phrase appears only outside
                // the query string.
                openForgotPassword(resetToken);
                return;
            }

            /*
             * Deep Linking with CMS Pages link
             */

            if (urlStr.equals("https://www.shopapp.example/contact")
                    || urlStr.equals("https://www.shopapp.example/about")
                    || urlStr.equals("https://www.shopapp.example/affiliate")
                    || urlStr.equals("https://www.shopapp.example/policy/copyrights")
                    || urlStr.equals("https://www.shopapp.example/media")
                    || urlStr.equals("https://www.shopapp.example/policy/promotions")
                    || urlStr.equals("https://www.shopapp.example/policy/privacy")
                    || urlStr.equals("https://www.shopapp.example/policy/shipping")
                    || urlStr.equals("https://www.shopapp.example/policy/returns")
                    || urlStr.equals("https://www.shopapp.example/policy")
                    || urlStr.equals("https://www.shopapp.example/policy/cashback")) {
                try {
                    // url and title both start as the last path segment. For ".../policy/privacy"
                    // the title becomes "Privacy Policy" and url becomes "policy/privacy";
                    // ".../policy/promotions" matches no keyword and keeps "promotions" as its
                    // title.
                    String url = urlStr.substring(urlStr.lastIndexOf('/') + 1);
                    String title = urlStr.substring(urlStr.lastIndexOf('/') + 1);
                // Keyword checks run top to bottom, so the bare "/policy" page reaches the
                // endsWith("policy") case and gets "Terms Of Use", while "/policy/returns" stops
                // at the earlier "return" check.
                if (urlStr.contains("contact")) {
                    title = "Contact Us";
                } else if (urlStr.contains("about")) {
                    title = "About Us";
                } else if (urlStr.contains("media")) {
                    title = "In The Media";
                } else if (urlStr.contains("shipping")) {
                    title = "Shipping Policy";
                } else if (urlStr.contains("privacy")) {
                    title = "Privacy Policy";
                } else if (urlStr.contains("return")) {
                    title = "Return Policy";
                } else if (urlStr.endsWith("policy")) {
                    title = "Terms Of Use";
                } else if (urlStr.contains("cashback")) {
                    title = "Cashback Policy";
                }
                // Pages under /policy/ get their prefix back; the bare /policy page keeps just
                // "policy".
                if (urlStr.contains("policy") && !urlStr.endsWith("policy"))
                    url = "policy/" + url;
                openWebView(url, title);
                } catch (Exception e) {
                    e.printStackTrace();
                    openHomePage();
                }
                return;
            }

            // Order pages open the shopping bag
            if (urlStr.contains("/orders/")) {
                openCart();
            } else if (urlStr.contains("/productlisting/")) {
                openProductListingFromUri(uri);
            } else if (urlStr.contains("/products/")) {
                // The regex splits once on the first "/products" plus any slashes.
                // ".../products/ring-12?x=1" gives the SKU "ring-12", and "?x=1" is passed
                // separately with its '?'.
                String[] split = urlStr.split("/products/+", 2);
                // With nothing after "/products/", the whole URL is handed to searchProducts
                // instead.
                if (split.length > 1 && !split[1].isEmpty()) {
                    String sku = split[1];
                    if (sku.contains("?")) {
                        int indexOfQM = sku.indexOf("?");
                        ProductDetailsActivity.launch(this, sku.substring(0, indexOfQM), sku.substring(indexOfQM));
                    } else {
                        ProductDetailsActivity.launch(this, sku);
                    }
                } else {
                    searchProducts(uri.toString());
                }
            } else if (isSiteUri(uri)) {
                // Site links not matched above open in the in-app web view with a fixed title;
                // anything else goes to the external browser helper.
                openWebView(urlStr, "ShopApp");
            } else {
                AppUtility.openBrowserWithBypassDeepLink(this, urlStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
            openHomePage();
        }
    }

    private boolean isSiteUri(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String baseHost = Uri.parse(BuildConfig.BASE_URL).getHost();
        if (host == null || baseHost == null
                || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        String site = baseHost.toLowerCase().startsWith("www.") ? baseHost.substring(4) : baseHost;
        String lowerHost = host.toLowerCase();
        String lowerSite = site.toLowerCase();
        return lowerHost.equals(lowerSite) || lowerHost.endsWith("." + lowerSite);
    }

    /**
     * Returns true once the link has been sent to the browser helper; any URL containing
     * "browser_only=true", anywhere in it, takes this path.
     */
    private boolean handleBrowserOnlyLink(String urlStr) {
        try {
            if (urlStr.contains("browser_only=true")) {
                AppUtility.openBrowserWithBypassDeepLink(this, urlStr);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the text after the first "app=", up to a second one if present, so
     * "x?app=studio&y=1" gives "studio&y=1". Without "app=" the split has one piece, indexing [1]
     * throws, and the default "solrizo" is returned.
     */
    private String getAppParameter(String urlStr) {
        String app = "solrizo";
        try {
            app = urlStr.split("app=")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }

    /**
     * Handles links carried by the Bolts app-link extras rather than the data URI. It needs a
     * non-zero "app_id" extra and a target URL, and reports true only when that target is a
     * product listing or product page it launched; otherwise routing continues in onCreate.
     */
    private boolean handleAppLinkIntent() {
        boolean isAppLinkIntent = false;
        try {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                long appId = extras.getLong("app_id");
                if (appId != 0) {
                    Uri targetUrl = AppLinks.getTargetUrl(getIntent());
                    if (targetUrl == null) {
                        return false;
                    } else {
                        String deepLinkUrl = targetUrl.toString();
                        if (deepLinkUrl.contains("shopapp://productlisting")) {
                            launchProductListingLink(deepLinkUrl.replace("shopapp://productlisting",""));
                            isAppLinkIntent = true;
                        } else if (deepLinkUrl.contains("shopapp://pdp/")) {
                            ProductDetailsActivity.launch(this, deepLinkUrl.replace("shopapp://pdp/", ""));
                            isAppLinkIntent = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAppLinkIntent;
    }

    /**
     * Picks the app by substring, checking "studio" before "navrang", so a link containing both
     * gets "studio"; with neither it stays "solrizo".
     */
    private void launchProductListingLink(String deepLinkUrl) {
        try {
            String app = "solrizo";
            if (deepLinkUrl.contains("studio")) {
                app = "studio";
            } else if (deepLinkUrl.contains("navrang")) {
                app = "navrang";
            }
            ProductListingActivity.launch(this, deepLinkUrl, app, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most routes above start another screen without finishing this one, so coming back restarts
     * it; instead of routing again it switches the locale to "en", opens the home page with
     * activities above it cleared, and closes itself.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        try {
            SharedPreferenceData.setLocale("en");
            Intent feebackIntent = new Intent(this, HomePageActivity.class);
            feebackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(feebackIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openForgotPassword(String resetToken) {
        try {
            // The locale is forced to "en" before the reset screen opens, and this activity
            // finishes so back does not return here.
            SharedPreferenceData.setLocale("en");
            Intent intent = new Intent(this, ActivityForgotPassword.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("token", resetToken);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openProductListingFromUri(Uri uri) {
        try {
            // The pattern "productlisting*" matches "productlistin" followed by any number of
            // "g"s. For ".../productlisting/rings?app=studio" the keys are "/rings?app=studio" and
            // the app is "studio"; when the split gives one piece nothing launches.
            String[] split = uri.toString().split("productlisting*");
            if (split.length > 1) {
                String keys = split[1];
                ProductListingActivity.launch(this, keys, getAppParameter(keys));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCart() {
        startActivity(new Intent(this, CartActivity.class));
    }

    private void searchProducts(String productlinks) {
        try {
            // The search term is the text after the last '/' of the link, and this activity
            // finishes afterwards.
            ProductListingActivity.launchForSearch(this, productlinks.substring(productlinks.lastIndexOf("/") + 1), false);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openHomePage() {
        startActivity(new Intent(NotificationHandlingActivity.this, HomePageActivity.class));
    }

    private void openStoreLocator() {
        startActivity(new Intent(NotificationHandlingActivity.this, StoreLocatorActivity.class));
    }

    private void openWebView(String url, String title) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        try {
            intent.putExtra("url", url);
            // The title is upper-cased before it is passed, e.g. "Privacy Policy" becomes "PRIVACY
            // POLICY".
            intent.putExtra("title", title.toUpperCase());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
