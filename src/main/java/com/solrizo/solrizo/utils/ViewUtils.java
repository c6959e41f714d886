/*
 * Helpers for snackbars, circular reveal and hide animations, strike-through and relative-size
 * spans, and the cart badge count. Snackbars attach to the activity's content view and take their
 * text colour from a theme attribute through Utility.getAttrBasedColor. The reveal helpers fall
 * back to plain visibility or an immediate finish below Lollipop. Failures are caught and printed,
 * and the methods that return a value give null instead.
 */
package com.solrizo.solrizo.utils;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.helpers.GlobalFunctions;

public class ViewUtils {

    /**
     * An indefinite snackbar stays until it is dismissed, so the instance is returned for
     * dismissSnackBar. The text colour is applied after show. The method gives null on any
     * failure.
     */
    public static Snackbar displaySnackBar(Activity context, String message, boolean lengthIndefinite) {
        Snackbar snackbar = null;
        try {
            snackbar = Snackbar.make(context.findViewById(android.R.id.content), message, lengthIndefinite ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
            snackbar.show();
            TextView txtSnackBar = snackbar.getView().findViewById(R.id.snackbar_text);
            txtSnackBar.setTextColor(Utility.getAttrBasedColor(context, R.attr.domain_white_gold_white));
        } catch (Exception ex) {
            ex.printStackTrace();
            snackbar = null;
        }
        return snackbar;
    }

    /**
     * Uses the long duration and discards the returned snackbar.
     */
    public static void displaySnackBar(Activity context, String message) {
        displaySnackBar(context, message, false);
    }

    /**
     * A null snackbar, as returned by a failed displaySnackBar, is ignored.
     */
    public static void dismissSnackBar(Snackbar snackbar) {
        try {
            if (snackbar == null) {
                return;
            }

            snackbar.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the reveal from radius StartRadius to EndRadius centred at (x, y), then makes the
     * view visible. Below Lollipop it only sets visibility.
     */
    public static void createCircularReveal(final View dialog, final int x, final int y, final float StartRadius, final float EndRadius) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dialog.setVisibility(View.VISIBLE);
            } else {
                Animator anim = ViewAnimationUtils.createCircularReveal(dialog, x, y, StartRadius, EndRadius);
                anim.start();
                dialog.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The caller passes a larger StartRadius than EndRadius to shrink the view. The view is hidden
     * and the activity finished only when the animation ends. Below Lollipop the activity finishes
     * at once with no animation.
     */
    public static void unRevealActivity(final Activity activity, final View dialogView, final int x, final int y, final float StartRadius, final float EndRadius) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                activity.finish();
            } else {
                Animator anim = ViewAnimationUtils.createCircularReveal(dialogView, x, y, StartRadius, EndRadius);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dialogView.setVisibility(View.GONE);
                        activity.finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                anim.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Strikes through the characters from start up to but not including end. For example, 0 to 4
     * on "₹999 ₹799" strikes "₹999". An out-of-range index gives null.
     */
    public static SpannableString getStrikeThroughSpanAppliedString(String string, int start, int end) {
        SpannableString spannableString = null;
        try {
            spannableString = new SpannableString(string);
            spannableString.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
            spannableString = null;
        }
        return spannableString;
    }

    /**
     * Expects the action_cart icon to be a LayerDrawable. A missing item or a different drawable
     * type throws, and the exception is caught, leaving the badge unchanged.
     */
    public static void updateCartIconBadgeCount(Context context, Menu menu) {
        try {
            MenuItem item = menu.findItem(R.id.action_cart);
            GlobalFunctions.updatedBadgeCount(context, (LayerDrawable) item.getIcon(), SharedPreferenceData.getCartCount());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Scales the text from start up to but not including end by proportion, so 0.5 draws it at
     * half size. An out-of-range index gives null.
     */
    public static SpannableString getRelativeSizeSpanString(String string, int start, int end, float proportion) {
        SpannableString spannableString = null;
        try {
            spannableString = new SpannableString(string);
            spannableString.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
            spannableString = null;
        }
        return spannableString;
    }
}
