/*
 * Shows the coupons the cart can use and applies one, either picked from the list or typed by
 * hand. onCreate calls loadCoupons, which builds a query URL from the stored guest token, session
 * token and currency, the build version code and an app name taken from the launching intent, then
 * queues the request. The reply fills a staggered grid, and only after that are the code field and
 * apply button wired. Both the list and the button lead to applyCoupon, which posts the code with
 * the guest token and closes the screen when the server reports success. Every request shares one
 * tag so onDestroy can cancel them, and three helpers toggle the progress, empty-state and list
 * views by id.
 */
package com.solrizo.solrizo.activity.cart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.BuildConfig;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.adapters.coupons.CouponsAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.ScreenUtility;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.net.URL;
import java.util.List;

import models.requestmodel.coupon.ApplyCouponRequest;
import models.responsemodel.cartpage.CouponsDataNew;
import models.responsemodel.coupon.ApplyCouponResponse;
import models.responsemodel.coupon.CouponsNew;

/**
 * !this activity will use coupons, so that customer
 * can use coupons code with specific criteria.
 */
public class CouponsActivity extends BaseActivity {
    /**
     * Starts the screen with no extras, so getDomainName reads no extra_toolbar_title and falls
     * back to "shop" for the app parameter.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CouponsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Every request this screen queues carries this tag so onDestroy can cancel them all in one call.
     * A request queued without it outlives the screen.
     */
    private static final String requestTag = "CouponsActivity";
    /**
     * Assigned in setupCouponCodeEntry, so it stays null until the coupon list request answers.
     * applyCoupon writes to it only on the typed-code path, and that path exists only after the
     * same point.
     */
    private TextInputLayout couponLayout;

    /**
     * The layout must be set before loadCoupons runs, because that method looks up the
     * progress, empty-state and list views by id. The coupon field and apply button are wired only
     * after the list request answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        loadCoupons();
        trackScreenView();
    }

    /**
     * Requests keep running while the screen is stopped, so their answers still arrive on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels every in-flight request tagged requestTag. Volley then delivers neither the response
     * nor the error listener, so no callback touches this screen's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
        super.onDestroy();
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.coupons);
    }

    /**
     * Analytics exceptions are caught and printed so a tracking problem does not stop the screen
     * from opening.
     */
    private void trackScreenView() {
        try {
            GATrackingActivity.addScreenNameOnGA("CouponsPage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the list request finishes, whether it succeeded or failed. An empty field sets an
     * error on the layout instead of sending a request. Any other text, including text made only
     * of spaces, goes to applyCoupon with true, which sends a rejection message to this field
     * rather than to a toast.
     */
    private void setupCouponCodeEntry() {
        try {
            couponLayout = (TextInputLayout) findViewById(R.id.til_coupon);

            // get views
            final EditText editText = (EditText) findViewById(R.id.et_coupon_code);
            final Button button = (Button) findViewById(R.id.btn_apply);
            editText.addTextChangedListener(new TextWatcher() {
                // Starts false, so the first edit after wiring clears any error. Later edits clear
                // it only when count is 0, meaning no characters were inserted, as with a
                // deletion. Typing more letters after a rejected code leaves the error showing.
                boolean checked;

                @Override

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (!checked || count == 0) {
                            couponLayout.setErrorEnabled(false);
                            checked = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String couponCode = editText.getText().toString();
                        if (couponCode.isEmpty())
                        {

                            couponLayout.setError(getString(R.string.invalid_coupon));
                        }else {
                            applyCoupon(couponCode, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the progress view while the list loads. On success the reply goes to showCoupons
     * and manual entry is wired. On failure the progress view is hidden, the list container is
     * shown, manual entry is still wired so a known code can be typed, and a generic error toast
     * appears.
     */
    private void loadCoupons() {
        try {
            setProgressVisible(true);
            setEmptyStateVisible(false);
            setCouponListVisible(false);

            String url = buildCouponsUrl();
            GenericRequest<CouponsNew> request = new GenericRequest<>(
                    url,
                    CouponsNew.class,
                    new Response.Listener<CouponsNew>() {
                        @Override
                        public void onResponse(CouponsNew response) {
                            handleResponse(response);
                        }

                        public void handleResponse(CouponsNew response) {
                            showCoupons(response);
                            setupCouponCodeEntry();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            setProgressVisible(false);
                            setCouponListVisible(true);
                            setupCouponCodeEntry();
                            displayToastMessage(getString(R.string.something_went_wrong));
                        }
                    }
            );
            request.setTag(requestTag);
            // Turning off Volley's response cache makes each load go to the network instead of
            // reusing an earlier coupon list.
            request.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCouponListVisible(boolean shouldDisplay) {
        try {

            findViewById(R.id.nsv_coupons).setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list container is shown before the null checks. A null reply, or a reply whose
     * applicable and non-applicable lists are both null, also shows the empty state. If one list
     * is null and the other is present, the grid is still built with both passed to the adapter.
     * ScreenUtility decides the column count for the current screen.
     */
    private void showCoupons(CouponsNew coupons) {
        try {
            setProgressVisible(false);
            setCouponListVisible(true);

            if (coupons == null) {
                setEmptyStateVisible(true);
                return;
            }

            final List<CouponsDataNew> applicableCoupons = coupons.getCouponsList().getApplicableCoupons();
            List<CouponsDataNew> nonApplicableCoupons = coupons.getCouponsList().getNonApplicableCoupons();
            if (applicableCoupons == null && nonApplicableCoupons == null) {
                setEmptyStateVisible(true);
                return;
            }

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_coupons);
            int count = ScreenUtility.getCouponsSpanCount(this);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setNestedScrollingEnabled(false);
            final CouponsAdapter adapter = new CouponsAdapter(applicableCoupons,nonApplicableCoupons);
            recyclerView.setAdapter(adapter);
            // A tap looks up its position in applicableCoupons and applies that code with false,
            // so a rejection appears as a toast rather than on the input field. A position past
            // the end of that list throws, the exception is caught, and nothing is applied.
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    try {
                        CouponsDataNew item = applicableCoupons.get(position);
                        applyCoupon(item.getCouponCode(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isCanceledOnTouchOutside only decides where a rejection message goes: true puts it on
     * couponLayout as a field error, false shows it as a toast. The progress view is shown here
     * and hidden on every reply or error.
     */
    private void applyCoupon(final String couponCode, final boolean isCanceledOnTouchOutside) {
        try {
            setProgressVisible(true);

            ApplyCouponRequest request = new ApplyCouponRequest();
            request.setCouponCode(couponCode);
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            String homeUrl = "https://www.shop.example/api/orders/applycouponcode";
            GenericRequest<ApplyCouponResponse> applyRequest = new GenericRequest<ApplyCouponResponse>(
                    Request.Method.POST,
                    homeUrl,
                    ApplyCouponResponse.class,
                    request,
                    new Response.Listener<ApplyCouponResponse>() {
                        @Override
                        public void onResponse(ApplyCouponResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(ApplyCouponResponse response) {
                            try {
                                setProgressVisible(false);
                                if (response == null) {
                                    displayToastMessage(getString(R.string.something_went_wrong));
                                } else {
                                    // Both event calls run for every non-null reply before
                                    // isCouponApplied is checked. They therefore record each
                                    // attempt the server answered, accepted or not, with the code
                                    // as the label.
                                    GATrackingActivity.sendEventOnGA("CouponsPage", "Coupon Applied", couponCode);
                                    MongoEventsHelper.sendEvents("COUPON LISTING PAGE", "COUPON APPLIED", couponCode);

                                    // On success the server's message, or a default string when it
                                    // is null, is toasted and finish closes the screen, returning
                                    // to whichever screen launched it.
                                    if (response.isCouponApplied()) {
                                        String message = response.getMessage() == null ? getString(R.string.coupon_applied) : response.getMessage();
                                        displayToastMessage(message);
                                        finish();
                                    } else {
                                        // A rejection uses the server's message, or
                                        // unable_to_apply when that message is null.
                                        String message = response.getMessage() == null ? getString(R.string.unable_to_apply) : response.getMessage();
                                        if (isCanceledOnTouchOutside) {
                                            couponLayout.setError(message);
                                        } else {
                                            displayToastMessage( message);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // A network or parse error only hides the progress view. No message is
                        // shown, and the field keeps its text so the user can try again.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            setProgressVisible(false);
                        }
                    }
            );
            applyRequest.setTag(requestTag);
            applyRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(applyRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * appendPath and appendQueryParameter percent-encode each part. The result is passed through
     * java.net.URL, which throws on a malformed string. Any exception returns an empty string, and
     * loadCoupons still queues a request with that value.
     */
    private String buildCouponsUrl() {
        try {
            Uri uri = Uri.parse("https://www.shop.example/api/")
                    .buildUpon()
                    .appendPath("api_order")
                    .appendPath("dontcache")
                    .appendPath("applicable_coupons")
                    .appendQueryParameter("guest_token", SharedPreferenceData.getGuestToken())
                    .appendQueryParameter("token", SharedPreferenceData.getSpreeToken())
                    .appendQueryParameter("currency", SharedPreferenceData.getCurrency())
                    .appendQueryParameter("version_code", String.valueOf(BuildConfig.VERSION_CODE))
                    .appendQueryParameter("app", getDomainName())
                    .build();
            URL url = new URL(uri.toString());
            return url.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reads the launcher's extra_toolbar_title, removes the ".shop.example" suffix and keeps the
     * text before the first hyphen. For example, "gold-b" followed by that suffix becomes "gold-b"
     * and then "gold". A missing extra yields "shop".
     */
    private String getDomainName() {
        String toolBarTitle = "www";
        try {
            toolBarTitle = getIntent().getStringExtra("extra_toolbar_title");
            if (toolBarTitle == null) {
                toolBarTitle = "shop";
            } else {
                toolBarTitle = toolBarTitle.replace(".shop.example", "");
                String[] titles = toolBarTitle.split("-");
                toolBarTitle = titles[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolBarTitle;
    }

    /**
     * Each visibility helper catches the exception a missing view would raise. A call before
     * setContentView therefore only prints a stack trace.
     */
    private void setProgressVisible(boolean shouldDisplay) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmptyStateVisible(boolean shouldDisplay) {
        try {
            findViewById(R.id.tv_empty_state).setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true tells the framework to display the menu inflated from menu_empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        return true;
    }

    /**
     * The toolbar's up arrow closes the screen directly and consumes the event, so it is not
     * passed to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
