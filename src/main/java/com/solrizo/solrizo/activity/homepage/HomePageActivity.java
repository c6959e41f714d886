/*
 * Builds the start screen: a two-page ViewPager tied to a TabLayout, whose page order comes from
 * intent extras or from the stored tab choice. onCreate also asks BackEndConfigHelper for the
 * backend config, with this activity as the listener, so the answer arrives in onConfigReceived or
 * onError and is copied into SharedPreferenceData. onCreate then starts a LocationHelper. The
 * permission and settings replies for that helper reach this activity and must be forwarded to it,
 * so they rely on onCreate having created it. sendLocation is static and needs no instance: it
 * posts the stored coordinates and saves the area the server returns.
 */
package com.solrizo.solrizo.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.location.UserLocationRequest;
import com.solrizo.solrizo.activity.location.UserLocationResponse;
import com.solrizo.solrizo.activity.search.SearchActivity;
import com.solrizo.solrizo.activity.wishlist.WishListActivity;
import com.solrizo.solrizo.adapters.homepages.templated.HomeViewPagerAdapter;
import com.solrizo.solrizo.helpers.BackEndConfigHelper;
import com.solrizo.solrizo.helpers.LocationHelper;
import com.solrizo.solrizo.interfaces.BackEndConfigListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.ViewUtils;

import models.responsemodel.config.BackEndConfigResponse;

/**
 * The home page: a men tab and a women tab of server templates under the drawer, with search,
 * wishlist and cart in the toolbar. Opening it also refreshes the backend config and the user's
 * location.
 */
public class HomePageActivity extends BaseActivity implements BackEndConfigListener {

    /**
     * Set only in onCreate; the two result callbacks below dereference it, so they depend on
     * onCreate having run first.
     */
    private LocationHelper locationHelper;

    /**
     * Clears the task, so back from the home page leaves the app.
     */
    public static void launchWithFreshTask(Context context) {
        Intent intent = new Intent(context, HomePageActivity.class);
        // CLEAR_TASK finishes every activity already in the target task and makes this one its
        // root; it only works together with NEW_TASK, which also allows launching from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends the location stored by SharedPreferenceData.setUserLocation; the area the server
     * answers is kept as the user's address.
     */
    public static void sendLocation(String fcmId) {
        // The whole build-and-enqueue sits in the try. If the stored latitude or longitude is
        // missing or not numeric, parseDouble throws, nothing is queued and the exception is only
        // printed.
        try {
            UserLocationRequest request = new UserLocationRequest();
            request.setLat(Double.parseDouble(SharedPreferenceData.getUserLocationLat()));
            request.setLng(Double.parseDouble(SharedPreferenceData.getUserLocationLong()));
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            // The guest token is sent on every call; the user token is added only for a signed-in
            // user.
            if (SharedPreferenceData.isUserLogin())
                request.setToken(SharedPreferenceData.getSpreeToken());
            request.setFcmId(fcmId);

            GenericRequest<UserLocationResponse> locationRequest = new GenericRequest<>(Request.Method.POST,
                    "https://www.shop.example/api/v1/user_location", UserLocationResponse.class, request,
                    new Response.Listener<UserLocationResponse>() {
                        @Override
                        public void onResponse(UserLocationResponse response) {
                            // Only a non-null, successful reply overwrites the stored address; an
                            // error or a failed reply leaves the previous address in place.
                            if (response != null && response.getSuccess())
                                SharedPreferenceData.setUserAddress(response.getArea());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            // Volley would otherwise keep this POST's response in its cache, so caching is turned
            // off.
            locationRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(locationRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        setupTabs();
        // Passing this as the listener routes the result to onConfigReceived or onError below.
        BackEndConfigHelper.makeConfigApiRequest(HomePageActivity.class, this);
        locationHelper = new LocationHelper(this);
        locationHelper.getLocation();
    }

    /**
     * The helper asks through this activity, so the system hands the replies here: the permission
     * answer and the location settings dialog's result go on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        locationHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Onboarding (by gender) and the sub-domain page (by brand, with dare_consideration) say
     * through is_dare whether the men tab comes first; other launches keep the tab last shown.
     */
    private void setupTabs() {
        // Any failure here is printed and leaves the screen without pager or tabs.
        try {
            Intent intent = getIntent();
            // When dare_consideration is absent, its default is whether is_dare exists at all.
            // With only is_dare=true, the default is true, so men come first. With
            // dare_consideration=false, the stored choice is used whatever is_dare says. With no
            // extras, the stored choice is used.
            final boolean isMenTabFirst = intent.getBooleanExtra("dare_consideration", intent.hasExtra("is_dare"))
                    ? intent.getBooleanExtra("is_dare", false) : SharedPreferenceData.isMenTabSelected();
            // Saved straight away, so the stored choice matches the first page shown even if the
            // user never swipes.
            SharedPreferenceData.setIsMenSelected(isMenTabFirst);

            ViewPager viewPager = (ViewPager) findViewById(R.id.vp_home);
            // The adapter receives the same flag, so its page order and the listener's mapping
            // below agree.
            viewPager.setAdapter(new HomeViewPagerAdapter(this, getSupportFragmentManager(), isMenTabFirst));
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                // The equality maps a page to men or women. With men first, page 0 gives true and
                // page 1 gives false. With women first, page 0 gives false.
                @Override
                public void onPageSelected(int position) {
                    // Search and later launches read which tab the user is on.
                    SharedPreferenceData.setIsMenSelected((position == 0) == isMenTabFirst);
                }
            });

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_home);
            // Takes the tab titles from the pager's adapter and keeps the tab selection and the
            // swiped page in step.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The cart count may have changed on the screens above.
        invalidateOptionsMenu();
    }

    @Override
    protected boolean shouldEnableNavigationDrawer() {
        return true;
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected int provideMenu() {
        return R.menu.menu_home;
    }

    @Override
    protected void onMenuInflated(Menu menu) {
        // Runs on every inflation, so the badge and icon colour are reapplied whenever the menu is
        // rebuilt.
        ViewUtils.updateCartIconBadgeCount(this, menu);
        Utility.changeMenuItemsColor(menu, Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three toolbar actions return true to mark the item handled; any other item falls
        // through to BaseActivity.
        switch (item.getItemId()) {
            case R.id.action_search:
                SearchActivity.launch(this);
                return true;
            case R.id.action_wish_list:
                WishListActivity.launch(this);
                return true;
            case R.id.action_cart:
                CartActivity.launch(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it reach the default
        // handling.
        if (isNavigationDrawerOpen())
            closeNavigationDrawer();
        else
            super.onBackPressed();
    }

    @Override
    public void onConfigReceived(BackEndConfigResponse config) {
        // The setters run in order inside one try. If, for example, getWhatsAppConfig() returns
        // null, the values already saved stay and the WhatsApp settings are skipped.
        try {
            SharedPreferenceData.setShouldEnableQnA(config.shouldEnableQnA());
            SharedPreferenceData.setReferEarnImageUrl(config.getReferEarnImage());
            SharedPreferenceData.setStyleTipsImageUrl(config.getStyleTipsImage());
            SharedPreferenceData.setWhatsAppEnableDisableStatus(config.getWhatsAppConfig().shouldEnable());
            SharedPreferenceData.setCSWhatsAppNumber(config.getWhatsAppConfig().getPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A failed config call is only printed, and any values stored from an earlier config
        // remain in use.
        error.printStackTrace();
    }
}
