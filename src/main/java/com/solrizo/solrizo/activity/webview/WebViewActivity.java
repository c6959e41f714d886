package com.solrizo.solrizo.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

/**
 * Shows a web page (help, policies, CMS pages, look-books, order details) with its title in the
 * toolbar. Links inside the page stay in this screen.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    public static void launch(Context context, String url, String title) {
        launch(context, url, title, false);
    }

    /**
     * asUser: the page belongs to the signed-in user (an order's details), so it is opened with
     * the user's session cookies, as the payment page is.
     */
    public static void launch(Context context, String url, String title, boolean asUser) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("extra_as_user", asUser);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        loadPage();
    }

    private void loadPage() {
        try {
            String url = getIntent().getStringExtra("url");
            // Deep links hand over site paths such as "policy/returns".
            if (!url.startsWith("http"))
                url = "https://www.shop.example/" + url;

            if (getIntent().getBooleanExtra("extra_as_user", false)) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(url, "vl_guest_tkn=" + SharedPreferenceData.getGuestToken());
                cookieManager.setCookie(url, "api_key=" + SharedPreferenceData.getSpreeToken());
            }

            webView = (WebView) findViewById(R.id.wv_page);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    findViewById(R.id.pb_loading_indicator).setVisibility(View.GONE);
                }
            });
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String provideToolbarTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
