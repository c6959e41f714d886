/*
 * Runs a one-shot prize wheel: onCreate blocks a replay within the cooldown, otherwise fetches the
 * coupon list, and the wheel can be spun once its image has loaded. Touching and releasing the
 * spin button times the hold on a background thread, then spin() draws a weighted random slice and
 * animates the wheel to it. When the animation ends, a won coupon is registered with the server
 * before the result dialog appears, while a no-prize slice goes straight to the dialog. The spin
 * is recorded in shared preferences only when the dialog is shown, so a failed coupon request
 * leaves the user free to spin again.
 */
package com.solrizo.solrizo.activity.offers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.DistributedRandomNumberGenerator;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.requestmodel.spinwheel.CreateCouponForUserRequest;
import models.responsemodel.spinwheel.CouponsProbabilityBean;
import models.responsemodel.spinwheel.CreateResponseForUserResponse;
import models.responsemodel.spinwheel.SpinTheWheelResponse;

public class SpinAndWinActivity extends BaseActivity implements View.OnClickListener,Animation.AnimationListener {

    private ImageView spinWheelView;
    private ProgressBar progressBar;
    private ImageView outerWheelView,prizeWheelView;
    private TextView messageView;

    /**
     * Slice order on the wheel image; indexes here are the values registered with randomGenerator,
     * so the two must stay in step.
     */
    private List<CouponsProbabilityBean> coupons;
    private DistributedRandomNumberGenerator randomGenerator;
    /**
     * Written by the hold-timer thread and read by spin() on the UI thread; it counts roughly 10
     * ms ticks while the button is held.
     */
    private int holdCount = 0;
    /**
     * Loop flag for the hold-timer thread: set on touch down and cleared on touch up, which ends
     * the thread.
     */
    private boolean spinning;
    /**
     * Set by spin() and read later by the animation and dialog callbacks to decide between the
     * prize and no-prize paths.
     */
    private int selectedIndex;
    private String resultMessage = "N/A";
    private String selectedCoupon = null;

    /**
     * Stays 0 when no coupon is named none, in which case slice 0 takes the no-prize path.
     */
    private int noneIndex = 0;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SpinAndWinActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_and_win);
        coupons = new ArrayList<>();
        randomGenerator = new DistributedRandomNumberGenerator();
        messageView = (TextView) findViewById(R.id.tvInitialMessage);
        spinWheelView = (ImageView) findViewById(R.id.ivSpinWheel);
        outerWheelView = (ImageView) findViewById(R.id.ivOuterWheel);
        prizeWheelView = (ImageView) findViewById(R.id.ivPrizeWheel);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        TextView termsView = (TextView) findViewById(R.id.tvTerms);

        spinWheelView.setOnTouchListener(new WheelTouchListener());
        termsView.setOnClickListener(this);

        // TimeUnit.toDays truncates, so anything under two full days yields 0 or 1 and is refused;
        // for example 47 hours gives 1, while 48 hours gives 2 and allows play.
        long daysSinceLastPlay = getDaysSinceLastSpin();
        if (daysSinceLastPlay <= 1) {
            new AlertDialog.Builder(this,R.style.SolrizoAlertDialogTheme)
                    .setCancelable(false)
                    .setMessage("You have already played the Spin and Win. Please try again after some time.")
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        } else {
            // State 1 shows the progress bar and hides the wheel, so no touch can reach the wheel
            // before coupons arrive.
            updateViewState(1);
            fetchCoupons();
        }
    }

    private long getDaysSinceLastSpin() {
        Date lastPlayDate = new Date(SharedPreferenceData.getLastSpinWheelPlayed());
        Date currentDate = new Date(System.currentTimeMillis());
        long diff = currentDate.getTime() - lastPlayDate.getTime();
        return TimeUnit.MILLISECONDS.toDays(diff);
    }

    private void fetchCoupons() {
        GenericRequest<SpinTheWheelResponse> request = new GenericRequest<>(
                "https://api.shop.example/api/v1/cachethis/get_spin_the_wheel_coupons", SpinTheWheelResponse.class,
                new Response.Listener<SpinTheWheelResponse>() {
                    @Override
                    public void onResponse(SpinTheWheelResponse response) {
                        loadCouponsFromResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Only the message text changes here; the view stays in the loading state.
                        showMessage(getString(R.string.error_occured_getting_coupon));
                    }
                });

        VolleySingleton.getInstance().getRequestQueue().add(request);
    }

    private void createCouponForUser() {
        CreateCouponForUserRequest requestBody = new CreateCouponForUserRequest();
        requestBody.setToken(SharedPreferenceData.getSpreeToken());
        requestBody.setValue(selectedCoupon);

        GenericRequest<CreateResponseForUserResponse> request = new GenericRequest<>(
                Request.Method.POST, "https://api.shop.example/api/v1/dontcache/create_coupon_for_user",
                CreateResponseForUserResponse.class, requestBody,
                new Response.Listener<CreateResponseForUserResponse>() {
                    @Override
                    public void onResponse(CreateResponseForUserResponse response) {
                        // A null or unsuccessful body is treated like a network error: the message
                        // is shown and the wheel is re-enabled. Because showResultDialog is not
                        // reached, the spin is not recorded.
                        if (response == null || !response.isSuccess()) {
                            showMessage(getString(R.string.error_occured_sending_coupon));
                            spinWheelView.setEnabled(true);
                        } else {
                            showResultDialog();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        showMessage(getString(R.string.error_occured_sending_coupon));
                        spinWheelView.setEnabled(true);
                    }
                });

        VolleySingleton.getInstance().getRequestQueue().add(request);
    }

    private void markSpinPlayed() {
        SharedPreferenceData.setLastSpinWheelPlayed(System.currentTimeMillis());
    }

    /**
     * An empty or incomplete response returns early, leaving the loading state and an empty coupon
     * list in place.
     */
    private void loadCouponsFromResponse(SpinTheWheelResponse response) {
        if (response == null || response.getSpinAndWheel() == null || response.getSpinAndWheel().getCoupons() == null
                || response.getSpinAndWheel().getCoupons().size() <= 0) {
            return;
        }

        // The wheel becomes visible only in the Picasso success callback, after the coupons below
        // have already been stored and weighted, since the callback runs later on the main thread.
        Picasso.with(this).load(response.getSpinAndWheel().getImageUrl())
                .into(prizeWheelView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        updateViewState(2);
                    }

                    @Override
                    public void onError() {
                        showMessage(getString(R.string.error_occured_getting_coupon));
                        updateViewState(3);
                    }
                });
        coupons = response.getSpinAndWheel().getCoupons();
        prepareProbabilities();
        findNoneIndex();
    }

    private void prepareProbabilities() {
        // The reverse, add and remove steps keep the first coupon first and reverse the rest:
        // [A,B,C,D] becomes [D,C,B,A], then [A,D,C,B,A], then [A,D,C,B].
        Collections.reverse(coupons);
        CouponsProbabilityBean data = coupons.get(coupons.size() - 1);
        coupons.add(0, data);
        coupons.remove(coupons.size() - 1);
        for (int i = 0; i < coupons.size(); i++) {
            CouponsProbabilityBean bean = coupons.get(i);
            // Each list index is registered with that coupon's probability, so the generator
            // returns an index straight into coupons.
            randomGenerator.addNumber(i, bean.getProbability());
        }
    }

    private void findNoneIndex() {
        for (int i = 0; i < coupons.size(); i++) {
            // Every match overwrites noneIndex, so the last coupon named none (case-insensitive)
            // wins.
            if (coupons.get(i).getCoupon().equalsIgnoreCase("none")) {
                noneIndex = i;
            }
        }
    }

    // 1: loading, 2: wheel image loaded, 3: wheel image failed to load
    private void updateViewState(int status) {
        switch (status) {
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                spinWheelView.setVisibility(View.GONE);
                outerWheelView.setVisibility(View.GONE);
                prizeWheelView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(getString(R.string.please_wait));
                break;

            case 2:
                progressBar.setVisibility(View.GONE);
                spinWheelView.setVisibility(View.VISIBLE);
                outerWheelView.setVisibility(View.VISIBLE);
                prizeWheelView.setVisibility(View.VISIBLE);
                messageView.setText(getString(R.string.press_the_spin_button_to_play_spin_the_wheel));
                break;

            // The message view is left as is, so it keeps the error text that showMessage set just
            // before.
            case 3:
                progressBar.setVisibility(View.GONE);
                spinWheelView.setVisibility(View.GONE);
                outerWheelView.setVisibility(View.GONE);
                prizeWheelView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void showResultDialog() {
        // Writing the timestamp here, rather than when the wheel starts, makes the cooldown apply
        // only to spins that reached a result.
        markSpinPlayed();

        String okBtnText, cancelBtnText;
        // A no-prize result gets a single OK button; the null cancel text leaves no negative
        // button.
        if (selectedIndex == noneIndex) {
            okBtnText = getString(R.string.ok);
            cancelBtnText = null;
        } else {
            okBtnText = getString(R.string.go_to_cart_text);
            cancelBtnText = getString(R.string.later);
        }

        new AlertDialog.Builder(this,R.style.SolrizoAlertDialogTheme)
                .setCancelable(true)
                .setMessage(resultMessage)
                .setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On a win the cart is launched from this activity right after finish(),
                        // which replaces this screen with the cart.
                        finish();
                        if (selectedIndex != noneIndex) {
                            CartActivity.launch(SpinAndWinActivity.this);
                        }
                    }
                }).setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();

        // The dialog is cancelable, so if it is dismissed without a button the activity stays open
        // with the wheel disabled against a second spin.
        spinWheelView.setEnabled(false);
        spinWheelView.setClickable(false);
    }

    private void spin() {
        // A disabled wheel gets no touches, so no second spin is drawn while this one runs.
        spinWheelView.setEnabled(false);
        long durationInMillis;
        float extraAngle;

        // the longer the button was held, the longer and further the wheel spins
        if (holdCount < 30) {
            extraAngle = 3600f;
            durationInMillis = 3000;
        } else {
            extraAngle = 7200f;
            durationInMillis = 5000;
        }
        if (holdCount >= 60) {
            extraAngle = 10800f;
            durationInMillis = 8000;
        }
        selectedIndex = randomGenerator.getDistributedRandomNumber();
        // Integer division; with 8 coupons each slice is 45 degrees, so index 3 at the shortest
        // tier rotates 135 + 3600 = 3735 degrees.
        int degreesPerSlice = 360 / coupons.size();
        float degrees = (selectedIndex * degreesPerSlice) + extraAngle;

        resultMessage = (selectedIndex == noneIndex) ? getString(R.string.better_luck_next_time) :
                "Congratulation! You won " + coupons.get(selectedIndex).getCoupon() + " Coupon. " +
                        "This is valid for 24 hours use it before it expires";
        // Stored even for the no-prize slice, but it is only sent to the server on the win path.
        selectedCoupon = coupons.get(selectedIndex).getCoupon();

        RotateAnimation rotateAnimation =
                new RotateAnimation(0f, degrees, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(durationInMillis);
        rotateAnimation.setAnimationListener(this);
        // Keeps the wheel at its final angle after the animation, so the chosen slice stays in
        // view behind the dialog.
        rotateAnimation.setFillAfter(true);
        prizeWheelView.startAnimation(rotateAnimation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A win must be registered with the server first, and the dialog follows only on a
        // successful response; a no-prize result needs no request.
        if (selectedIndex != noneIndex) {
            createCouponForUser();
        } else {
            markSpinPlayed();
            showResultDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTerms:
                showTerms();
                break;
            default: break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    private class WheelTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            switch (event.getAction()) {
                // Returning true on touch down is what lets the view receive the matching
                // ACTION_UP.
                case MotionEvent.ACTION_DOWN:
                    spinning = true;
                    holdCount = 0;
                    // counts how long the spin button is held down
                    new Thread(new Runnable() {
                        public void run() {
                            // Each pass adds one tick and sleeps 10 ms. At 100 ticks it pauses 100
                            // ms and restarts from 0, so holdCount cycles through 0 to 99, and the
                            // tier depends on where in the cycle the finger lifts.
                            while (spinning) {
                                holdCount++;
                                if (holdCount == 100) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    holdCount = 0;
                                }
                                Message message = new Message();
                                message.arg1 = holdCount;
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    return true;

                case MotionEvent.ACTION_UP:
                    // Clearing the flag ends the timer loop, and spin() then reads whatever count
                    // it reached.
                    spinning = false;
                    spin();
                    return true;
                default:
                    // Other actions, such as move or cancel, are not consumed, and a cancel leaves
                    // the timer thread running because spinning is not cleared.
                    return false;
            }
        }
    }

    private void showTerms() {
        try {
            // The dialog is shown before the terms view is looked up. Any exception is only
            // logged, so the sheet may appear without text.
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.dialog_ir_terms);
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.show();
            TextView textTerms = (TextView) bottomSheetDialog.findViewById(R.id.tv_terms);
            assert textTerms != null;
            // From API 24 the flagged fromHtml overload is used, with compact mode; older releases
            // use the single-argument form, which is the only one they have.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                textTerms.setText(Html.fromHtml("<ul>\n<li>The Intellectual Property disclosure will inform users that the contents, logo and other visual media you created is your property and is protected by copyright laws.<br /><br /></li>\n<li>A Termination clause will inform that users&rsquo; accounts on your website and mobile app or users&rsquo; access to your website and mobile (if users can&rsquo;t have an account with you) can be terminated in case of abuses or at your sole discretion.<br /><br /></li>\n<li>A Governing Law will inform users which laws govern the agreement. This should the country in which your company is headquartered or the country from which you operate your website and mobile app.<br /><br /></li>\n<li>A Links To Other Websites clause will inform users that you are not responsible for any third party websites that you link to.</li>\n</ul>", Html.FROM_HTML_MODE_COMPACT));
            } else {
                textTerms.setText(Html.fromHtml("<ul>\n<li>The Intellectual Property disclosure will inform users that the contents, logo and other visual media you created is your property and is protected by copyright laws.<br /><br /></li>\n<li>A Termination clause will inform that users&rsquo; accounts on your website and mobile app or users&rsquo; access to your website and mobile (if users can&rsquo;t have an account with you) can be terminated in case of abuses or at your sole discretion.<br /><br /></li>\n<li>A Governing Law will inform users which laws govern the agreement. This should the country in which your company is headquartered or the country from which you operate your website and mobile app.<br /><br /></li>\n<li>A Links To Other Websites clause will inform users that you are not responsible for any third party websites that you link to.</li>\n</ul>"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only to the status line under the wheel and does not change the view state.
     */
    private void showMessage(final String name) {
        messageView.setText(name);
    }

    @Override
    protected String provideToolbarTitle() {
        return "Spin and Win";
    }
}
