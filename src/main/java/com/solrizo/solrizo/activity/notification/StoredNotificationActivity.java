/*
 * Lists the app's stored notifications in reverse of their stored order and turns a tapped
 * notification's deep link into navigation. onCreate sets the layout and calls showNotifications,
 * which parses the stored array with Gson, reverses it and attaches an adapter whose click
 * listener passes the tapped item to handleDeepLink. handleDeepLink tests the link against URL
 * fragments in a fixed order and hands off to the open helpers or to other activities' launch
 * methods. Each step catches and prints its own exceptions, so bad data or an odd link leaves the
 * screen as it was.
 */
package com.solrizo.solrizo.activity.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syleza.sdk.QG;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.offlinestore.StoreLocatorActivity;
import com.solrizo.solrizo.activity.order.orderdetails.OrderDetailsActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.adapters.notification.StoredNotificationAdapter;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import models.notification.StoredNotification;

import org.json.JSONArray;

public class StoredNotificationActivity extends BaseActivity {

    /**
     * No extras are needed because onCreate reads the notifications fresh each time.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, StoredNotificationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stored_notification);
        showNotifications();
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.drawer_notifications);
    }

    private void showNotifications() {
        try {
            JSONArray response = QG.getInstance(this).getStoredNotifications();
            Type listType = new TypeToken<ArrayList<StoredNotification>>(){}.getType();
            // The array is turned back into JSON text and parsed into StoredNotification objects;
            // a null array becomes the text "null", which Gson parses to null, and the check below
            // catches that.
            final ArrayList<StoredNotification> notifications = new Gson().fromJson(String.valueOf(response), listType);
            // With nothing to show, only the empty-state text appears and the recycler view gets
            // no adapter.
            if(notifications == null || notifications.isEmpty()){
                findViewById(R.id.tv_empty_list).setVisibility(View.VISIBLE);
                return;
            }
            // Reversal is in place, and the click listener indexes this same list, so a tap at
            // position p is read from notifications.get(p).
            Collections.reverse(notifications);
            RecyclerView rvStoredNotification = (RecyclerView) findViewById(R.id.rv_stored_notifications);
            rvStoredNotification.setLayoutManager(new LinearLayoutManager(this));
            StoredNotificationAdapter notificationAdapter = new StoredNotificationAdapter(this, notifications);
            rvStoredNotification.setAdapter(notificationAdapter);
            notificationAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try{
                        // An out-of-range position throws here and is caught, so the tap does
                        // nothing.
                        StoredNotification storedNotification = notifications.get(position);
                        handleDeepLink(storedNotification);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches run top to bottom and the first match wins, so a link holding both
     * "/productlisting/" and "/products/" goes to the listing; a link that matches no branch does
     * nothing.
     */
    private void handleDeepLink(StoredNotification storedNotification) {
        try{
            String deepLink = storedNotification.getDeepLink();
            if(deepLink == null || deepLink.isEmpty()){
                return;
            }
            if(deepLink.contains("/productlisting/")){
                openProductListing(deepLink);

            }else if(deepLink.contains("/ordertrack")){
                // The text after order_number= is passed on, up to the next query parameter.
                OrderDetailsActivity.launch(this, deepLink.split("order_number=")[1].split("&")[0]);

            }else if(deepLink.contains("/products/")){
                // The regex splits once on the first "/products" plus any slashes, e.g. ".../products/ring-12?x=1"
                // gives "ring-12?x=1", and the query is cut off below.
                String[] paths = deepLink.split("/products/+", 2);
                // A link ending in "/products/" leaves an empty slug, which falls back to the home
                // page.
                if(paths.length> 1 && !paths[1].isEmpty()){
                    String productSlug = paths[1];
                    if(productSlug.contains("?")){
                        openProductDetails(productSlug.substring(0, productSlug.indexOf("?")));
                    }else {
                        openProductDetails(productSlug);
                    }
                }else {
                    openHomePage();
                }
            }else if(deepLink.equals("https://www.shop.example/")){
                openHomePage();

            }else if(deepLink.contains("/orders/")){
                // Links under "/orders/" open the cart, not an order screen.
                openCart();

            }else if(deepLink.contains("https://www.shop.example/store_locator")){
                openStoreLocator();

            }else if(deepLink.contains("utm_source=")){
                // The stored value stops at the next query parameter, e.g. "a?utm_source=push&b=1"
                // stores "push".
                String[] urlsArr = deepLink.split("utm_source=*");
                // This branch runs only when "utm_source=" is present, so length 1 happens when it
                // ends the link: "a?utm_source=" splits to just "a?" because split drops trailing
                // empty strings, and the home page opens; otherwise only the value is stored and
                // no screen opens.
                if(urlsArr.length>1){
                    SharedPreferenceData.setUtmSource(urlsArr[1].split("&")[0]);
                }else {
                    openHomePage();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void openStoreLocator() {
        Intent intent = new Intent(this, StoreLocatorActivity.class);
        startActivity(intent);
    }

    private void openProductListing(String url) {

        try {

            // The pattern is "productlistin" plus zero or more "g", e.g. "a/productlisting/rings"
            // splits to "a/" and "/rings", so the part after the first match is passed on with its
            // leading slash.
            String[] urlsArr = url.split("productlisting*");

            if(urlsArr.length>1){

                ProductListingActivity.launch(this,urlsArr[1]);

            }else {
                openHomePage();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void openProductDetails(String slug) {
        try {
            ProductDetailsActivity.launch(this,slug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCart() {
        Intent intent = new Intent(this, CartActivity.class);
        startActivity(intent);
    }

    private void openHomePage(){
        try{
            Intent intent= new Intent(this,HomePageActivity.class);
            // The stored locale is reset to "en" before home opens; CLEAR_TOP drops activities
            // above an existing home instance, and finish closes this screen too.
            SharedPreferenceData.setLocale("en");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
